package com.ss.android.utils.context

import androidx.appcompat.app.AppCompatActivity

/**
 * A service told about the app's user-level events: init, foreground / background, language,
 * login / logout and the creation of the main activity. Registered in ServiceRegistry; the
 * dispatcher calls them by descending priority.
 */
interface IUserContext {
    fun getPriority(): Priority

    fun onInit()

    fun onEnterForeground(enterPage: String)

    fun onEnterBackground(leavePage: String)

    fun onLanguageSelected(locale: String)

    fun onLogin(userId: Long)

    fun onLogout()

    fun onMainActivityCreated(activity: AppCompatActivity?)

    /** Higher values are dispatched first; PROXY is the dispatcher itself. */
    enum class Priority(val value: Int) {
        PROXY(100),
        IMMEDIATE(10),
        NORMAL(0)
    }

    enum class Task {
        Init,
        Foreground,
        Background,
        Login,
        Logout,
        MainCreated,
        LanguageSelected
    }

    enum class DispatchState {
        Success,
        Fail
    }

    /** A task waiting for the dispatcher, with its argument (page, locale, user id...). */
    class PendingTask(val task: Task, val data: Any?)
}
