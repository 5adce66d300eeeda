package com.ss.android.buzz.photoviewer

import android.content.Context
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.photoviewer.event.PhotoViewerEventCallback
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Sends stat events for a GIF play in the viewer, its start and its end, each built from the caller's event parameters and
 * context.
 */
class PhotoViewerEventLogger : PhotoViewerEventCallback {
    override fun onGifPlayStart(context: Context, eventParamHelper: EventParams) {
        BuzzStatEvents.GifPlay(eventParamHelper).sendEvent(context)
    }

    override fun onGifPlayEnd(context: Context, eventParamHelper: EventParams) {
        BuzzStatEvents.GifOver(eventParamHelper).sendEvent(context)
    }
}
