package com.ss.android.buzz.eventbus

import com.ss.android.buzz.profile.data.BuzzProfile

/**
 * source and profile may be null; profile and followed can change after construction.
 */
class ProfileEvent(
        val userId: Long, success: Boolean = true, val source: String?, offset: Long = 0L,
        var profile: BuzzProfile?,
        var followed: Boolean
) {
    // The success and offset arguments are not stored; fixed values are used instead.
    val success = true
    val offset = 0L
}
