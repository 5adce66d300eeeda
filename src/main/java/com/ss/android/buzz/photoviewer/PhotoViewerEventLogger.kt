package com.ss.android.buzz.photoviewer

import android.content.Context
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.photoviewer.event.PhotoViewerEventCallback
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Sends stat events for viewer show and close, each built from the caller's event parameters and
 * context.
 */
class PhotoViewerEventLogger : PhotoViewerEventCallback {
    override fun reportViewerShow(context: Context, eventParamHelper: EventParams) {
        sendEvent(BuzzStatEvents.GifOver(eventParamHelper), context)
    }

    override fun reportViewerClose(context: Context, eventParamHelper: EventParams) {
        sendEvent(BuzzStatEvents.GifPlay(eventParamHelper), context)
    }
}
