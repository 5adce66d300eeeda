package com.ss.android.bean

import com.ss.android.buzz.video.VideoCoreModel

/**
 * One media item to download: its key (the file name in the cache dir), the source URLs (the
 * first is used), where the download was started, its duration in seconds, and an extra file name
 * the downloader may look the task up by.
 */
class MediaInfo(
    val mediaKey: String,
    val allMediaUrl: MutableList<String>,
    val mediaPosition: VideoCoreModel.Position,
    val mediaIndex: Int,
    val extra: String? = null
)
