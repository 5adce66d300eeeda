package com.ss.android.application.ugc.share

/**
 * Only songSinger may be null; every other field must hold a string.
 */
data class ShareUgcChallengeInner (
    val songUrl: String, val songTitle: String, val songSinger: String?,
    val songPosts: String, val challengeType: String
)
