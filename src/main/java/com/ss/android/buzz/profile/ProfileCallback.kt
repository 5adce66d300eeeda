package com.ss.android.buzz.profile

import androidx.fragment.app.Fragment

/**
 * A profile page shown inside another screen (the vertical immersive viewer's second page): its
 * fragment, the user it shows and the host's lifecycle and back handling.
 */
interface ProfileCallback {
    fun onEnterFrom(enterFrom: String)

    fun onCloseRequested(cb: (() -> Unit)?)

    fun setHeaderVisible(visible: Boolean)

    fun setFollowing(isFollowing: Boolean)

    fun setUserId(userId: Long)

    fun isAttached(): Boolean

    fun setSourceId(id: Long)

    fun getFragment(): Fragment?

    fun onResume()

    fun onPause()
}
