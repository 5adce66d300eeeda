package com.ss.android.buzz.profile

import androidx.fragment.app.Fragment

/**
 * The profile page as its hosts see it (the profile activity, the main screen's profile tab):
 * reload its header or its tabs for a user, move its app bar and tabs back, report its entry.
 */
interface INativeProfileFragment {
    fun asFragment(): Fragment

    fun isOnFirstTab(): Boolean

    fun refreshAllTabs()

    fun resetAppBarOffset()

    fun updateHeader(uid: Long)

    fun updateFeed(uid: Long)

    fun setRetryCallback(callback: (() -> Unit)?)

    fun reportPageEnter(isSwipe: Boolean)

    fun setEnterFrom(enterFrom: String)
}
