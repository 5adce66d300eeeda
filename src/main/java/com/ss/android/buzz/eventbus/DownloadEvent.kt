/*
 * Event with a timestamp, a position string and three flags.
 */
package com.ss.android.buzz.eventbus

class DownloadEvent(
    val timestamp: Long,
    val preloaded: Boolean,
    val cached: Boolean,
    val downloadPosition: String,
    val completed: Boolean
)
