/*
 * Keeps an ImageLoadTraceLog in a view tag, creating it on first use, and records the view's
 * current request model only while debug tracing is enabled.
 */
package com.ss.android.framework.imageloader.base.debug

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.request.RequestModel

fun View.getOrCreateTraceLog(): ImageLoadTraceLog {
    var traceLog = this.getTag(R.id.tag_glide_load_trace)
    // A tag holding some other type is overwritten with a fresh log rather than kept.
    if (traceLog == null || traceLog !is ImageLoadTraceLog) {
        traceLog = ImageLoadTraceLog()
        this.setTag(R.id.tag_glide_load_trace, traceLog)
    }
    return traceLog
}



fun View.setCurrentRequestModel(requestModel:RequestModel?){
    // When debug is off, no trace log is created and nothing on the view changes.
    if(BaseImageLoader.debugEnabled){
        this.getOrCreateTraceLog().currentRequestModel = requestModel
    }
}
