package com.ss.android.buzz.follow

/**
 * showNotice is the only argument that is stored; both default to true.
 */
class FollowRequestFlags(enabled: Boolean = true, val showNotice: Boolean = true) {
    // always true; the constructor argument is ignored
    val enabled: Boolean = true
}
