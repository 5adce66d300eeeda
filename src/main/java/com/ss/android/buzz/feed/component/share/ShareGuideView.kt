/*
 * Shows a feed guide that invites the user to share an article, and reports an event when the
 * guide appears. Binding an article sets up the share button. A click first checks that the target
 * app is installed. It then converts the article, preferring a single image, builds a share
 * handler through the presenter and triggers it. The guide slides out after every button click.
 */
package com.ss.android.buzz.feed.component.share

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.handler.ShareActionFactory
import com.ss.android.application.article.share.core.ShareIntents
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.toArticle
import com.ss.android.buzz.ug.guide.view.BaseFeedGuideView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.share.ShareImageData
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils

class ShareGuideView : BaseFeedGuideView {

    /**
     * Delegates with a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    /**
     * Swallows clicks on the guide itself.
     * */
    private object NoOpClickListener : OnClickListener {
        // Empty on purpose: having a listener makes the guide consume taps on its body.
        override fun onClick(view: View) {
        }
    }

    override fun onGuideShown() {
        EventReporter.report(context, BuzzStatEvents.PlummetShareWindowShowEvent("download"))
    }

    override fun onBindArticle(articleModel: BuzzArticle) {
        // The bounds are set by hand because setCompoundDrawables draws using the drawable's
        // existing bounds, which here are 16dp square.
        val drawable = VectorDrawableCompat.create(context.resources, R.drawable.ak7, null)
        drawable?.setBounds(0, 0, ScreenUtils.dpToPx(context, 16).toInt(),
                ScreenUtils.dpToPx(context, 16).toInt())
        findViewById<TextView>(R.id.share_guide_btn)!!.setCompoundDrawables(drawable, null, null, null)
        setOnClickListener(NoOpClickListener)
        findViewById<TextView>(R.id.share_guide_btn)?.setOnClickListener {
            // Reads the inherited presenter into a local variable, so the null check and its uses
            // work on one value.
            val mPresenter = mPresent
            mPresenter?.let {
                if (!ShareIntents.isWhatsAppInstalled(it.context)) {
                    ToastUtils.showText(it.context.getString(R.string.o7), Toast.LENGTH_SHORT)
                } else {
                    val logExtra = it.eventParamHelper.getString("log_extra", "")
                    val buzzArticle = it.articleModel
                    // An image is attached only when the list has exactly one entry; an empty
                    // list, a null list or one with several entries gives null.
                    val image = it.articleModel.imageList?.takeIf {
                        it.isNotEmpty() && it.size == 1
                    }?.let {
                        ShareImageData(it[0].getFirstUrl(), it[0].mimeType, it[0].uri)
                    }
                    val toArticle = buzzArticle.toArticle(BaseApplication.getInstance(),
                            AppData.inst().locale, image, false)
                    toArticle.isShareGuide = true
                    // The view's own context is used when it is an activity; otherwise the app's
                    // current activity is used.
                    val shareWindow = if (it.context is AbsActivity) {
                        ServiceRegistry.getFirst(ShareActionFactory::class.java).createHandler(it.eventParamHelper,
                                it.context as Activity, toArticle, null)
                    } else {
                        ServiceRegistry.getFirst(ShareActionFactory::class.java).createHandler(
                                it.eventParamHelper, AppData.inst().currentActivity,
                                toArticle, null)
                    }
                    // Stored on the presenter so the handler can be reached after this click.
                    it.shareWindow = shareWindow
                    it.shareWindow?.setEnabled(true)
                    it.shareWindow?.extraText = logExtra
                    val position = StatisticEventUtils.StatisticActionRefs.DOWNLOAD_SHARE_WINDOW
                    it.shareWindow?.handleClick(3, position, null)
                }
            }
            // Runs even when no presenter exists or the toast was shown.
            slideOut()
        }
    }
}
