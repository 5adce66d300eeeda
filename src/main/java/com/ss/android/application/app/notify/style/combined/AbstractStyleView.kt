/*
 * Base for the combined notification styles; it builds on BaseNotifyView's RemoteViews and holders
 * and adds NotifyDisplayFlags made from the same model and image cache. Subclasses call
 * applyCommonStyle first in createRemoteViews and then fill in their own views. RemoteViews calls
 * made by method name are wrapped, so a failure is reported and styling carries on.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import android.os.Build
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.view.BaseNotifyView
import com.ss.android.application.app.notify.view.NotifyDisplayFlags
import com.ss.android.application.app.notify.view.compat.StyleModelList
import com.ss.android.framework.statistic.ExceptionReporter

abstract class AbstractStyleView(
    context: Context,
    model: PushMessageModel,
    pushImageLoader: ImageCache?,
    val largeImageStyle: Boolean = false
) : BaseNotifyView(context, model, pushImageLoader) {

    /**
     * This runs after the base constructor, so remoteViews already exists when the flags are
     * computed, and they are computed only here.
     */
    val notifyFlags: NotifyDisplayFlags = NotifyDisplayFlags(model, pushImageLoader)
    fun applyCommonStyle() {
        // Device models in the list keep the layout's own content background
        if (!StyleModelList.models.contains(Build.MODEL)) {
            val contentLayout = getRemoteHolder(R.id.content_layout)
            try {
                contentLayout.remoteViews.setInt(contentLayout.viewId, "setBackgroundResource", R.drawable.a2w)
            } catch (e: Throwable) {
                ExceptionReporter.reportException(e)
            }
        }
        // hasColors needs the background, title and text colours all to differ from Int.MAX_VALUE,
        // but only the background and text colours are applied here. title and text below share
        // the cached single_text holder.
        if (notifyFlags.hasColors) {
            val root = getRemoteHolder(R.id.root)
            root.setBackgroundColor(model.bgColor)

            val title = getTextHolder(R.id.single_text)

            val regular = model.textColor
            try {
                title.remoteViews.setTextColor(title.viewId, regular)
            } catch (e: Throwable) {
                ExceptionReporter.reportException(e)
            }

        } else {
            // Above KITKAT_WATCH (API 21 and later) the root gets one colour. The Meizu and OPPO
            // checks run after it, so on those makers their colour replaces it at any API level.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                val root = getRemoteHolder(R.id.root)
                root.setBackgroundColor(context.resources.getColor(R.color.nn))
            }
            if (Build.MANUFACTURER.startsWith("Meizu")) {
                val root = getRemoteHolder(R.id.root)
                root.setBackgroundColor(context.resources.getColor(R.color.s7))
            } else if (Build.MANUFACTURER.startsWith("OPPO")) {
                val root = getRemoteHolder(R.id.root)
                root.setBackgroundColor(context.resources.getColor(R.color.s7))
            }
        }

        val text = getTextHolder(R.id.single_text)
        text.setTranslatedText(model.text)
        // A size of zero or less keeps the layout's size. A positive size reaches
        // TextView.setTextSize(float), so it is in sp.
        if (model.mCustomContentTextSize > 0) {
            val size = model.mCustomContentTextSize.toFloat()
            try {
                text.remoteViews.setFloat(text.viewId, "setTextSize", size)
            } catch (e: Throwable) {
                ExceptionReporter.reportException(e)
            }

        }
    }


}
