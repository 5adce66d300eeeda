/*
 * Drives a feed card that shows a native ad. bindData binds a proxy from AdRegistry when the ad
 * has no custom one. If it still has none, the view is hidden. Otherwise bindData sets up the
 * action bar and, for DSP ads, impression tracking, then passes the item to the base presenter.
 * EventBus registration follows card resume and pause, so report and video-play events arrive only
 * while the card is resumed. actionBar and impressionTracker are lateinit, and Kotlin throws
 * UninitializedPropertyAccessException if they are read before being set.
 */
package com.ss.android.buzz.feed.ad.presenter.newcard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.article.common.impression.ImpressionHost
import com.bytedance.article.common.impression.VisibilityCallback
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.AdReasonProvider
import com.ss.android.application.article.ad.data.model.AdModel
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.ad.AdIntentResolver
import com.ss.android.application.article.ad.AdRegistry
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.dislike.ui.DislikeCallback
import com.ss.android.application.services.AdDislikeDialog
import com.ss.android.buzz.feed.ad.AdContract
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.ad.presenter2.AdClickTracker
import com.ss.android.buzz.feed.ad.presenter2.BuzzFeedAdPresenter
import com.ss.android.buzz.feed.ad.view.BuzzDspAdView
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.component.interactionbar.BuzzAdActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverEvent
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.streamprovider.utils.AdFeedProcessor
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.buzz.util.AdDislikeReporter
import com.ss.android.framework.statistic.event.SelectableItem
import com.ss.android.utils.AndroidUtils
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzFeedAdPresenterNewCard() : BuzzBaseCardPresenter(null, null, null), AdContract.LargeAdPresenter {

    /**
     * The view cast is unchecked here and in the other FeedAdView casts, so a view of another type
     * throws ClassCastException.
     */
    override fun onResetPlayer() {
        (view as AdContract.FeedAdView).resetPlayer()
    }

    override fun onAdShow() {
        updateAdState(true)
    }

    override fun interceptBack(): Boolean {
        adModel.let {
            BuzzNativeAd.handleAdAction(it)
        }
        return false
    }

    override fun onViewAttached() {
        super.onViewAttached()
        actionBar.onBound()
        actionBar.addObserver(this as Observer)
    }

    private var activity: FragmentActivity? = null
    /**
     * Native ad from the latest bindData. It is null until then, which is why handlers reach it
     * through safe calls.
     */
    private var adModel: BuzzNativeAd? = null
    private var feedData: BuzzFeedAdItem? = null
    private var trackingId: String? = null
    private var adInfoHolder: AdIntentResolver? = null

    private lateinit var impressionTracker: BuzzImpressionItemHolder
    private lateinit var actionBar: IBuzzActionBarContract.Presenter
    /**
     * Resolved once when the presenter is constructed. bindData asks it for a proxy when the ad
     * has none of its own.
     */
    private val adDataConverter: AdRegistry = AdServiceLocator.getAdDelegate(BaseApplication.getInstance())

    override fun getPlaybackPosition(): Long = (view as? AdContract.LargeAdView)?.getCurrentPosition() ?: 0

    override fun getPlaybackDuration(): Long = (view as? AdContract.LargeAdView)?.getDuration() ?: 0

    override fun onCardPaused() {
        super.onCardPaused()
        EventBus.getDefault().unregister(this)
        (view as AdContract.FeedAdView).hideContent()
    }

    /**
     * Runs on ON_DESTROY when this object observes a lifecycle. It hides and releases the ad
     * through updateAdState, stops EventBus delivery and detaches from the action bar.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        updateAdState(false)
        // EventBus only logs when this subscriber is no longer registered, so running after
        // onCardPaused does not throw.
        EventBus.getDefault().unregister(this)
        actionBar.removeObserver(this as Observer)
        actionBar.refreshActions()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        adModel?.carrier
        impressionTracker.resumeImpressions()
    }

    override fun onCardResumed() {
        super.onCardResumed()
        // EventBus.register throws if the subscriber is already registered, so a second resume
        // without a pause needs this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        (view as AdContract.FeedAdView).showContent()
        impressionTracker.resumeImpressions()
        AdFeedProcessor.updateLastShowTime()
        adModel?.carrier
    }

    override fun onDislikeClick() {
        adModel?.let { adModel ->
            ServiceRegistry.iterator(AdDislikeDialog::class.java).forEach { dislikeDialog ->
                if (dislikeDialog.isReasonEnabled(0)) {
                    // Each AdDislikeDialog service that enables reason 0 records the click and
                    // shows its own dialog. The dialog's reasons are built by the first
                    // AdReasonProvider from the ad's dislike and report reasons.
                    AdClickTracker.trackDislikeClick(activity, adModel, trackingId)
                    dislikeDialog.showDislikeDialog(activity, ServiceRegistry.getFirst(AdReasonProvider::class.java).getDislikeReasons(activity, adModel.dislikeReasons, adModel.reportReasons), trackingId, object : DislikeCallback {
                        override fun onItemSelected(item: SelectableItem?) {
                            // Opens the ad report route with the field's current report reasons as
                            // an ArrayList, or null when there are none.
                            SmartRouter.buildRoute(activity, "//buzz/ad/report").withParam(
                                    "ad_report_reasons", this@BuzzFeedAdPresenterNewCard.adModel?.reportReasons?.let {
                                AndroidUtils.toArrayList(it)
                            } as Serializable?).open()
                        }

                        override fun onItemsSubmitted(item: SelectableItem, items: List<SelectableItem>?) {
                            // Reports straight to onAdReport instead of through EventBus, with a
                            // fixed reason of -1 and empty text.
                            onAdReport(AdDislikeAndReportReason(-1, ""))
                        }
                    }
                    )
                }
            }
        }
    }

    override fun onActionClick() {
    }

    override fun openUrl(url: String) {
    }

    /**
     * Same as interceptBack: hands the possibly null ad to handleAdAction and always returns
     * false.
     */
    override fun onAdClick(visible: Boolean): Boolean {
        adModel.let { model ->
            BuzzNativeAd.handleAdAction(model)
        }
        return false
    }

    /**
     * Receives EventBus events on the main thread while the card is resumed. It is also called
     * directly from the dislike dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdReport(reason: AdDislikeAndReportReason) {
        val adModel = adModel
        AdDislikeReporter.reportAdDislike(activity, reason, adModel, feedData, trackingId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedVideoPlay(event: MediaCoverEvent) {
        val itemId = event.itemId
        // The local copy lets Kotlin smart-cast the mutable property after the null check.
        val feedData = feedData
        // Pauses this card's video when another item starts or no item is bound. An event for item
        // 7 leaves card 7 playing but pauses card 8.
        if (feedData == null || itemId != feedData.itemId) {
            (view as? AdContract.LargeAdView)?.pauseVideo()
        }
    }

    /**
     * Sets the view's ad visibility and, when hiding, also releases the ad model.
     */
    private fun updateAdState(isVisible: Boolean) {
        adModel?.carrier?.let {
            it.drainTimelyDetectable().toString()
        }
        (view as AdContract.FeedAdView).setAdVisible(isVisible)
        if (!isVisible) {
            adModel?.apply {
                release()
            }
        }
    }

    override fun bindData(data: ArticleCardData?) {
        // Unchecked cast, so null or a card of any other type throws.
        val buzzFeedAdItem = data as BuzzFeedAdItem
        this.feedData = buzzFeedAdItem
        val model = buzzFeedAdItem.adModel
        this.adModel = model
        // Binds an AdRegistry proxy only when the ad has no custom proxy, passing trackingId to
        // both bind and bindProxy.
        if (!model.hasCustomProxy()) {
            val proxy = adDataConverter.bind(model as AdCarrier, trackingId)
            model.bindProxy(proxy, trackingId)

            if (proxy is AdModel) {
                proxy.drainTimelyDetectable().toString()
            }
        }
        model.bindCommonData(trackingId)
        // If the ad still has no custom proxy, the view is hidden and binding stops before
        // super.bindData.
        if (!model.hasCustomProxy()) {
            (view as AdContract.FeedAdView).setViewVisible(false)
            return
        }
        feedData?.apply {
            // All three conditions must hold. With canShowActionBar and hasGroupAd both true,
            // groupAdNativeType 1 shows the bar while 2 hides it.
            val inReportMode = (BuzzNativeAd.canShowActionBar(model) && hasGroupAd && groupAdNativeType == 1)
            actionBar.updateVisibility(inReportMode, inReportMode)
            if (inReportMode) {
                interactionBar?.apply {
                    (actionBar as? BuzzAdActionBarPresenter)?.bindAd(this@BuzzFeedAdPresenterNewCard.adModel, this@BuzzFeedAdPresenterNewCard)
                    actionBar.setBarState(this)
                }
            }
        }
        (activity as? LifecycleOwner)?.let { (view as? BuzzDspAdView)?.imageReadyLiveData?.removeObservers(it) }
        adModel?.carrier?.let { carrier ->
            if (carrier.isDspAd) {
                // For DSP ads, each carrier card of type 2 gets its own impression tracked on the
                // view's impression layout.
                carrier.cardList.filter { it.type == 2 }.forEach { trace ->
                    val impressionHost = (view as AdContract.FeedAdView).impressionLayout()
                    val targetUrlModel = feedData?.adModel?.carrier

                    val owner = activity as? LifecycleOwner

                    val impressionHoster = impressionHost as? ImpressionHost

                    // A card is skipped when there is no lifecycle owner, the layout isn't an
                    // ImpressionHost, or no carrier is found.
                    if (owner != null && impressionHoster != null && targetUrlModel != null) {
                        // Duration is scaled by 1000, so a trace duration of 3 becomes 3000. A
                        // missing impr_Id is replaced by empty text.
                        val impression = BuzzFeedAdPresenter.createImpression(feedData?.impr_Id
                                ?: "", 1000L * trace.duration, trace.pixelPercent)
                        impressionTracker.bindImpression(impression,
                                (impressionHoster), object : VisibilityCallback {
                            override fun onVisibilityChanged(isVisible: Boolean) {
                                if (isVisible) {
                                    BuzzAdServices.getPrimaryService()
                                    impression.getImpressionType()
                                }
                            }
                        })

                        if (view is BuzzDspAdView) {
                            (view as? BuzzDspAdView)?.imageReadyLiveData?.observe(owner, androidx.lifecycle.Observer {
                                impressionTracker.getImpressionByItem(impression).imageReady = it
                            })
                        }

                    }

                }
            }
        }
        super.bindData(buzzFeedAdItem)
    }

}
