/*
 * A ProfileCallback that does nothing: every setter and lifecycle hook ignores its input,
 * isAttached reports false, and getFragment returns null, so callers get no fragment from it.
 */
package com.ss.android.buzz.profile

import androidx.fragment.app.Fragment

class EmptyProfileNavigator : ProfileCallback {
    override fun onEnterFrom(enterFrom: String) {
    }

    override fun onCloseRequested(cb: (() -> Unit)?) {
    }

    override fun setHeaderVisible(visible: Boolean) {
    }

    override fun setFollowing(isFollowing: Boolean) {
    }

    override fun setUserId(userId: Long) {
    }

    override fun isAttached(): Boolean {
        return false
    }

    override fun setSourceId(id: Long) {
    }

    override fun getFragment(): Fragment? {
        return null
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

}
