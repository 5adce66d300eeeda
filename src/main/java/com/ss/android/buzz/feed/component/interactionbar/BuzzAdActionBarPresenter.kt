package com.ss.android.buzz.feed.component.interactionbar

import android.content.Context
import com.ss.android.application.article.buzzad.AdEventHelper
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.extensions.openDetail
import com.ss.android.buzz.feed.ad.AdContract
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Action bar presenter for ad cards; dig changes and event logging go to the ad secondary service,
 * tagged with mTag.
 */
class BuzzAdActionBarPresenter(
        mView: IBuzzActionBarContract.ActionBarView,
        mConfig: ActionBarConfig,
        mEventParamHelper: EventParams,
        private val mTag: String
) : ActionBarPresenter(mView, mConfig, mEventParamHelper) {

    private var adModel: BuzzNativeAd? = null
    override var enabled: Boolean = true
    override val mView: IBuzzActionBarContract.ActionBarView
        get() = super.mView
    private var adPresenter: AdContract.LargeAdPresenter? = null

    fun setAdPresenter(presenter: AdContract.LargeAdPresenter) {
        adPresenter = presenter
    }

    override fun reportDigChanged(selected: Boolean) {
        // Before bindAd, adModel is null and a null carrier is passed.
        BuzzAdServices.getSecondaryService().onAdVisibility(adModel?.carrier, selected, mTag)
    }

    override fun logEvent(context: Context, event: BaseEvent) {
        BuzzAdServices.getSecondaryService().onAdLoaded(adModel?.carrier, mTag)
    }

    override fun handleCommentClick(article: BuzzArticle?): Boolean {
        model.openDetail(mView.ctx,eventParamHelper){
            // A count of zero or less passes open_input; otherwise section is set to comment.
            if (model.commentNum <= 0) {
                a("open_input", true)
            } else {
                a("section", "comment")
            }
            // The ad duration is added only for detail types 10001 and 10002.
            if (article != null && (article.detailType == 10002
                            || article.detailType == 10001)) {
                val adCarrier = adModel?.carrier
                // Without a carrier or display duration the lambda returns here, so extra_ad_key
                // is skipped but the values set above stay.
                val adDuration = adCarrier?.displayDuration?.toString() ?: return@openDetail
                if (article.detailType == 10002) {
                    adPresenter?.run {
                        if (getCurrentPosition() >= getDuration()) 0L else getCurrentPosition()
                    }
                }
                AdEventHelper.getAdReporter()
                a("extra_ad_key", adDuration)
            }
        }
        // Always reports the click as handled.
        return true
    }

    /**
     * Call this before clicks, so the carrier and ad presenter are available to the handlers.
     */
    fun bindAd(buzzNativeAd: BuzzNativeAd?, presenter: AdContract.LargeAdPresenter) {
        adModel = buzzNativeAd
        setAdPresenter(presenter)
    }
}
