package com.ss.android.buzz.photoviewer.event

import android.content.Context
import com.ss.android.framework.statistic.event2.EventParams

/** Reports a GIF's play in the viewer: its start, and its end with gif_play_duration set. */
interface PhotoViewerEventCallback {
    fun onGifPlayStart(context: Context, eventParamHelper: EventParams)

    fun onGifPlayEnd(context: Context, eventParamHelper: EventParams)
}
