package com.ss.android.buzz.feed.data

/**
 * Server state of a card's video (video_status), kept as the raw code.
 */
data class VideoStatus(val value: Int) {
    companion object {
        /** Null when the article carries no video status. */
        @JvmStatic
        fun fromStatus(status: Int?): VideoStatus? = status?.let { VideoStatus(it) }
    }
}
