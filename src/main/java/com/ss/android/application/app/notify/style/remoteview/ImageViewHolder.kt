/*
 * Adds image setters to RemoteViewHolder. Each one writes a resource id or a bitmap into view
 * viewId of the shared RemoteViews. Any throwable is reported through ExceptionReporter instead of
 * reaching the caller.
 */
package com.ss.android.application.app.notify.style.remoteview

import android.graphics.Bitmap
import android.widget.RemoteViews
import com.ss.android.framework.statistic.ExceptionReporter

class ImageViewHolder(viewId: Int, remoteViews: RemoteViews) : RemoteViewHolder(viewId, remoteViews) {
  fun setImageResource(resId: Int) {
    try {
      remoteViews.setImageViewResource(viewId, resId)
    } catch (e: Throwable) {
      ExceptionReporter.reportException(e)
    }
  }

  fun setImageBitmap(bitmap: Bitmap) {
    try {
      remoteViews.setImageViewBitmap(viewId, bitmap)
    } catch (e: Throwable) {
      ExceptionReporter.reportException(e)
    }
  }
}
