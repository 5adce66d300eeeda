/*
 * Changes the visibility or background of one child view, viewId, inside a RemoteViews. Every
 * setter catches any throwable and reports it instead of throwing.
 */
package com.ss.android.application.app.notify.style.remoteview

import android.view.View
import android.widget.RemoteViews
import com.ss.android.framework.statistic.ExceptionReporter

open class RemoteViewHolder(val viewId: Int, val remoteViews: RemoteViews) {

  /**
   * False maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
   */
  fun setVisible(visible: Boolean) {
    setVisibility(if (visible) View.VISIBLE else View.GONE)
  }

  fun setVisibility(visibility: Int) {
    try {
      remoteViews.setViewVisibility(viewId, visibility)
    } catch (e: Throwable) {
      ExceptionReporter.reportException(e)
    }
  }

  fun setBackgroundColor(color: Int) {
    try {
      remoteViews.setInt(viewId, "setBackgroundColor", color)
    } catch (e: Throwable) {
      ExceptionReporter.reportException(e)
    }
  }
}
