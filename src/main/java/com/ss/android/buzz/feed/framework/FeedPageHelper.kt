/*
 * Feed fragment extensions that decide between auto refresh, retry and failure reporting after
 * each refresh, and that run idle-time tips and monitoring around scrolling. initFrameRate
 * installs one scroll listener that ties the rest together. A scroll past the touch slop starts
 * FPS sampling and cancels the audio_comment and follow_tip tasks. The idle state stops sampling,
 * replays queued WhatsAppAnimationStrategy states, sends pending impressions and schedules the
 * audio panel, follow tip and topic tip checks through taskScheduler by name. Shown bubbles stay
 * in followGuideView and topicBackgroundGuide so that onScrolled can hide them.
 */
package com.ss.android.buzz.feed.framework

import android.widget.Toast
import com.ss.android.buzz.feed.card.BuzzCardPresenterContract
import com.ss.android.network.threadpool.TaskRunnable
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.follow.service.FollowGuideProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.core.monitor.fps.FpsMonitor
import com.ss.android.application.app.splash.SplashState
import com.ss.android.buzz.FollowGuideModel
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.BuzzStatEvents.FeedFpsEvent
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.extensions.safeOffer
import com.ss.android.buzz.feed.BuzzFeedSPModel
import com.ss.android.buzz.feed.component.head.topicbackground.TopicBackgroundGuide
import com.ss.android.buzz.feed.component.interactionbar.helper.WhatsAppAnimationStrategy
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.framework.headerfooter.LoadFooterModel
import com.ss.android.buzz.follow.guide.CommonBubbleTouchable
import com.ss.android.buzz.follow.guide.GuideOption
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.ExceptionReporter
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * This runs only when auto actions are allowed. A visible result logs an auto refresh and calls
 * autoRefresh when the list is empty or shouldAutoRefresh holds. Otherwise a visible result with
 * hasMore and a retryCount of zero or less gets one reload. Otherwise SplashState.needAutoRefresh
 * is cleared. Example: visible, two items, shouldAutoRefresh false, hasMore true and retryCount 0
 * lead to loadFeed(0L, true).
 */
fun AbsFeedFragment.checkAutoRefreshAfterRefreshSuccess(data: AggregatedCardData, adapter: FeedExtendAdapter) {
    if (!isAllowAutoActionAfterRefresh()) {
        return
    }
    if (data.extendDataModel.visible && (adapter.getContentItems().size <= 0 || shouldAutoRefresh)) {
        BuzzStatEvents.RefreshEvent.sendRefreshEvent(context, "auto", pageStatistic)
        // The splash flag stays set only when both shouldAutoRefresh and shouldAutoPlay hold,
        // which is the one case in which autoRefresh actually starts a load.
        if (!shouldAutoRefresh || !shouldAutoPlay()) {
            SplashState.needAutoRefresh = false
        }
        autoRefresh()
        return
    }
    if (data.extendDataModel.visible && data.extendDataModel.hasMore && data.extendDataModel.retryCount <= 0) {
        BuzzStatEvents.RefreshEvent.sendRefreshEvent(context, "auto", pageStatistic)
        loadFeed(0L, true)
        return
    }
    SplashState.needAutoRefresh = false
}

/**
 * The automatic refresh, as the feed's first resume makes it (AbsFeedFragment.onResume): only while
 * that resume's auto refresh stands (shouldAutoRefresh) and the feed refreshes by itself
 * (shouldAutoPlay). Later an empty list waits for a pull, a tab tap or the network's return.
 */
fun AbsFeedFragment.autoRefresh() {
    if (shouldAutoRefresh && shouldAutoPlay()) {
        loadFeed(0L, showAutoRefreshProgress())
    }
}

/**
 * When auto actions are blocked, only a result without hasMore shows anything: a refresh-failed
 * toast if visible, a load-failed toast if not. When they are allowed, a visible result retries
 * once under the success path's hasMore and retryCount rule, and otherwise toasts refresh-failed.
 * A result that is not visible puts the load footer into ERROR instead.
 */
fun AbsFeedFragment.checkAutoRefreshAfterRefreshFailure(data: AggregatedCardData) {
    if (!isAllowAutoActionAfterRefresh()) {
        if (!data.extendDataModel.hasMore) {
            if (data.extendDataModel.visible) {
                ToastUtils.showText(getString(R.string.feed_refresh_failed), Toast.LENGTH_SHORT)
                return
            }
            ToastUtils.showText(getString(R.string.feed_load_failed), Toast.LENGTH_SHORT)
        }
        return
    }
    if (data.extendDataModel.visible) {
        if (data.extendDataModel.hasMore && data.extendDataModel.retryCount <= 0) {
            BuzzStatEvents.RefreshEvent.sendRefreshEvent(context, "auto", pageStatistic)
            loadFeed(0L, true)
            return
        }
        ToastUtils.showText(getString(R.string.feed_refresh_failed), Toast.LENGTH_SHORT)
        return
    }
    setLoadFooterState(LoadFooterModel.LoadState.ERROR, getString(R.string.feed_load_failed))
}

/**
 * Auto refresh and auto retry are allowed unless the engine's first query is answered only from
 * local data.
 */
fun AbsFeedFragment.isAllowAutoActionAfterRefresh(): Boolean {
    return !getFeedDataSource().getEngineParam().firstQueryJustFromLocal
}

/**
 * Nothing happens without a recycler view, without visible cards, or when the chosen card's
 * presenter is not a BuzzCardPresenterContract.Presenter.
 */
fun AbsFeedFragment.attachAudioPanelIfFindTarget() {
    val recView = recView ?: return
    val visibleCardViews = recView.findVisibleCardViews() ?: return
    // The first card that is at least half visible, otherwise the last one
    val targetCard = visibleCardViews.firstOrNull { cell ->
        val itemView = (cell as? View) ?: return@firstOrNull false
        val actualVisibleRect = Rect()
        itemView.getGlobalVisibleRect(actualVisibleRect)
        val actualHeight = actualVisibleRect.height()
        val realHeight = itemView.measuredHeight
        // This is on-screen height over measured height. Example: 120 px shown of a 300 px card
        // gives 0.4, so that card is skipped. A cell that is not a View never qualifies.
        val visibilityRatio = (actualHeight) * 1.0f / realHeight
        visibilityRatio >= 0.5
    } ?: visibleCardViews.lastOrNull()
    (targetCard?.getPresenter() as? BuzzCardPresenterContract.Presenter<*, *>)?.attachAudioPanel()
}

/** Runs block on a background worker thread. */
fun doInBackGround(block: () -> Unit) {
    TaskRunnable.executeTask(Runnable { block() })
}

/**
 * getLocalVisibleRect returns true when any part of the view is on screen, so a partly hidden view
 * still toasts, and a null view never does.
 */
fun showToastIfVisible(view: View?, idRes: Int) {
    if (view?.getLocalVisibleRect(Rect()) == true) {
        ToastUtils.showTextRes(idRes, Toast.LENGTH_SHORT)
    }
}

/**
 * Returns true only for a visible follow view that is fully shown and has room below it for the
 * tip. A showPercent of 1.0 needs top 0 and bottom equal to height. Returns false without a
 * context.
 */
fun AbsFeedFragment.checkIsFollowButtonShow(followView: View): Boolean {
    val localRect = Rect()
    val showPercent = if (followView.getLocalVisibleRect(localRect) && followView.visibility == View.VISIBLE) {
        val height = followView.height
        when {
            // Example: height 40 with top 10 gives 30 / 40 = 0.75.
            localRect.top > 0 -> (height - localRect.top).toFloat() / height.toFloat()
            // Clipped at the bottom: bottom 20 of height 40 gives 0.5; bottom 40 gives 1.0.
            localRect.bottom in 1..height -> localRect.bottom.toFloat() / height.toFloat()
            else -> 0.0f
        }
    } else 0.0f
    // The room check is in window pixels. Example: top 1500, measured height 60 and a bottom space
    // of 100 give 1660, which is below a 1920 px screen, so it passes.
    val locationLoc = IntArray(2)
    followView.getLocationInWindow(locationLoc)
    val context = this.context ?: return false
    val resource = context.resources
    return showPercent >= 1.0f && locationLoc[1] + followView.measuredHeight + resource.getDimensionPixelSize(R.dimen.follow_tip_bottom_space) < ScreenUtils.getScreenHeight(context)
}

/**
 * Shows the follow tip on the header follow button of the visible card whose data id equals id. It
 * still has to pass the tip switch, the followed-and-logged-in check, checkIsFollowButtonShow and
 * shouldShowFollowIconTip.
 */
fun AbsFeedFragment.showFollowTipAfterDigOrFav(id: Long) {
    if (!FollowGuideModel.followGuideConfig.value.isShowFollowIconTip) {
        return
    }

    if (FollowGuideModel.isUserDoFollowAction.typedValue && UserSessionManager.getInstance().isLogin) {
        return
    }
    val recView = recView
    val visibleCardViews = (recView ?: return).findVisibleCardViews() ?: return
    val layoutManager =
        recView?.layoutManager as? LinearLayoutManager ?: return

    val firstCardIndex = layoutManager.findFirstVisibleItemPosition()
    val lastCardIndex = layoutManager.findLastVisibleItemPosition()
    // The index found in this data range is reused to pick from visibleCardViews.
    // return@forEachIndexed only skips to the next item, so with duplicate ids the last match
    // wins, and with no match the first visible card is used.
    val cardData = getFeedDataSource().getItemsInRange(firstCardIndex, lastCardIndex)
    var targetItemCardIndex = 0
    cardData?.forEachIndexed { index, aBuzz ->
        if (aBuzz.id == id) {
            targetItemCardIndex = index
            return@forEachIndexed
        }
    }

    val dataViewVisible = visibleCardViews[targetItemCardIndex]
    val followView: View? =
        dataViewVisible.headerView?.getFollowView() as? View
    if (followView == null) {
        return
    }

    if (!FollowGuideModel.followGuideConfig.value.isShowFollowIconTip) {
        return
    }

    if (FollowGuideModel.isUserDoFollowAction.typedValue && UserSessionManager.getInstance().isLogin) {
        return
    }

    if (checkIsFollowButtonShow(followView)) {
        if (FollowGuideModel.shouldShowFollowIconTip()) {
            showFollowTip(followView)
        }
    }
}

/**
 * Anchors a bubble on followView through the first registered FollowGuideProvider, keeps it in
 * followGuideView so onScrolled can hide it, and records the show time. Nothing happens when the
 * fragment has no activity.
 */
fun AbsFeedFragment.showFollowTip(followView: View) {
    val context = activity ?: return

    // Any earlier guide is hidden and dropped first, so followGuideView holds at most one guide.
    followGuideView?.tryHide()
    followGuideView = null
    val followGuideProvider = ServiceRegistry.getFirst(FollowGuideProvider::class.java)
    followGuideView = followGuideProvider.showGuide(
        context, followView,
        "FollowIconTipGuide",
        GuideOption(
            touchable = CommonBubbleTouchable.ENABLE,
            text = context.getString(R.string.follow_tip_text)
        ),
        listOf("DetailContentFragment"),
        28,
        object : ShowRules {
            override fun isEnabled(): Boolean = false
            override fun isRepeatable(): Boolean = true
            override fun getMaxShowNumber(): Int = delayShowInterval
            override fun getDelayShowInterval(): Int = 10
        }
    ) {}

    val followTip = followGuideView
    followTip?.show()
    FollowGuideModel.followIconTipShowTime.value = System.currentTimeMillis()
}

/**
 * Calls notifyItemChanged at once, or posts it to the view's queue while the RecyclerView is
 * computing a layout. An IllegalStateException is caught and reported, and a failing report is
 * swallowed. Other exceptions still propagate.
 */
fun notifyItemChangedSafely(
    recyclerView: RecyclerView,
    adapter: FeedExtendAdapter,
    position: Int
) {
    fun safeNotify() {
        try {
            adapter.notifyItemChanged(position)
        } catch (e: IllegalStateException) {
            try {
                ExceptionReporter.report(e)
            } catch (e1: Throwable) {
            }
        }
    }

    if (recyclerView.isComputingLayout) {
        recyclerView.post { safeNotify() }
    } else {
        safeNotify()
    }
}

/**
 * Uses the same deferral and error handling as notifyItemChangedSafely, but swaps the whole list.
 * The adapter gets a new ArrayList of newItems' elements, so later changes to the caller's list
 * don't reach it.
 */
fun updateItemsSafely(recyclerView: RecyclerView, adapter: FeedExtendAdapter, newItems: List<*>) {
    fun notifyUpdate() {
        try {
            adapter.setItems(ArrayList(newItems))
            adapter.notifyDataSetChanged()
        } catch (e: IllegalStateException) {
            try {
                ExceptionReporter.report(e)
            } catch (e1: Throwable) {
            }
        }
    }

    if (recyclerView.isComputingLayout) {
        recyclerView.post { notifyUpdate() }
    } else {
        notifyUpdate()
    }
}


/**
 * Creates the feed FPS monitor and installs a new scroll listener. Any earlier listener held in
 * scrollListener is removed first, so a second call replaces it instead of adding a duplicate.
 */
fun AbsFeedFragment.initFrameRate(recyclerView: RecyclerView, enterFrom: String?) {
    val context: Context? = this.context
    if (context != null) {
        val monitor = FpsMonitor(context, "feed")
        monitor.setCallback(object : FpsMonitor.FpsEventSendCallBack {
            override fun onFpsReported(fps: Double) {
                val event = FeedFpsEvent().also {
                    it.categoryName = getCategoryName()
                    // Readings are capped at 60: 58.6 sends fpsValue 59 and fps 58.6, while 72.0
                    // sends 60 and 60.0.
                    it.fpsValue = if (fps > 60.0) 60 else fps.roundToInt()
                    it.fps = if (fps > 60.0) 60.0 else fps
                    it.enterFrom = enterFrom ?: "unknown"
                }

                sendEvent(event)
            }
        })
        fpsMonitor = monitor
    }

    if (scrollListener != null) {
        recyclerView.removeOnScrollListener(scrollListener!!)
    }
    scrollListener = object : RecyclerView.OnScrollListener() {
        private val touchSlop: Int

        init {
            // requireContext throws if the fragment is detached when the listener is built.
            touchSlop = ViewConfiguration.get(this@initFrameRate.requireContext()).scaledTouchSlop
        }

        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            super.onScrollStateChanged(recyclerView, newState)
            // isSynchronous is false only at idle and true in every other scroll state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                fpsMonitor?.stop()
                WhatsAppAnimationStrategy.isSynchronous = false

                // Apply the animation states queued while scrolling
                val instance = WhatsAppAnimationStrategy
                if (WhatsAppAnimationStrategy.strategyStateMap.isNotEmpty()) {
                    for ((key, value) in WhatsAppAnimationStrategy.strategyStateMap) {
                        instance.scheduleStrategy(key, value.interval, value.actionId)
                    }
                    WhatsAppAnimationStrategy.strategyStateMap.clear()
                }

                //监控
                if (pendingFlag.get()) {
                    impressionActor.safeOffer(
                        FeedPayload(
                            "timing_report",
                            impressionTracker().packImpressions()
                        )
                    )
                    // The flag is reset after the offer, so impressions gathered since the last
                    // idle are reported once.
                    pendingFlag.getAndSet(false)
                }

                //展示语音评论框
                if (BuzzFeedSPModel.audioCommentSwitcher.value) {
                    // audio_comment and follow_tip are keyed by name so that onScrolled can cancel
                    // them when the list moves past the slop again. The topic tip task is never
                    // cancelled there.
                    taskScheduler?.runAfterIdle(
                        this@initFrameRate.coroutineContextOf(),
                        BuzzFeedSPModel.audioPanelDelayShowDuration.value,
                        "audio_comment"
                    ) {
                        attachAudioPanelIfFindTarget()
                    }
                }

                //关注提示
                if (FollowGuideModel.shouldShowFollowIconTip()) {
                    taskScheduler?.runAfterIdle(
                        this@initFrameRate.coroutineContextOf(),
                        FollowGuideModel.followGuideConfig.value.showGuideStayTime * 1000,
                        "follow_tip"
                    ) {
                        checkShowFollowTip()
                    }
                }

                //附近
                if (BuzzNearbySpModel.nearbyEntranceConfig.value.showNearbyNewStyle) {
                }

                //话题
                taskScheduler?.runAfterIdle(
                    this@initFrameRate.coroutineContextOf(),
                    0,
                    "topic_background_tip"
                ) {
                    checkShowTopicBackgroundTip()
                }
                isDragging = false
            } else {
                WhatsAppAnimationStrategy.isSynchronous = true
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only moves beyond the touch slop start FPS sampling and cancel the pending follow
            // tip. The audio comment task is cancelled only while its switch is on.
            if (abs(dy) > touchSlop) {
                fpsMonitor?.start()
                taskScheduler?.cancelJob("follow_tip")
                if (BuzzFeedSPModel.audioCommentSwitcher.value) {
                    taskScheduler?.cancelJob("audio_comment")
                }
            }

            isDragging = abs(dy) > 0

            //话题文案实时检测
            val topicHelper = topicBackgroundGuide
            if (topicHelper != null) {
                // The popup is dismissed whenever the anchor is hidden, detached or not shown. An
                // anchor that is shown but wholly off screen dismisses the popup only if it is
                // showing.
                if (topicHelper.anchor.visibility != View.VISIBLE || topicHelper.anchor.parent == null || !topicHelper.anchor.isShown) {
                    topicHelper.dismissPopup()
                } else if (!topicHelper.anchor.getLocalVisibleRect(topicHelper.visibleRect)) {
                    if (topicHelper.popup.isShowing) {
                        topicHelper.dismissPopup()
                    }
                }
            }

            //关注提示
            val followGuide = followGuideView
            if (followGuide != null && followGuide.isShowing) {
                // Example with 48 dp at 144 px on a 1920 px screen: a position of 144 or less, or
                // a duration of 1776 or more, hides the guide.
                if (followGuide.position <= ScreenUtils.dpToPx(48) || followGuide.duration >= ScreenUtils.getScreenHeight(
                        this@initFrameRate.context
                    ) - ScreenUtils.dpToPx(48)
                ) {
                    followGuide.tryHide()
                }
            }
        }
    }
    recyclerView.addOnScrollListener(scrollListener!!)
}


/**
 * Picks the first visible card whose follow view passes checkIsFollowButtonShow and has
 * followStatus 5, and shows the tip only once followViewIndex reaches feedArticlePosition. Returns
 * early when the tip is off, the fragment is not resumed, a logged-in user already followed, or
 * the layout manager is not linear.
 */
private fun AbsFeedFragment.checkShowFollowTip() {
    if (!FollowGuideModel.followGuideConfig.value.isShowFollowIconTip) {
        return
    }

    if (isResumed == false) {
        return
    }

    if (FollowGuideModel.isUserDoFollowAction.typedValue && UserSessionManager.getInstance().isLogin) {
        return
    }

    val config = FollowGuideModel.followGuideConfig.value
    val recyclerView = recView
    val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
    var followViewIndex = layoutManager.findFirstVisibleItemPosition()
    var targetFollowView: View? = null
    val recView = recView
    recView?.let {
        val visibleCardViews = it.findVisibleCardViews() ?: return@let
        for (dataViewVisible in visibleCardViews) {
            val followView = dataViewVisible.headerView?.getFollowView() as? View
            if (followView == null) {
                continue
            }
            if (checkIsFollowButtonShow(followView)) {
                if (dataViewVisible.headerView?.getFollowView()?.followStatus == 5) {
                    targetFollowView = followView
                    break
                }
            }

            // The count goes up only for passed-over cards that have a follow view, because cards
            // without one skip this line. Example: first visible 4 with the second card chosen
            // gives 5.
            followViewIndex++
        }
    }

    // 确保feeditem显示了一定比例, 而且滚动超线位置后面
    if (targetFollowView != null && followViewIndex >= config.feedArticlePosition) {
        showFollowTip(targetFollowView!!)
    }
}


/**
 * Finds the first visible card whose topic background view is shown and ends above the
 * three-quarter line, then shows a TopicBackgroundGuide on it if an activity is attached.
 */
private fun AbsFeedFragment.checkShowTopicBackgroundTip() {
    // Return when the fragment is in the background, unless the switch allows showing anyway
    if (!BuzzModelConfig.topicBackgroundTipForceShow.value && !isResumed) {
        return
    }

    // Get the target topic background view
    var topicBackgroundView: View? = null
    recView?.let {
        val visibleCardViews = it.findVisibleCardViews() ?: return@let
        cardView@ for (dataViewVisible in visibleCardViews) {
            val topicBackgoundView =
                dataViewVisible.headerView?.getTopicBackgoundView() ?: continue@cardView

            // Check if the topic background view is visible
            val isVisible = topicBackgoundView.visibility == View.VISIBLE &&
                    topicBackgoundView.parent != null &&
                    topicBackgoundView.isShown

            // Check if the bottom of the topic background view is above three quarters of the screen height
            val rv = Rect()
            topicBackgoundView.getGlobalVisibleRect(rv)
            // Example: a 2000 px screen sets the line at 1500.0, so a bottom of 1499 qualifies and
            // 1500 does not.
            val isBelowFourth = rv.bottom < ScreenUtils.getScreenHeight(context) * 0.75

            if (isVisible && isBelowFourth) {
                topicBackgroundView = topicBackgoundView
            }

            if (topicBackgroundView != null) {
                break@cardView
            }
        }
    }

    // Return if topic background is null
    if (topicBackgroundView == null) {
        return
    }

    // Show topic tip bubble
    activity?.let {
        // The new guide replaces topicBackgroundGuide, which onScrolled reads to dismiss it.
        topicBackgroundGuide?.dismissPopup()
        topicBackgroundGuide =
            TopicBackgroundGuide(it, topicBackgroundView!!)
        topicBackgroundGuide?.showIfNeeded()
    }
}
