/*
 * Times one GIF animation run and reports its start and end through PhotoViewerEventCallback,
 * adding the duration to the shared event params.
 */
package com.ss.android.buzz.util.gif

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.photoviewer.event.PhotoViewerEventCallback
import com.ss.android.framework.statistic.event2.EventParams

class GifPlayTracker(val context: Context, val eventParamHelper: EventParams) : Animatable2Compat.AnimationCallback() {
    var startTime = 0L
    var endTime = 0L

    override fun onAnimationStart(drawable: Drawable?) {
        startTime = System.currentTimeMillis()
        ServiceRegistry.getFirst(PhotoViewerEventCallback::class.java)
            .onGifPlayStart(context, eventParamHelper)
    }

    override fun onAnimationEnd(drawable: Drawable?) {
        endTime = System.currentTimeMillis()
        // startTime stays 0 until a start is seen, and resetting it after reporting makes a
        // repeated end without a new start report nothing. A start at 1000 ms and an end at 3500
        // ms put 2500 into gif_play_duration.
        if (startTime > 0) {
            eventParamHelper.putLong("gif_play_duration", endTime - startTime)
            ServiceRegistry.getFirst(PhotoViewerEventCallback::class.java)
                .onGifPlayEnd(context, eventParamHelper)
            startTime = 0
        }
    }

}
