/*
 * Holds a target user id, a follow enabled flag and an optional source.
 */
package com.ss.android.buzz.follow.model

class FollowRequest(
    val userId: String,
    val enabled: Boolean,
    val source: String? = ""
)
