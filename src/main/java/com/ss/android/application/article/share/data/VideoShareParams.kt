/*
 * Immutable pair of a video id and an enabled flag.
 */
package com.ss.android.application.article.share.data

class VideoShareParams(
    val videoId: String,
    val enabled: Boolean)
