package com.ss.android.application.article.video.api

/**
 * Result codes of video download tasks; value travels as the task's error code.
 */
enum class ErrorMsg(val value: Short) {
    VIDEO_HAS_BEEN_DOWNLOAD(1),
    VIDEO_IS_DOWNLOADING(2),
    WRONG_VIDEO_URL(3),
    WRONG_DOWNLOAD_ID(4),
    NETWORK_NOT_AVALABLE(5),
    PERMISSION_DENY(6),
    MANUAL_CANCEL_TASK(7),
    TASK_HAS_BEEN_AUTO_CANCEL(8),
    SHARE_WINDOW_HAS_BEEN_AUTO_CANCEL(9)
}
