package com.ss.android.buzz

import androidx.fragment.app.FragmentActivity

/**
 * Controls the content of the main page; BuzzMainFragment asks it to refresh when the app
 * dispatches a refresh (RefreshCallback.onRefresh).
 */
interface MainPageController {
    fun refresh()
}

/**
 * Service that creates the MainPageController of a main activity; null when the activity has none.
 */
interface MainPageControllerProvider {
    fun create(activity: FragmentActivity): MainPageController?
}
