package com.ss.android.application.ugc.share

/**
 * A UGC challenge's song and type, carried by a shared article; any field may be null.
 */
data class ShareUgcChallengeInner (
    val songUrl: String?, val songTitle: String?, val songSinger: String?,
    val songPosts: String?, val challengeType: String?
)
