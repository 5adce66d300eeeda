package com.ss.android.application.app.notify.style.remoteview

import android.widget.RemoteViews
import com.bytedance.i18n.business.framework.push.service.BadgeManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.statistic.ExceptionReporter

class TextViewHolder(viewId: Int, remoteViews: RemoteViews) : RemoteViewHolder(viewId, remoteViews) {

  fun setMaxLines(maxLines: Int) {
    try {
      remoteViews.setInt(viewId, "setMaxLines", maxLines)
    } catch (e: Throwable) {
      ExceptionReporter.reportException(e)
    }
  }

  fun setText(text: String) {
    try {
      remoteViews.setTextViewText(viewId, text)
    } catch (e: Throwable) {
      ExceptionReporter.reportException(e)
    }
  }

  /**
   * Passes the text through BadgeManager's fromHtml before setting it. If the lookup or the
   * call throws, the text is left unset and the error is reported.
   */
  fun setTranslatedText(text : String) {
    try {
      remoteViews.setTextViewText(viewId, ServiceRegistry.getFirst(BadgeManager::class.java).fromHtml(text))
    } catch (e: Throwable) {
      ExceptionReporter.reportException(e)
    }
  }

}
