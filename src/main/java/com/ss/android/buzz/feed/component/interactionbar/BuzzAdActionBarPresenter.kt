/*
 * Action bar presenter for ad items. It sends digg and event logging to the secondary ad service
 * instead of the base logging. It opens comment detail with ad parameters added. bindAd supplies
 * the ad model and the large-ad presenter that these paths read.
 */
package com.ss.android.buzz.feed.component.interactionbar

import android.content.Context
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.extensions.openDetail
import com.ss.android.buzz.feed.ad.AdContract
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event2.EventParams

class BuzzAdActionBarPresenter(
        mView: IBuzzActionBarContract.ActionBarView,
        mConfig: ActionBarConfig,
        mEventParamHelper: EventParams,
        private val mTag: String
) : ActionBarPresenter(mView, mConfig, mEventParamHelper) {

    var adModel: BuzzNativeAd? = null
    var enabled: Boolean = true
    /**
     * Exposes the view passed to the base presenter; openCommentDetail takes its ctx.
     */
    val mView: IBuzzActionBarContract.ActionBarView = mView
    private var adPresenter: AdContract.LargeAdPresenter? = null

    fun setAdPresenter(presenter: AdContract.LargeAdPresenter) {
        adPresenter = presenter
    }

    /**
     * Replaces the base digg logging: the ad's carrier, the selected flag and mTag go to
     * onAdVisibility.
     */
    override fun logDigEvent(selected: Boolean) {
        BuzzAdServices.getSecondaryService().onAdVisibility(adModel?.carrier, selected, mTag)
    }

    override fun logEvent(context: Context, event: BaseEvent) {
        BuzzAdServices.getSecondaryService().onAdLoaded(adModel?.carrier, mTag)
    }

    override fun openCommentDetail(article: BuzzArticle?): Boolean {
        // The builder lambda adds detail parameters: with no comments it opens the input box,
        // otherwise it goes to the comment section.
        mModel.openDetail(mView.ctx,eventParamHelper){
            if (mModel.commentNum <= 0) {
                withParam("open_input", true)
            } else {
                withParam("section", "comment")
            }
            // Only detail types 10001 and 10002 carry the ad duration; other articles get just the
            // comment parameters.
            if (article != null && (article.detailType == 10002
                            || article.detailType == 10001)) {
                val adCarrier = adModel?.carrier
                // A missing carrier or duration exits only this lambda early, which skips
                // extra_ad_key.
                val adDuration = adCarrier?.displayDuration?.toString() ?: return@openDetail
                if (article.detailType == 10002) {
                    adPresenter?.run {
                        if (getCurrentPosition() >= getDuration()) 0L else getCurrentPosition()
                    }
                }
                AdServiceLocator.getAdReporter()
                withParam("extra_ad_key", adDuration)
            }
        }
        // Always reports the click as handled, whatever openDetail does.
        return true
    }

    fun bindAd(buzzNativeAd: BuzzNativeAd?, presenter: AdContract.LargeAdPresenter) {
        adModel = buzzNativeAd
        setAdPresenter(presenter)
    }
}
