package com.ss.android.bean.flag

import com.ss.android.buzz.video.VideoCoreModel

/**
 * Event with the download progress of one media item: index out of count (e.g. 42 of 100).
 * Subscribers drop events that are not enabled.
 */
class MediaSlot(
    val enabled: Boolean,
    val key: String,
    val count: Int,
    val index: Int,
    val position: VideoCoreModel.Position?
)
