package com.ss.android.buzz.profile

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The profile page that another screen shows inside itself (the vertical immersive viewer's
 * second page): a BuzzNativeProfileFragment, reloaded for each user the host hands it. Its title
 * bar's back button runs the host's close request.
 */
class NativeProfileCallback(
    private val fragment: BuzzNativeProfileFragment = BuzzNativeProfileFragment()
) : ProfileCallback {
    override fun onEnterFrom(enterFrom: String) {
        fragment.setEnterFrom(enterFrom)
    }

    override fun onCloseRequested(cb: (() -> Unit)?) {
        fragment.setRetryCallback(cb)
    }

    /** The page keeps its header: nothing in the profile page hides it. */
    override fun setHeaderVisible(visible: Boolean) {
    }

    /** The header reads the follow state from the loaded profile. */
    override fun setFollowing(isFollowing: Boolean) {
    }

    /**
     * Another user than the page's "user_id" argument becomes that argument; a page already
     * created reloads for them.
     */
    override fun setUserId(userId: Long) {
        val args = fragment.arguments ?: Bundle().also { fragment.arguments = it }
        if (args.getLong("user_id", -1L) == userId) return
        args.putLong("user_id", userId)
        if (fragment.isPageViewCreated()) {
            fragment.loadProfile(userId)
        }
    }

    override fun isAttached(): Boolean = fragment.isAdded

    override fun setSourceId(id: Long) {
    }

    override fun getFragment(): Fragment? = fragment

    override fun onResume() {
        fragment.updateActive(true)
    }

    override fun onPause() {
        fragment.updateActive(false)
    }
}
