/*
 * Presenter for an immersive ad card. Binding a BuzzFeedAdItem attaches a native ad proxy through
 * the AdRegistry delegate, hides the view when no proxy results, shows the action bar only for
 * in-house group ads, and marks focus once per focused period. bind registers it with EventBus and
 * as an action-bar observer, and release undoes both. onAdClick snaps to the next card through
 * FocusSnapHelper, which the media view also calls on playback errors. Dislike dialogs opened from
 * onAdImpression send selections to a report page and submissions to onAdReport.
 */
package com.ss.android.buzz.immersive.ad

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.AdReasonProvider
import com.ss.android.application.article.ad.AdRegistry
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.dislike.ui.DislikeCallback
import com.ss.android.application.services.AdDislikeDialog
import com.ss.android.bean.flag.BoolFlag
import com.ss.android.buzz.feed.ad.AdFeedCard
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.ad.presenter2.AdClickTracker
import com.ss.android.buzz.feed.ad.view.BuzzAdImmersiveView
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.streamprovider.utils.AdFeedProcessor
import com.ss.android.buzz.immersive.component.ActionBarContract
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.buzz.util.reportAdDislike
import com.ss.android.framework.statistic.event.SelectableItem
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.toArrayList
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzImmersiveAdCardPresenter(
    view: ImmersiveAdContract.ImmersiveAdView,
    private val activity: Activity?,
    paramHelper: EventParams,
    config: AdFeedCard,
    private val impressionManager: BuzzImpressionItemHolder,
    private val mActionBarPresenter: ActionBarContract.ActionBarPresenter,
    val snapHelper: FocusSnapHelper,
    private val loopEnabled: Boolean
) : BuzzBaseCardPresenter<BuzzFeedAdItem, ImmersiveAdContract.ImmersiveAdPresenter, ImmersiveAdContract.ImmersiveAdView, AdFeedCard>(view, paramHelper, config), ImmersiveAdContract.ImmersiveAdPresenter {

  private var feedData: BuzzFeedAdItem? = null
  private var adModel: BuzzNativeAd? = null
  private var isFocusHandled: Boolean = false
  private var eventTag = "draw_ad"
  private var symphonyAdapter: AdRegistry? = null

  init {
    // The delegate is looked up once per presenter; if it is null, bindData never attaches a proxy
    // and the card stays hidden.
    this.symphonyAdapter = AdServiceLocator.getAdDelegate(
        BaseApplication.getInstance())
    view.setPresenter(this)
  }

  override fun onAdImpression() {
    adModel?.let { ad ->
      ServiceRegistry.iterator(AdDislikeDialog::class.java).forEach { dialog ->
        if (dialog.isReasonEnabled(0)) {
          AdClickTracker.trackDislikeClick(activity, ad, eventTag)
          dialog.showDislikeDialog(
              activity,
              ServiceRegistry.getFirst(AdReasonProvider::class.java).getDislikeReasons(
                  activity,
                  ad.dislikeReasons,
                  ad.reportReasons
              ),
              eventTag,
              ReportCallback(ad, this)
          )
        }
      }
    }
  }

  override fun bindData(data: BuzzFeedAdItem) {
    data as BuzzFeedAdItem
    feedData = data
    val model = data.adModel
    adModel = model
    // A proxy is bound only once per model; later binds reuse the replaced proxy.
    if (!model.hasReplacedProxy()) {
      val nativeAd = symphonyAdapter?.bind(model, eventTag)
      if (nativeAd != null) {
        model.bindProxy(nativeAd, eventTag)
      }
    }
    // logShow runs before the proxy check, so the show is logged even when the card is then
    // hidden.
    model.logShow(eventTag)

    // Returning here skips super.bindData and the focus handling, leaving a card with no proxy
    // hidden and unbound.
    if (!model.hasReplacedProxy()) {
      view.setViewVisible(false)
      return
    }

    feedData?.let {
      // The bar needs all three conditions: an in-house native ad, a group ad, and
      // groupAdNativeType 1; the same flag is passed for both visibility arguments.
      val hasActionBar = (BuzzNativeAd.isInhouseNativeAd(model) && it.hasGroupAd && it.groupAdNativeType == 1)
      mActionBarPresenter.updateVisibility(hasActionBar, hasActionBar)
      if (hasActionBar) {
        val barState = it.interactionBar
        if (barState != null) {
          mActionBarPresenter.setBarState(barState)
          (mActionBarPresenter as? AdActionBarPresenter)?.ad = adModel
        }
      }
    }

    super.bindData(data)

    // Clearing isFocusHandled when the item loses focus lets the next focus run isInteractive
    // again.
    if (data.focus) {
      isInteractive()
    } else {
      isFocusHandled = false
    }
  }

  override fun bindDataPayload(data: BuzzFeedAdItem, payload: Any?) {
    data as BuzzFeedAdItem
    super.bindDataPayload(data, payload)
    // A payload update only refreshes the bar state and leaves its visibility as set by bindData.
    data.interactionBar?.let { mActionBarPresenter.setBarState(it) }

    if (data.focus) {
      isInteractive()
    } else {
      isFocusHandled = false
    }
  }

  override fun bind() {
    super.bind()

    mActionBarPresenter.onAction()
    mActionBarPresenter.addObserver(this)

    // The registration check keeps repeated bind calls from registering twice, which EventBus
    // rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  override fun release() {
    super.release()

    mActionBarPresenter.removeObserver(this)
    mActionBarPresenter.refreshActions()

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  fun onShow() {
  }

  fun onHide() {
  }

  fun onAdClose() {
    view.setViewVisible(false)
  }

  fun isInteractive() {
    // The work runs once per focus period and only while attached, so the last show time is
    // updated once.
    if (attached && !isFocusHandled) { // 避免重复
      isFocusHandled = true // 避免重复
      AdFeedProcessor.updateLastShowTime()
      adModel?.carrier
    }
  }

  override fun onAdClick() {
    snapHelper.snapToNext()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    feedData?.adModel?.let {
      // Resume is reported only for BuzzAdImmersiveView, which replays after 200ms if the item is
      // focused.
      if (view is BuzzAdImmersiveView) {
        BuzzNativeAd.reportResume(it)
        if (feedData?.focus == true) {
          (view as BuzzAdImmersiveView).playDelay(200)
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMuteChanged(event: BoolFlag) {
    // The BoolFlag event's value is passed straight to setLoading.
    view.setLoading(event.value)
  }

  override fun onDataBound(data: Any) {
    (config as AdFeedCard).immersiveAdHolder?.run {
      events?.value = data
    }
  }

  fun onUrlResolved(url: String) {
  }

  fun onPlaybackComplete() {
  }

  class ReportCallback(
      private val adModel: BuzzNativeAd,
      private val presenter: BuzzImmersiveAdCardPresenter
  ) : DislikeCallback {

    override fun onItemSelected(item: SelectableItem?) {
      // Reasons are read from the presenter's current adModel, not this callback's adModel, and
      // may be null when passed to the route.
      val reasons: Serializable? = presenter.adModel?.reportReasons?.toArrayList()
      SmartRouter.buildRoute(presenter.activity, "//buzz/ad/report")
          .withParam("ad_report_reasons", reasons)
          .open()
    }

    override fun onItemsSubmitted(
        item: SelectableItem,
        items: List<SelectableItem>?
    ) {
      // Submission reports a fixed AdDislikeAndReportReason(-1, "") whatever items were selected.
      presenter.onAdReport(AdDislikeAndReportReason(-1, ""))
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAdReport(reason: AdDislikeAndReportReason) {
    // As an EventBus subscriber, this also runs for AdDislikeAndReportReason events posted while
    // the presenter is registered.
    reportAdDislike(activity, reason, adModel, feedData, eventTag)
  }
}
