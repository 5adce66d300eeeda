/*
 * Lets a PhotoViewerEventCallback be supplied where GIF playback should produce no events; both
 * handlers ignore their arguments.
 */
package com.ss.android.buzz.photoviewer.event

import android.content.Context
import com.ss.android.framework.statistic.event2.EventParams

/** Callback that reports nothing. */
class EmptyEventCallback : PhotoViewerEventCallback {

    override fun onGifPlayStart(context: Context, eventParamHelper: EventParams) {

    }

    override fun onGifPlayEnd(context: Context, eventParamHelper: EventParams) {

    }

}
