/*
 * Describes a video to share; videoId, downloadHitStr and autoPlay must always be given.
 */
package com.ss.android.application.article.share.core

class VideoShareInfo(
    val videoId: String,
    val title: String? = "",
    val downloadHitStr: String,
    val count: Int = 0,
    val autoPlay: Boolean,
    val source: String?=null,
    val downloadable: Boolean = false
)
