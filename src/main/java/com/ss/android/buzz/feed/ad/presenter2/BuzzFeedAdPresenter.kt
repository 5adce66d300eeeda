/*
 * Presents a feed ad card and ties together the ad model, its proxy, the action bar, EventBus
 * events, video state and viewable-impression tracking. bindData is the entry point: it swaps in a
 * new BuzzFeedAdItem, binds the ad to a proxy when it lacks one, and reports an impression. When
 * the ad ends up with a proxy, it goes on to configure the action bar and register DSP viewability
 * impressions. bind and release pair up to register and unregister EventBus and the action-bar
 * listener, and release or onDetach ends in refreshAdState, which tells the view it is detached.
 * The lateinit fields impressionManager, adCreator and actionBarPresenter must be assigned before
 * bind, bindData or the resume callbacks run.
 */
package com.ss.android.buzz.feed.ad.presenter2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.article.common.impression.ImpressionInfo
import com.bytedance.article.common.impression.VisibilityCallback
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.article.AdReasonProvider
import com.ss.android.application.article.ad.data.model.AdData
import com.ss.android.application.article.ad.data.model.AdModel
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.ad.AdIntentResolver
import com.ss.android.application.article.ad.AdRegistry
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.dislike.ui.DislikeCallback
import com.ss.android.application.services.AdDislikeDialog
import com.ss.android.buzz.feed.ad.AdContract
import com.ss.android.buzz.feed.ad.AdPlayContext
import com.ss.android.buzz.feed.ad.AdVideoHelper
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.ad.view.BuzzDspAdView
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.component.interactionbar.BuzzAdActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.model.VideoPlayEvent
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.streamprovider.utils.AdFeedProcessor
import com.bytedance.article.common.impression.ImpressionManager
import com.ss.android.buzz.util.AdDislikeReporter
import com.ss.android.framework.statistic.event.SelectableItem
import com.ss.android.utils.AndroidUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class BuzzFeedAdPresenter protected constructor() :
    BuzzBaseCardPresenter(null, null, null),
    AdContract.LargeAdPresenter {

    companion object {
        /**
         * The returned impression has no minimum valid duration and reports the visual percentage
         * as its type. The viewability threshold is one point below the given percentage, so 50
         * gives (50 - 1) / 100 = 0.49.
         */
        fun createImpression(
            impressionId: String,
            minViewableDuration: Long,
            minVisualPercentage: Int
        ): ImpressionInfo = object : ImpressionInfo {
            override fun getMinValidDuration() = 0L

            override fun getImpressionId() = impressionId

            override fun getMinViewablityDuration() = minViewableDuration

            override fun getImpressionExtras() = null

            override fun getMinViewabilityPercentage() = (minVisualPercentage - 1F) / 100F

            override fun getImpressionType() = minVisualPercentage
        }
    }

    var adModel: BuzzNativeAd? = null
    var adItem: BuzzFeedAdItem? = null
    var activity: FragmentActivity? = null
    lateinit var impressionManager: ImpressionManager

    var adSession: AdVideoHelper? = null
    var eventTag: String? = null
    lateinit var adCreator: AdRegistry
    var adStatistics: AdIntentResolver? = null
    lateinit var actionBarPresenter: IBuzzActionBarContract.ActionBarPresenter
    /**
     * Observers attached to the view's image-ready LiveData, kept so that the next bindData can
     * detach them before binding a new item.
     */
    private val imageReadyObservers = mutableListOf<Observer<Boolean>>()

    override fun onAdClick() {
        (view as AdContract.AdFeedCard).handleAdClick()
    }

    override fun onDetach() {
        refreshAdState(true)
    }

    /**
     * Reads from the session's video player, or returns 0 when no video session is set;
     * getDuration works the same way.
     */
    override fun getCurrentPosition(): Long {
        adSession?.run {
            return this.videoPlayerManager.getCurrentPosition()
        }
        return 0L
    }

    override fun getDuration(): Long {
        adSession?.run {
            return this.videoPlayerManager.getDuration()
        }
        return 0L
    }

    /**
     * Notifies a video stop when a session exists without a player manager, and reports false in
     * every case.
     */
    override fun checkVideoAvailable(): Boolean {
        val session = adSession
        if (session != null && session.videoPlayerManager == null) {
            BuzzNativeAd.notifyVideoStop(adModel)
        }
        return false
    }

    /**
     * Forwards the resume to the view, refreshes the ad feed processor and resumes impression
     * tracking.
     */
    override fun onCardResumed() {
        super.onCardResumed()
        (view as AdContract.AdFeedCard).onCardResumed()
        AdFeedProcessor.refresh()
        adModel?.carrier
        impressionManager.resumeImpressions()
    }

    override fun onCardPaused() {
        super.onCardPaused()
        (view as AdContract.AdFeedCard).onCardPaused()
        adSession?.checkPlayback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        adModel?.run {
            carrier?.run {
                eventTag
            }
        }
        // Resumes impression tracking when the lifecycle owner resumes, which depends on
        // impressionManager having been assigned.
        impressionManager.resumeImpressions()
    }

    /**
     * Mirrors bind by unregistering from EventBus and detaching from the action bar. The ad model
     * is released only when the lifecycle is already destroyed, because refreshAdState releases it
     * only when passed false.
     */
    override fun release() {
        super.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        val _actionBarpresenter = actionBarPresenter
        _actionBarpresenter.removeListener(this)
        _actionBarpresenter.refreshActions()
        refreshAdState(lifecycle.currentState != Lifecycle.State.DESTROYED)
    }

    /**
     * The isRegistered check keeps a repeated bind from registering the presenter with EventBus
     * twice.
     */
    override fun bind() {
        super.bind()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val _actionBarpresenter = actionBarPresenter
        _actionBarpresenter.onBind()
        _actionBarpresenter.addListener(this)
    }

    /**
     * For each dislike dialog service that has reason 0 enabled, logs the dislike click and opens
     * the dialog with reasons from the first AdReasonProvider. eventTag must be set first, since
     * it is asserted non-null here.
     */
    override fun isInteractive() {
        adModel?.let { _adModel ->
            ServiceRegistry.iterator(AdDislikeDialog::class.java).forEach {
                if (it.isReasonEnabled(0)) {
                    AdClickTracker.trackDislikeClick(activity, _adModel, eventTag!!)
                    it.showDislikeDialog(
                        activity,
                        ServiceRegistry.getFirst(AdReasonProvider::class.java).getDislikeReasons(
                            activity,
                            _adModel.dislikeReasons,
                            _adModel.reportReasons
                        ),
                        eventTag,
                        object : DislikeCallback {
                            // Opens the ad report screen, passing the report reasons as an
                            // ArrayList, or null when the ad has none.
                            override fun onItemSelected(item: SelectableItem) {
                                // goto report
                                SmartRouter
                                    .buildRoute(activity, "//buzz/ad/report")
                                    .withParam(
                                        "ad_report_reasons",
                                        adModel?.reportReasons?.let { AndroidUtils.toArrayList(it) } as Serializable?
                                    )
                                    .open()
                            }

                            override fun onItemsSubmitted(
                                item: SelectableItem,
                                items: MutableList<out SelectableItem>
                            ) {
                                // Calls onAdReport directly with a reason of -1 and an empty text
                                // rather than posting it through EventBus.
                                onAdReport(AdDislikeAndReportReason(-1, ""))
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Notifies the ad model of a stop only when a video session exists, and always returns false.
     */
    override fun onVideoStop(force: Boolean): Boolean {
        adSession?.let {
            it.videoPlayerManager
            BuzzNativeAd.notifyVideoStop(adModel)
        }
        return false
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdReport(reason: AdDislikeAndReportReason) {
        AdDislikeReporter.reportAdDislike(
            activity,
            reason,
            adModel,
            adItem,
            eventTag
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedVideoPlay(event: VideoPlayEvent) {
        val itemId = event.itemId
        // Another feed item started playing, so the shared ad play context rechecks its own
        // playback; this needs cardContext to be an AdPlayContext.
        if (itemId != adItem?.itemId) {
            (cardContext as AdPlayContext).videoHelper?.checkPlayback()
        }
    }

    /**
     * Passing true, as onDetach does, only tells the view it is detached; passing false also
     * releases the ad model.
     */
    private fun refreshAdState(fromDetach: Boolean) {
        adModel?.let {
            it.carrier?.let { carrier ->
                carrier.getCreativeId().toString()
            }
        }
        adSession?.run {
            this.videoPlayerManager
        }
        (view as AdContract.AdFeedCard).onCardDetached(fromDetach)

        if (!fromDetach) {
            adModel?.release()
        }
    }


    override fun bindData(data: ArticleCardData) {
        // Throws if the data is not a BuzzFeedAdItem. Observers left from the previous item are
        // removed before the new item replaces it.
        val item = data as BuzzFeedAdItem
        imageReadyObservers.forEach { (view as? BuzzDspAdView)?.imageReadyLiveData?.removeObserver(it) }
        imageReadyObservers.clear()
        adItem = item
        val ad = item.adModel
        adModel = ad

        // Only ads without a custom proxy are bound through adCreator, and the resulting proxy is
        // attached with the same event tag.
        if (!ad.hasCustomProxy()) {
            val proxy = adCreator.bind(ad as AdCarrier, eventTag)
            ad.bindProxy(proxy, eventTag)
            if (proxy is AdData) {
                proxy.getCreativeId().toString()
                proxy as AdModel
            }
        }
        // The impression is reported even for an ad that still has no proxy.
        ad.reportImpression(eventTag)
        // With no proxy after binding, the card is hidden and the method returns before
        // super.bindData, so the base presenter never sees this item.
        if (!ad.hasCustomProxy()) {
            (view as AdContract.AdFeedCard).setViewVisible(false)
            return
        }

        adItem?.run {
            // Uses the same group-ad condition that makes bindAdArticle build interactionBar, plus
            // ad-level action bar support.
            val hasActionBar =
                BuzzNativeAd.supportsActionBar(ad) && hasGroupAd && groupAdNativeType == 1
            actionBarPresenter.updateVisibility(hasActionBar, hasActionBar)
            // actionbar事件上报
            if (hasActionBar) {
                // With no interaction bar on the item, the action bar is made visible but gets no
                // ad binding or state.
                this.interactionBar?.run {
                    (actionBarPresenter as? BuzzAdActionBarPresenter)?.bindAd(
                        this@BuzzFeedAdPresenter.adModel,
                        this@BuzzFeedAdPresenter
                    )
                    actionBarPresenter.setBarState(this)
                }
            }
        }
        // Bind viewable impressions for DSP ads
        adModel?.carrier?.let {
            if (it.isDspAd) {
                // Only viewable traces of type 2 become impressions, and each one gets its own
                // impression even though they all share the item's impression id.
                val traces = it.viewableTraces.filter { trace ->
                    trace.type == 2
                }
                traces.forEach { trace ->
                    val layout = (view as AdContract.AdFeedCard).impressionLayout()
                    val carrier = adItem?.adModel?.carrier
                    val owner: LifecycleOwner? = activity
                    if (owner != null && layout != null && carrier != null) {
                        val adImpressionId = adItem?.impr_Id ?: ""
                        // Trace durations are in seconds, so a duration of 2 gives a 2000 ms
                        // minimum viewable time.
                        val impression = createImpression(
                            adImpressionId,
                            trace.duration * 1000L,
                            trace.pixelPercent
                        )
                        impressionManager.bindImpression(impression, layout, object :
                            VisibilityCallback {
                            override fun onVisibilityChanged(visible: Boolean) {
                                if (visible) {
                                    BuzzAdServices.getPrimaryService()
                                    impression.getImpressionType()
                                }
                            }
                        })
                        // The impression record counts only while the view reports its image
                        // ready, so a card whose image has not loaded does not accrue viewability.
                        val observer = Observer<Boolean> { ready ->
                            impressionManager.getRecord(impression).active = ready
                        }
                        imageReadyObservers.add(observer)
                        (view as? BuzzDspAdView)?.imageReadyLiveData?.observe(
                            owner,
                            observer
                        )
                    }
                }
            }
        }
        // Runs last, so the base presenter binds the item only after the proxy, action bar and
        // impressions are set up.
        super.bindData(item)
    }

    override fun onAdShow() {}

    override fun onOpenUrl(url: String) {}
}
