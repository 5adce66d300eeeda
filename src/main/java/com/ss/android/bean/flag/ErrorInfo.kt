package com.ss.android.bean.flag

import com.ss.android.buzz.video.VideoCoreModel

/**
 * Event for a failed video download or preload of key; shouldReport tells subscribers whether to
 * report it further.
 */
class ErrorInfo(
    val exception: Exception,
    val key: String,
    val position: VideoCoreModel.Position? = null,
    val shouldReport: Boolean = true
)
