/*
 * Runs a scrollable content feed inside a fragment. A FeedDataSource view model supplies the data,
 * and this base class turns it into RecyclerView updates, a pull-to-refresh spinner, a load-more
 * footer and an empty view. onCreate binds the feed engine, starts the impression actor, registers
 * the EventBus extensions and observes the view model, so setupFeedViewModel must assign viewModel
 * first. The root view, list and adapter are built once and reused when the view is recreated.
 * setRefreshState drives refresh transitions, and onRefreshData applies results or keeps them in
 * pendingData until onResume.
 */
package com.ss.android.buzz.feed.framework

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider
import com.bytedance.i18n.business.follow.service.FollowGuideView
import com.ss.android.utils.kit.DebugUtils
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonObject
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.monitor.fps.FpsMonitor
import com.ss.android.application.article.share.data.VideoShareParams
import com.ss.android.application.article.video.DataLoaderRegistry
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.api.VideoPlayerLifecycle
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.BuzzCoverEnv
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.audio.comments.AudioCommentsHelper
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.home.category.CategoryFragment
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.BuzzActionEvent
import com.ss.android.buzz.extensions.safeOffer
import com.ss.android.buzz.feed.BuzzFeedSPModel
import com.ss.android.buzz.feed.ad.view.IAdView
import com.ss.android.buzz.feed.analyse.AnalyseCollector
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.component.head.topicbackground.TopicBackgroundGuide
import com.ss.android.buzz.feed.component.interactionbar.helper.WhatsAppAnimationStrategy
import com.ss.android.buzz.feed.component.mediacover.helper.VideoPlayerHelper
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.dagger.FeedDependencies
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.framework.base.FeedDataSource
import com.ss.android.buzz.feed.framework.event.FeedDataRefreshedEvent
import com.ss.android.buzz.feed.framework.extend.BuzzFeedEventSubscriber
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.feed.framework.extend.FeedHost
import com.ss.android.buzz.feed.framework.headerfooter.HeaderFooterFactory
import com.ss.android.buzz.feed.framework.headerfooter.LoadFooterModel
import com.ss.android.buzz.feed.framework.headerfooter.LoadFooterViewBinder
import com.ss.android.buzz.feed.lifecycle.AbsRecycleViewItemStateOwner
import com.ss.android.buzz.feed.lifecycle.IRecycleViewItemStateObserver
import com.ss.android.buzz.feed.streamprovider.engine.BuzzStreamDataEngine
import com.ss.android.buzz.feed.streamprovider.engine.PreloadInterceptor
import com.ss.android.buzz.feed.streamprovider.engine.PreloadTask
import com.ss.android.buzz.immersive.BuzzImmersiveActivity
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.buzz.counter.Counter
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.iconfont.IconDrawableBuilder
import com.bytedance.common.utility.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkMonitor
import com.ss.android.storage.PerfTracker
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.base.page.ArticleRecycleViewBase
import com.ss.android.uilib.base.page.VisibilityListener
import com.ss.android.uilib.feed.LayoutManagerHelper
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.uilib.feed.status.FeedStatusController
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import com.ss.android.utils.queue.PreloadQueue
import com.ss.ttvideoframework.control.FragmentHolder
import com.ss.ttvideoframework.control.FragmentRef
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

/**
 * Base for feed pages. It implements FeedHost for the extensions and adapter, KeyProvider (its key
 * is the category name), AbsRecycleViewItemStateOwner through itemStateObservers, and Counter
 * through setCount. Subclasses fill in the abstract factories at the bottom: layout, list,
 * adapter, view model, empty and full-screen layouts, impression objects and feed engine.
 */
abstract class AbsFeedFragment : CategoryFragment(), FeedHost, KeyProvider,
    AbsRecycleViewItemStateOwner,
    Counter {

    /**
     * Created once in onViewCreated and kept for the fragment's lifetime, so a recreated view
     * reuses the same adapter and items. It stays null before the first onViewCreated, and the
     * methods that use it return early or do nothing in that case.
     */
    var adapter: FeedExtendAdapter? = null
    var refreshLayout: SwipeRefreshLayoutCustom? = null
    /**
     * Inflated only once in onCreateView. onDestroyView detaches it from its parent but keeps the
     * reference, so the next onCreateView can return the same tree.
     */
    var rootView: View? = null
    var followGuideView: FollowGuideView? = null
    var secondFollowGuideView: FollowGuideView? = null
    var topicBackgroundGuide: TopicBackgroundGuide? = null
    var networkMonitor: NetworkMonitor? = null
    /**
     * Only removed in onDestroyView. The listeners that onViewCreated adds are attached directly
     * to the list and are not stored here.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Holds a snapshot that onRefreshData received while it could not show it, either because the
     * fragment was not added or the adapter did not exist yet. onResume replays it once
     * pendingRefresh is set.
     */
    var pendingData: AggregatedCardData? = null
    var handler: Handler? = null
    var dataLoaded = false
    var created = false
    /**
     * Cancelled in onDestroy, together with the other background work this fragment owns.
     */
    var loadJob: Job? = null
    /**
     * Must be assigned by setupFeedViewModel, which onCreate calls before it observes the
     * LiveData. Reading it earlier throws UninitializedPropertyAccessException, for example
     * through getFeedDataSource, postEvent, clearFeed or loadMore.
     */
    lateinit var viewModel: FeedDataSource
    /**
     * When true, loadMoreIfNeeded never starts a load. This field is separate from the overridable
     * loadMoreDone() hook.
     */
    var loadMoreDone = false
    /**
     * Created in onCreate with unbounded capacity. onPause offers the packed impressions to it,
     * and onDestroy closes it.
     */
    lateinit var impressionActor: SendChannel<FeedPayload>
    /**
     * Set each time the page becomes visible. When the page hides, onFeedInvisible receives the
     * time elapsed since this value. For example, a page shown at 10,000 ms and hidden at 13,500
     * ms reports 3,500.
     */
    var lastResumeTime: Long = 0
    /**
     * Copied from the data's extend model on each refresh. It decides whether the normal-state
     * footer shows MORE, and loadMoreIfNeeded only loads while it is true.
     */
    var hasMore = false
    var fpsMonitor: FpsMonitor? = null
    var taskScheduler: TaskScheduler? = null
    /**
     * A LinkedHashMap, so environments keep the order in which they were added when events are
     * dispatched to their observers.
     */
    override val itemStateObservers: MutableMap<BuzzCoverEnv, MutableList<IRecycleViewItemStateObserver>> =
        LinkedHashMap()
    /**
     * Resolved from the first registered ConfigHolder while the fragment is being constructed. It
     * is then passed, together with networkClient, to the audio panel and AudioCommentsHelper.
     */
    val appConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    val networkClient: NetworkClient = NetworkClient.getDefault()
    val mVideoPlayerHelper: VideoPlayerHelper by lazy { VideoPlayerHelper() }
    var videoDownloadUtils: IVideoDownloadUtils? =
        ServiceRegistry.getFirst(VideoServiceProvider::class.java).getDownloadUtils()
    /**
     * Holds actions that execute() could not run because the page was inactive. onResume drains
     * them 1500 ms later.
     */
    var pendingActions: MutableList<() -> Unit> = ArrayList()
    var actionBarStyle = BuzzActionBarStyle.V2
    /**
     * Read only through isVisible2, which the double-tap handlers consult.
     */
    var refreshing = AtomicBoolean(false)
    /** Set every minute while the page lives (MarkActiveLoop); the idle list then reports its timing. */
    val pendingFlag = AtomicBoolean(false)
    /** The list moved in its last scroll callback (initFrameRate's listener). */
    var isDragging = false
    /**
     * Filled by bindItem without duplicates (contains uses equals). onResume moves the cards to
     * the top of the list 500 ms after resuming.
     */
    private val pendingCards: MutableList<ArticleCardData> = ArrayList()
    /**
     * Emptied at the start of every loadMore.
     */
    val pendingStates = HashMap<String, Boolean>()
    /**
     * When false, createRefreshLayout disables the swipe layout, so pulling down never triggers a
     * refresh.
     */
    open val isSwipeEnabled: Boolean = true
    /**
     * Holds the current refresh state. transitionTo reports whether the state actually changed,
     * and setRefreshState acts only on a change. isActive is true only in the normal state.
     */
    var refreshState = RefreshState()
    /**
     * Assigned once in onViewCreated. The observable callback does nothing, so the delegate
     * behaves like a plain nullable property.
     */
    var recView: MainFeedRecView? by Delegates.observable<MainFeedRecView?>(null) { _, _, _ -> }
    /**
     * A single instance registered as the adapter's footer. setLoadFooterState edits it in place
     * and rebinds only its row.
     */
    val loadFooterModel: LoadFooterModel by lazy { LoadFooterModel() }
    /**
     * createEmptyLayout runs on first access and its result is cached, including null. A null
     * layout makes updateEmptyLayout a no-op for the fragment's lifetime.
     */
    private val emptyLayout: ViewGroup? by lazy { createEmptyLayout() }
    /**
     * onCreate reads this property only to force the subclass layout to be created early.
     */
    private val fullScreenLayout: ViewGroup? by lazy { createFullScreenLayout() }
    /**
     * Set together with pendingData. onResume uses compareAndSet, so one parked snapshot is
     * replayed at most once.
     */
    protected val pendingRefresh = AtomicBoolean(false)
    /**
     * Shared with the feed engine through FeedDependencies and registered with DataLoaderRegistry
     * in onCreate and onResume, then removed in onStop. loadFeed and onDestroy clear it, and
     * onPageScrolled moves its start and end window to the visible video cards.
     */
    var preloadQueue = PreloadQueue(2)
    /**
     * True only until the end of the first onResume. So the automatic refresh and the network
     * listener registration happen on the first resume only.
     */
    var shouldAutoRefresh = true
    /**
     * Registered in onCreate. When shown, it records the time, notifies the subclass, sends RESUME
     * to the item observers and schedules autoplay. When hidden, it sends PAUSE, reports the
     * visible duration and closes the topic background popup.
     */
    var visibilityListener: VisibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                lastResumeTime = System.currentTimeMillis()
                onFeedVisible(lastResumeTime)
                dispatchItemStateEvent(AbsRecycleViewItemStateOwner.Event.RESUME)
                AutoPlayHelper.scheduleAutoPlay(recView)
                return
            }
            dispatchItemStateEvent(AbsRecycleViewItemStateOwner.Event.PAUSE)
            onFeedInvisible(System.currentTimeMillis() - lastResumeTime)
            topicBackgroundGuide?.dismissPopup()
        }
    }
    /**
     * Lets the very first refreshOnStart load even without network when isPreloadEnabled is true.
     * It is cleared after each refreshOnStart call.
     */
    var firstLoad = true
    private val videoPlayListener: VideoPlayerLifecycle.VideoPlayerListener = object : VideoPlayerLifecycle.VideoPlayerListener {}
    /**
     * Registered in onViewCreated and unregistered in onDestroyView. Only removals refresh the
     * empty layout here; inserts are covered by the item bind listener.
     */
    private val adapterObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateEmptyLayout()
        }
    }
    /**
     * createExtenders runs once on first access. The same instances are registered with EventBus
     * in onCreate and unregistered in onDestroy.
     */
    private val feedBridges: List<FeedExtension> by lazy { createExtenders() }
    /**
     * Added to the network monitor during the first resume that auto-refreshes, and removed in
     * onDestroy.
     */
    private val networkListener: NetworkMonitor.NetworkChangeListener = NetworkChangeListener(this)
    /**
     * Falls back to the application context when the fragment is detached. The analyse config is
     * read once, on first access.
     */
    val mFeedAnalyseManager: FeedAnalyseLogger by lazy {
        val feedContext = context ?: BaseApplication.getInstance()
        val analyseConfig = BuzzFeedSPModel.buzzAnalyseConfig.value
        AnalyseCollector(feedContext, analyseConfig)
    }
    /**
     * Names the event after the category and adds the concrete fragment's simple class name, so
     * each subclass reports separately.
     */
    val mFeedAnalyseGroup: AnalyseEvent by lazy {
        object : AnalyseEvent {
            override fun getEventName(): String {
                return getCategoryName()
            }

            override fun getEventParams(): JsonObject {
                val params = JsonObject()
                params.addProperty("fragment_name", this@AbsFeedFragment.javaClass.simpleName)
                return params
            }
        }
    }
    /**
     * Runs on every adapter bind, so the empty layout is re-evaluated whenever rows appear.
     */
    private val itemBindListener: FeedExtendAdapter.ItemBindListener = object : FeedExtendAdapter.ItemBindListener {
        override fun onBindItem(holder: RecyclerView.ViewHolder, index: Int) {
            updateEmptyLayout()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
    }

    fun setEnterBy(enterBy: String) {
        pageStatistic.putString("Enter By", enterBy, true)
    }

    /**
     * Returns early when both state and text are unchanged, which avoids needless rebinds. The
     * model is updated even when the adapter or list is missing, so the footer shows the latest
     * state once it binds. A negative index means the footer is not in the adapter, and nothing is
     * notified.
     */
    fun setLoadFooterState(state: LoadFooterModel.LoadState, text: String?) {
        if (loadFooterModel.loadState == state && loadFooterModel.footerText == text) {
            return
        }
        loadFooterModel.loadState = state
        loadFooterModel.footerText = text
        val adapter = adapter ?: return
        val position = adapter.indexOfItem(loadFooterModel)
        val recView = recView ?: return
        if (position >= 0) {
            notifyItemChangedSafely(recView, adapter, position)
        }
    }

    /**
     * Cards are queued rather than shown at once. They reach the list in onResume.
     */
    override fun bindItem(card: ArticleCardData) {
        if (!pendingCards.contains(card)) {
            pendingCards.add(card)
        }
    }

    override fun getFeedDataSource(): FeedDataSource = viewModel

    /** A refresh is running (the double-tap handlers reload only when none is). */
    override fun isVisible2(): Boolean = refreshing.get()

    /** A feed's category is the key its fragment gives (KeyProvider). */
    override fun getCategoryName(): String = key

    /** The subscriber updates the matching cards itself; the list has nothing more to do. */
    override fun postEvent(event: TimedEvent) {
    }

    /**
     * Null is ignored. Otherwise the item is wrapped in a one-element list and inserted at index 0
     * of the data source, not of the adapter.
     */
    fun postEvent(item: FeedItem?) {
        if (item == null) {
            return
        }
        val list = ArrayList<FeedItem>()
        list.add(item)
        viewModel.insertItems(list, 0)
    }

    /**
     * Applies a refreshed snapshot. An initialized snapshot switches to the normal state. When it
     * is visible, the list scrolls to the top and its items are replaced; an empty adapter is also
     * replaced outright; otherwise old and new lists are diffed. An uninitialized snapshot goes to
     * the failure check. In every attached case the empty state is updated and
     * FeedDataRefreshedEvent is posted.
     */
    open fun onRefreshData(data: AggregatedCardData) {
        if (isAdded) {
            val adapter = adapter
            if (adapter != null) {
                hasMore = data.extendDataModel.loading
                if (data.extendDataModel.initialized) {
                    PerfTracker.fromCache = data.extendDataModel.hasMore
                    showNormal()
                    onRawDataReceived(data, data.extendDataModel.visible)
                    PerfTracker.feedPullEnd = System.currentTimeMillis()
                    if (data.extendDataModel.visible) {
                        adapter.defaultIndex = -1
                        recView?.scrollToPosition(0)
                        if (isSwipeEnabledAfterRefresh()) {
                            AutoPlayHelper.scheduleAutoPlay(recView)
                        }
                        val currentTimeMillis = System.currentTimeMillis()
                        // Only the first display is recorded. Later refreshes leave
                        // feedDisplayBegin untouched once it is positive.
                        if (PerfTracker.feedDisplayBegin <= 0L) {
                            PerfTracker.feedDisplayBegin = currentTimeMillis
                        }
                        updateItemsSafely(recView!!, adapter, data.cardDataModels)
                    } else if (adapter.getContentItems().size <= 0) {
                        updateItemsSafely(recView!!, adapter, data.cardDataModels)
                    } else {
                        val adapterNotNullItems = adapter.items
                        // The adapter's items include headers and footer, so the new list is
                        // wrapped the same way to keep positions aligned. setItems runs before
                        // dispatchUpdatesTo so that the adapter reads the new list when it is
                        // notified.
                        val diffResult = DiffUtil.calculateDiff(
                            calculateDiff(adapterNotNullItems, adapter.wrapWithHeaderFooter(data.cardDataModels))
                        )
                        adapter.setItems(data.cardDataModels)
                        diffResult.dispatchUpdatesTo(adapter)
                    }
                    checkAutoRefreshAfterRefreshSuccess(data, adapter)
                } else {
                    checkAutoRefreshAfterRefreshFailure(data)
                }
                recView?.updateEmptyState()
                updateEmptyLayout()
                EventBus.getDefault().post(FeedDataRefreshedEvent())
                return
            }
        }
        // Keep the data until the fragment can show it again
        pendingData = data
        pendingRefresh.set(true)
    }

    /**
     * Looks up each card by equals and removes it with its own notification, so later indices
     * reflect earlier removals. A card that is not found (-1) is skipped.
     */
    fun removeCards(cardModelList: List<FeedItem>) {
        for (card in cardModelList) {
            val index = adapter?.items?.indexOf(card) ?: 0
            if (index >= 0) {
                adapter?.items?.removeAt(index)
                adapter?.notifyItemRemoved(index)
            }
        }
        updateEmptyLayout()
    }

    open fun insertCards(cardModelList: List<FeedItem>, position: Int) {
        // The position counts content items only, so the header count is added. For example, with
        // 2 headers, position 0 becomes adapter index 2.
        val insertPosition = position + (adapter?.headers?.size ?: 0)
        val items = adapter?.items as? MutableList<Any?>
        items?.let {
            // An UnsupportedOperationException, such as from a read-only list, is reported and
            // swallowed. Scrolling and the empty-layout update still run afterwards.
            try {
                it.addAll(insertPosition, cardModelList)
                adapter?.notifyItemRangeInserted(insertPosition, cardModelList.size)
            } catch (e: UnsupportedOperationException) {
                ExceptionReporter.reportException(
                    Exception(
                        "MainFeedFragment UnsupportedOperationException: fragment="
                                + javaClass.name + ", items=" + it.javaClass.name
                    )
                )
                Unit
            }
        } ?: run {
            // When items cannot be cast to a mutable list, debug builds throw. Other builds
            // replace the whole list with just the new cards.
            if (DebugUtils.isDebug()) {
                throw ClassCastException("insert()-1   items cannot be casted to MutableList<Any>!")
            }
            adapter?.setItems(ArrayList(cardModelList))
            adapter?.notifyDataSetChanged()
        }
        recView?.let { recyclerView ->
            val layoutManager = recyclerView.layoutManager
            // GridLayoutManager extends LinearLayoutManager, so grids also take the first branch.
            // Either way, the first inserted card lands at the top with no offset.
            when (layoutManager) {
                is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(insertPosition, 0)
                is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(insertPosition, 0)
                else -> recyclerView.scrollToPosition(insertPosition)
            }
            AutoPlayHelper.scheduleAutoPlay(recyclerView)
        }
        updateEmptyLayout()
    }

    /**
     * Runs the action immediately while the page is active. Otherwise it waits in pendingActions
     * until onResume.
     */
    override fun execute(action: () -> Unit) {
        if (isPageActive()) {
            action()
            return
        }
        pendingActions.add(action)
    }

    /**
     * Nothing is posted before the list exists. When the list exists, a FragmentRef is posted on
     * show and a FragmentHolder on hide.
     */
    override fun notifyVisibilityChanged(isVisible: Boolean, tNow: String?) {
        super.notifyVisibilityChanged(isVisible, tNow)
        if (recView != null) {
            if (isVisible) {
                EventBus.getDefault().post(FragmentRef(this))
                return
            }
            mVideoPlayerHelper
            EventBus.getDefault().post(FragmentHolder(this))
        }
    }

    /**
     * Calls the data source's loadMore. showNetworkError reaches this when the network is
     * available.
     */
    fun clearFeed() {
        viewModel.loadMore()
    }

    fun showLoading() {
        setRefreshState(RefreshState.State.loading, true)
    }

    fun showNormal() {
        setRefreshState(RefreshState.State.normal, true)
    }

    override fun getHostContext(): Context? = context

    fun getRecyclerView(): RecyclerView? = recView

    /**
     * True only while the refresh state is normal.
     */
    override fun isActive(): Boolean {
        return RefreshState.State.normal == refreshState.state
    }

    override fun onRefresh() {
        recView?.updateEmptyState()
    }

    override fun onStop() {
        super.onStop()
        DataLoaderRegistry.getInstance().removeListener(preloadQueue)
    }

    /**
     * Reached from the loading transition. With network it asks the data source for more. Without
     * network it shows a toast and returns to normal, which rebuilds the footer from hasMore.
     */
    private fun showNetworkError() {
        if (networkMonitor?.isNetworkAvailable() == true) {
            clearFeed()
            return
        }
        showToastIfVisible(rootView, R.string.kj)
        showNormal()
    }

    /**
     * Empties the list and enters the pulling state with the spinner shown. That transition then
     * runs refreshOnStart.
     */
    open fun resetFeed() {
        adapter?.setItems(ArrayList<Any>())
        adapter?.notifyDataSetChanged()
        setRefreshState(RefreshState.State.pulling, true)
    }

    /**
     * Returns false while an unfinished activity is attached. It returns true when the activity is
     * finishing or the fragment is detached.
     */
    override fun canLoadMore(): Boolean {
        val activity = activity
        if (activity != null) {
            if (!activity.isFinishing) {
                return false
            }
        }
        return true
    }

    /**
     * Counts content items only, so headers and the footer do not count. A missing adapter counts
     * as empty.
     */
    open fun isFeedEmpty(): Boolean = (adapter?.getContentItems()?.size ?: 0) <= 0

    override fun handleBackPress(): Boolean {
        mVideoPlayerHelper
        return super.handleBackPress()
    }

    open fun createExtenders(): List<FeedExtension> {
        val extenders = ArrayList<FeedExtension>()
        extenders.add(BuzzFeedEventSubscriber(this))
        return extenders
    }

    /**
     * Called only from the pulling transition. It loads when the network is up, or offline on the
     * first load when isPreloadEnabled is true. Otherwise it shows a toast, updates the empty
     * view, calls the loadMoreDone hook and returns to normal.
     */
    private fun refreshOnStart() {
        if (networkMonitor?.isNetworkAvailable() == true) {
            loadMore()
        } else if (firstLoad && isPreloadEnabled()) {
            loadMore()
        } else {
            showToastIfVisible(rootView, R.string.kj)
            updateEmptyLayout()
            loadMoreDone()
            showNormal()
        }
        firstLoad = false
    }

    /**
     * EventBus throws when a subscriber is registered twice, so each extension is checked first.
     */
    private fun registerExtenders() {
        for (extender in feedBridges) {
            if (!EventBus.getDefault().isRegistered(extender)) {
                EventBus.getDefault().register(extender)
            }
        }
    }

    /**
     * When the list is not at the top, it jumps to position 0 and returns true to consume the
     * gesture. At the top, or with no list, it returns false.
     */
    fun onTouchSwipeRefresh(): Boolean {
        val recyclerView: RecyclerView = recView ?: return false
        val firstVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisiblePosition =
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        if (!recyclerView.canScrollVertically(-1)) {
            return false
        }
        recyclerView.scrollToPosition(0)
        return true
    }

    /**
     * Acts only when the empty layout exists and has children. Otherwise its visibility is left as
     * it is.
     */
    fun updateEmptyLayout() {
        val emptyLayout = emptyLayout ?: return
        if (emptyLayout.childCount > 0) {
            if (isFeedEmpty()) {
                emptyLayout.visibility = View.VISIBLE
                return
            }
            emptyLayout.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The retained root view must lose its parent, or adding it again in the next onCreateView
        // would throw.
        val parent = rootView?.parent as? ViewGroup
        parent?.removeView(rootView)
        scrollListener?.let { listener ->
            recView?.removeOnScrollListener(listener)
            scrollListener = null
        }
        mVideoPlayerHelper
        // Unregistering an observer that is not registered throws IllegalStateException, so the
        // call is guarded.
        try {
            adapter?.unregisterAdapterDataObserver(adapterObserver)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Pauses impression tracking, sends the packed impressions to the actor tagged "onInvisible"
     * and starts loading the analyse events in a coroutine.
     */
    override fun onPause() {
        super.onPause()
        impressionTracker().pauseImpressions()
        mVideoPlayerHelper
        context
        impressionActor.safeOffer(FeedPayload("onInvisible", impressionTracker().packImpressions()))
        launch {
            mFeedAnalyseManager.loadEvents()
        }
    }

    /**
     * Clears the shared WhatsAppAnimationStrategy maps before asking the data source to refresh.
     * Running jobs and animator sets are cancelled first, so no animation keeps running on cards
     * that are about to be replaced.
     */
    fun loadMore() {
        pendingStates.clear()
        for ((_, animation) in WhatsAppAnimationStrategy.strategyJobMap) {
            animation.job?.cancel()
        }
        WhatsAppAnimationStrategy.strategyJobMap.clear()
        for ((_, animatorSets) in WhatsAppAnimationStrategy.animatorSetMap) {
            for (animatorSet in animatorSets) {
                animatorSet.cancel()
            }
        }
        WhatsAppAnimationStrategy.animatorSetMap.clear()
        WhatsAppAnimationStrategy.strategyStateMap.clear()
        viewModel.refresh()
    }

    /**
     * Loads once the visible window plus the preload count reaches the item count, which includes
     * headers and the footer. For example, with first 10, last 14 and preload 5, the threshold is
     * 10+5+5=20: 20 items loads, 21 does not. The state transition comes last, so it is attempted
     * only when the other checks pass, and the stat event is sent only when the state actually
     * changed.
     */
    fun loadMoreIfNeeded() {
        val layoutManager = recView?.layoutManager
        val currentItemCount = layoutManager?.itemCount ?: 0
        val first = LayoutManagerHelper.getFirstVisiblePosition(layoutManager)
        val visibleItemCount = LayoutManagerHelper.getLastVisiblePosition(layoutManager) - first + 1
        if (!loadMoreDone) {
            val hasSelectLanguage = BuzzSPModel.hasSelectLanguage.value
            if (hasSelectLanguage && currentItemCount > 0
                && currentItemCount <= first + visibleItemCount + getPreloadCount()
                && hasMore && setRefreshState(RefreshState.State.loading, true)
            ) {
                BuzzStatEvents.RefreshEvent.sendRefreshEvent(context, "loadmore", pageStatistic)
            }
        }
    }

    /**
     * Inverts the style-to-categories map into category-to-style and caches it in the config until
     * shouldParser is set again. For example, {V1:[a,b]} becomes {a:V1, b:V1}, and a later style
     * overwrites a category that appears twice. valueOf throws for unknown names; the error is
     * reported and the previous style is kept.
     */
    open fun loadCategoryStyle() {
        try {
            val config = BuzzSPModel.buzzActionBarStyleConfig.value
            if (config.categoryStyle2 == null || config.shouldParser) {
                config.categoryStyle2 = LinkedHashMap()
                val categoryStyle = config.categoryStyle
                if (categoryStyle != null) {
                    for ((style, categories) in categoryStyle) {
                        for (category in categories) {
                            config.categoryStyle2!![category] = style
                        }
                    }
                }
                config.shouldParser = false
            }
            val style = config.categoryStyle2?.get(getCategoryName())
            if (style != null) {
                actionBarStyle = BuzzActionBarStyle.valueOf(style)
            }
        } catch (e: Throwable) {
            ExceptionReporter.reportException(e)
        }
    }

    /**
     * Releases what onCreate and onResume set up: EventBus extensions, the network listener, the
     * impression actor, the list's adapter, the preload queue and the load job.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (extender in feedBridges) {
            if (EventBus.getDefault().isRegistered(extender)) {
                EventBus.getDefault().unregister(extender)
            }
        }
        networkMonitor?.removeListener(networkListener)
        impressionActor.close()
        recView?.adapter = null
        preloadQueue.clearAll()
        loadJob?.cancel()
        ServiceRegistry.getFirst(AudioPanelProvider::class.java).getPanelForFragment(this)
    }

    /**
     * Resumes impressions, schedules the queued cards after 500 ms and the queued actions after
     * 1500 ms, and auto-refreshes on the first resume when shouldAutoPlay allows it. It then
     * replays any parked snapshot and re-registers the preload queue that onStop removed.
     */
    override fun onResume() {
        super.onResume()
        if (isPreloadEnabled2()) {
            recView?.needPreload = true
        }
        impressionTracker().resumeImpressions()
        if (pendingCards.size > 0) {
            val list = ArrayList(pendingCards)
            pendingCards.clear()
            recView?.postDelayed({
                insertCards(list, 0)
            }, 500L)
        }
        if (pendingActions.size > 0) {
            rootView?.postDelayed({
                // The actions are copied and the list cleared before running them, so an action
                // that queues another does not modify the list while it is being iterated.
                val actions = ArrayList(pendingActions)
                pendingActions.clear()
                actions.forEach { it() }
            }, 1500L)
        }
        mVideoPlayerHelper.let { context }
        if (shouldAutoRefresh) {
            if (shouldAutoPlay()) {
                BuzzStatEvents.RefreshEvent.sendRefreshEvent(context, "auto", pageStatistic)
                loadFeed(0L, showAutoRefreshProgress())
            }
            networkMonitor?.addListener(networkListener)
        }
        if (pendingRefresh.compareAndSet(true, false)) {
            val data = pendingData
            if (data != null) {
                onRefreshData(data)
                pendingData = null
            }
        }
        DataLoaderRegistry.getInstance().addListener(preloadQueue)
        shouldAutoRefresh = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Enters the pulling state. The argument controls whether the swipe spinner is shown.
     */
    fun updateActive(show: Boolean) {
        setRefreshState(RefreshState.State.pulling, show)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Only when the new count equals the stored count and the page is visible does it send a
     * click_tab refresh event and reload after 100 ms with the spinner.
     */
    override fun setCount(count: Int) {
        if (this.count == count && isVisible) {
            BuzzStatEvents.RefreshEvent.sendRefreshEvent(context, "click_tab", pageStatistic)
            loadFeed(100L, true)
        }
    }

    /**
     * Returns the first ArticleCardData whose itemId matches, or null when none does or there is
     * no adapter.
     */
    fun findCardById(cardId: Long): ArticleCardData? {
        val item = adapter?.items?.find { it is ArticleCardData && it.itemId == cardId }
        return item as? ArticleCardData
    }

    /**
     * On hide, pauses the presenter of every attached ad row. Showing the page again does not
     * resume them here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mVideoPlayerHelper
        }
        val recView = recView ?: return
        for (child in recView.children) {
            val adView = child as? IAdView ?: continue
            val presenter = adView.presenter
            if (presenter != null && hidden) {
                presenter.onPause()
            }
        }
    }

    /**
     * Copies "Enter By" and "view_tab" into the page statistics. Any exception while reading the
     * bundle is swallowed, so bad arguments leave the statistics unset.
     */
    open fun handleArguments(bundle: Bundle?) {
        // Falls back to the fragment arguments when no bundle is given.
        val arguments = bundle ?: arguments
        try {
            val enterBy = arguments?.getString("Enter By")
            if (enterBy != null) {
                setEnterBy(enterBy)
            }
            val viewTab = arguments?.getString("view_tab")
            if (viewTab != null) {
                pageStatistic.putString("view_tab", viewTab, false)
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Finds the layout under the fragment's view rather than the rootView parameter. The !!
     * operators throw if either is missing.
     */
    open fun createRefreshLayout(rootView: View): SwipeRefreshLayoutCustom {
        val refreshLayout = view!!.findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.rw))
        refreshLayout.setDistanceToTriggerSync(300)
        refreshLayout.setProgressBackgroundColorSchemeColor(resources.getColor(R.color.e3))
        refreshLayout.setSize(1)
        if (!isSwipeEnabled) {
            refreshLayout.isEnabled = false
        }
        return refreshLayout
    }

    /**
     * Notifying while the RecyclerView computes layout throws IllegalStateException, so such
     * positions are posted to run afterwards. Any exception that still occurs is reported and
     * ignored.
     */
    open fun notifyItemsChanged(positions: List<Int>) {
        val notifyChanged: (Int) -> Unit = { position ->
            try {
                adapter?.notifyItemChanged(position)
            } catch (e: IllegalStateException) {
                try {
                    ExceptionReporter.reportException(e)
                } catch (ignore: Throwable) {
                }
            }
        }
        val recView = recView ?: return
        for (position in positions) {
            if (!recView.isComputingLayout) {
                notifyChanged(position)
                continue
            }
            recView.post { notifyChanged(position) }
        }
    }

    /**
     * The order matters. Statistics and engine binding come first, then the optional audio panel,
     * then arguments and the impression actor. setupFeedViewModel must run before the seven
     * LiveData observers are attached, because viewModel is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
        pageStatistic.putString("category_name", getCategoryName(), false)
        pageStatistic.putString("download_position", "channel", false)
        pageStatistic.putString("favor_position", "channel", false)
        pageStatistic.putString("video_position", "channel", false)
        pageStatistic.putString("comment_view_position", "channel", false)
        networkMonitor = NetworkMonitor.getInstance()
        taskScheduler = TaskScheduler(requireContext())
        DataLoaderRegistry.getInstance().addListener(preloadQueue)
        getFeedEngine().bindFragment(
            coroutineContextOf(), this,
            FeedDependencies(videoDownloadUtils, preloadQueue), null
        )
        if (BuzzFeedSPModel.enableAudioComment.value) {
            if (handler == null) {
                handler = Handler(Handler.Callback { false })
            }
            val audioPanelProvider = ServiceRegistry.getFirst(AudioPanelProvider::class.java)
            val commentsModel = audioPanelProvider.getCommentsModel()
            val audioController = audioPanelProvider.createPanel(appConfig, networkClient, commentsModel)
            val panelViewModel = audioPanelProvider.createViewModelForFragment(this, audioController, coroutineContextOf())
            panelViewModel.voiceState.observe(this, Observer<IAudioPanelViewModel.AudioVoiceState> { })
            panelViewModel.recordState.observe(this, Observer<IAudioPanelViewModel.AudioRecordState> { })
            audioPanelProvider.getPanelForFragment(this)
            // Immersive pages use entrance type 0, other feeds 1
            val entranceType = if (context is BuzzImmersiveActivity) 0 else 1
            // The helper receives the impression tracker cast to ImpressionManager<EventRecord>.
            // The cast throws if a subclass's tracker is not one.
            AudioCommentsHelper(
                this, coroutineContextOf(), appConfig, networkClient, requireContext(),
                panelViewModel, true, entranceType, commentsModel, this, impressionGroup(),
                impressionTracker() as ImpressionManager<EventRecord>
            )
            (getFeedEngine() as? BuzzStreamDataEngine)?.audioController = audioController
        }
        handleArguments(arguments)
        // A capacity of Int.MAX_VALUE makes the channel unbounded, so the offers in onPause are
        // never refused for being full.
        impressionActor = GlobalScope.actor<FeedPayload>(ThreadPools.backgroundDispatcher, Int.MAX_VALUE) {
            with(ImpressionCollector(this@AbsFeedFragment)) { collect() }
        }
        loadJob = launch(ThreadPools.backgroundDispatcher) {
        }
        mVideoPlayerHelper
        fullScreenLayout
        mVideoPlayerHelper.playMode = 1
        mVideoPlayerHelper.playListener = videoPlayListener
        registerExtenders()
        pageStatistic.putString("vote_position", "channel", false)
        addVisibilityListener(visibilityListener)
        setupFeedViewModel()
        viewModel.state.observe(this, FeedDataObserver(this))
        viewModel.itemsLive.observe(this, FeedListObserver(this))
        viewModel.positions.observe(this, ListUpdateObserver(this))
        viewModel.refreshState.observe(this, LoadStateObserver(this))
        viewModel.count.observe(this, PositionObserver(this))
        viewModel.loadState.observe(this, RefreshObserver(this))
        viewModel.event.observe(this, ReloadObserver(this))
    }

    override fun shareVideo(e: VideoShareParams) {
        // Inside a slide-close activity, the focused media interceptors are paused or resumed
        // according to the enabled flag, and the method returns.
        if (activity is BuzzAbsSlideCloseActivity) {
            val slideActivity: BuzzAbsActivity? = activity as? BuzzAbsSlideCloseActivity
            if (slideActivity != null) {
                slideActivity.backInterceptors.filter { it.isMediaViewFocusing }.forEach {
                    if (e.enabled) it.pauseMedia2() else it.resumeMedia2()
                }
            }
            return
        }
        val article = mVideoPlayerHelper.playingState.article
        // Matches the playing article by comparing its group id, converted to a string, with the
        // shared video id.
        if (article != null && article.mGroupId.toString() == e.videoId) {
            if (e.enabled) {
                mVideoPlayerHelper
                return
            }
            mVideoPlayerHelper
        }
    }

    /**
     * Wraps both lists in FeedDiffCallback. onRefreshData passes the adapter's current items and
     * the wrapped new ones.
     */
    fun calculateDiff(oldItems: List<*>, newItems: List<*>): DiffUtil.Callback {
        return FeedDiffCallback(oldItems, newItems)
    }

    /**
     * Clears the preload queue, then enters pulling now or after the delay. The delayed path is
     * posted on refreshLayout, so it does nothing while that layout is null.
     */
    override fun loadFeed(delay: Long, result: Boolean) {
        preloadQueue.clearAll()
        if (delay > 0L) {
            refreshLayout?.postDelayed({ updateActive(result) }, delay)
            return
        }
        updateActive(result)
    }

    /**
     * Returns false without a context or when the state does not change, and acts only on a real
     * change. normal stops the spinner and picks the footer from hasMore and shouldShowNoMore.
     * pulling may show the spinner, scrolls to the top, hides the footer and runs refreshOnStart.
     * loading stops the spinner, may show the loading footer and runs showNetworkError, which can
     * chain back into normal.
     */
    private fun setRefreshState(state: RefreshState.State, show: Boolean): Boolean {
        if (context == null) {
            return false
        }
        val changed = refreshState.transitionTo(state)
        if (changed) {
            when (state) {
                RefreshState.State.normal -> {
                    refreshLayout?.isRefreshing
                    refreshLayout?.isRefreshing = false
                    if (!hasMore) {
                        if (shouldShowNoMore()) {
                            setLoadFooterState(LoadFooterModel.LoadState.NOMORE, null)
                        } else {
                            setLoadFooterState(LoadFooterModel.LoadState.HIDE, null)
                        }
                    } else {
                        setLoadFooterState(LoadFooterModel.LoadState.MORE, null)
                    }
                }
                RefreshState.State.pulling -> {
                    if (show) {
                        refreshLayout?.isRefreshing = true
                    }
                    val layoutManager = recView?.layoutManager as? LinearLayoutManager
                    // Only a LinearLayoutManager is checked. Other managers give -1, and the list
                    // is not scrolled.
                    if ((layoutManager?.findFirstVisibleItemPosition() ?: -1) > 0) {
                        recView?.scrollToPosition(0)
                    }
                    setLoadFooterState(LoadFooterModel.LoadState.HIDE, null)
                    refreshOnStart()
                }
                RefreshState.State.loading -> {
                    refreshLayout?.isRefreshing = false
                    if (show) {
                        setLoadFooterState(LoadFooterModel.LoadState.LOADING, null)
                    }
                    showNetworkError()
                }
                else -> {
                }
            }
        }
        return changed
    }

    /**
     * More is loaded only when idle or dragging and the list cannot scroll further down.
     */
    fun onScrollStateChange(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            mVideoPlayerHelper
        }
        // canScrollVertically(1) is false at the bottom, so loads start only from the end of the
        // list.
        if ((newState == RecyclerView.SCROLL_STATE_IDLE
                || newState == RecyclerView.SCROLL_STATE_DRAGGING)
            && !recyclerView.canScrollVertically(1)
        ) {
            loadMoreIfNeeded()
        }
    }

    /**
     * The list and adapter are built only when missing, so recreated views reuse them. The footer
     * binder is registered after the subclass binders, and the footer model is added last. The
     * refresh listener passes false because the swipe layout already shows its own spinner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageStatistic.putString("gif_position", "channel", false)
        loadCategoryStyle()
        if (recView == null) {
            val newRecView = createRecView(rootView!!)
            newRecView.tag = getCategoryName()
            newRecView.itemAnimator = null
            val layoutManager = newRecView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Prefetch settings come from a stored config and apply only to linear layouts.
                layoutManager.isItemPrefetchEnabled = BuzzSPModel.buzzFeedCardPrefetch.value.enable
                layoutManager.initialPrefetchItemCount = BuzzSPModel.buzzFeedCardPrefetch.value.prefetchNum
            }
            newRecView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    onScrollStateChange(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    onPageScrolled(recyclerView, dx, dy)
                }
            })
            // The tracker is stored under a view tag and also drives a scroll listener, so other
            // code can fetch it from the list.
            val autoPlayStrategy = ItemVisibilityTracker(newRecView, 50, this)
            newRecView.addOnScrollListener(ScrollHelper.ScrollListener(autoPlayStrategy))
            newRecView.setTag(R.id.recycle_view_auto_play_strategy, autoPlayStrategy)
            recView = newRecView
        }
        initFrameRate(recView!!, pageStatistic.getString("enter_from"))
        if (adapter == null) {
            val newAdapter = createAdapter()
            newAdapter.tag = getCategoryName()
            adapter = newAdapter
            adapter?.setListener(itemBindListener)
            adapter?.feedContext = mFeedAnalyseManager
            adapter?.analyseReporter = mFeedAnalyseGroup
            recView?.adapter = adapter
            recView?.setEmptyDrawableDelegate(object : ArticleRecycleViewBase.ItemCountProvider {
                // The empty drawable counts content items only, so headers and the footer do not
                // hide it.
                override fun getCount(): Int = adapter?.getContentItems()?.size ?: 0
            })
            initAdapterBinders()
            adapter?.register(
                LoadFooterModel::class.java,
                LoadFooterViewBinder(object : HeaderFooterFactory {
                    override fun createView(inflater: LayoutInflater, parent: ViewGroup): FeedStatusController =
                        createViewHolder(inflater, parent)
                })
            )
            adapter?.addFooter(loadFooterModel)
            refreshLayout = createRefreshLayout(rootView!!).also {
                it.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { updateActive(false) })
            }
            val context = context
            if (context != null) {
                val shareText = getString(R.string.ati)
                val color = context.resources.getColor(R.color.f7)
                val icon = IconDrawableBuilder.fromResource(context, R.style.gw)
                val darkColor = context.resources.getColor(R.color.ss)
                val darkIcon = IconDrawableBuilder.fromResource(context, R.style.gx)
                WhatsAppAnimationStrategy.setActionStyle(0, shareText, icon, darkIcon, color, darkColor)
            }
        }
        // registerAdapterDataObserver throws if the observer is already registered. The guard
        // covers an onViewCreated without a matching onDestroyView.
        try {
            adapter?.registerAdapterDataObserver(adapterObserver)
        } catch (ignore: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once. Without a context it stays null, and the fragment gets no view.
        if (rootView == null) {
            rootView = if (context != null) inflater.inflate(getLayoutId(), container, false) else null
        }
        return rootView
    }

    /**
     * Moves the video preload window to the video cards that are currently visible.
     */
    open fun onPageScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val adapter = adapter ?: return
        val queue = preloadQueue
        if (!PreloadInterceptor.isPreloadEnabled()) {
            return
        }
        val layoutManager = recyclerView.layoutManager
        var startIndex = -1
        var index: Int
        val last: Int
        if (layoutManager is LinearLayoutManager) {
            // Positions are shifted past the headers. For example, with 1 header and visible rows
            // 3 to 6, the content index runs from 2 to 5. Non-linear managers return without
            // changes.
            val headerCount = adapter.headers?.size ?: 0
            index = (layoutManager.findFirstVisibleItemPosition() - headerCount).coerceAtLeast(0)
            last = layoutManager.findLastVisibleItemPosition() - headerCount
        } else {
            last = 0
            index = -1
        }
        if (index < 0 || last < 0) {
            return
        }
        val size = adapter.getContentItems().size
        var startItem: PreloadTask? = null
        var endItem: PreloadTask? = null
        // Scans from the first visible content item. startItem is the first video card found, and
        // endItem is the first video card at or after the last visible index, or the last video
        // card in the list if none reaches it.
        while (index < size) {
            val item = adapter.getContentItems()[index]
            if (item is VideoCardModel) {
                if (startIndex < 0) {
                    startItem = item.videoMediaModel.streamData
                    startIndex = index
                }
                endItem = item.videoMediaModel.streamData
                if (index >= last && startIndex >= 0) {
                    break
                }
            }
            index++
        }
        if (startItem != null && endItem != null) {
            // The window is stored as positions within the queue's own items. A task that is not
            // queued gives -1, and rebalance then works with that value.
            queue.startIndex = queue.items.indexOf(startItem)
            queue.endIndex = queue.items.indexOf(endItem)
            if (queue.startIndex >= 0) {
                queue.endIndex
            }
            queue.rebalance()
        }
    }

    /**
     * Must assign viewModel. onCreate calls it before observing.
     */
    abstract fun setupFeedViewModel()

    abstract fun isPullToRefreshEnabled(): Boolean

    /**
     * Called by refreshOnStart when it gives up because there is no network.
     */
    open fun loadMoreDone() {}

    /**
     * When true, the first load proceeds without network.
     */
    open fun isPreloadEnabled(): Boolean = false

    open fun isPageReady(): Boolean = false

    /**
     * Called once, with the inflated root view, during the first onViewCreated.
     */
    abstract fun createRecView(rootView: View): MainFeedRecView

    /**
     * Builds the footer's view for LoadFooterViewBinder.
     */
    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedStatusController

    /**
     * Receives the time at which the page became visible.
     */
    abstract fun onFeedVisible(startTime: Long)

    open fun onBuzzAction(event: BuzzActionEvent) {
    }

    /**
     * Called for every initialized snapshot before the list changes. fromFirst carries the
     * snapshot's visible flag.
     */
    open fun onRawDataReceived(data: AggregatedCardData, fromFirst: Boolean) {
    }

    /**
     * Receives the milliseconds elapsed since the page last became visible.
     */
    abstract fun onFeedInvisible(duration: Long)

    abstract fun getLayoutId(): Int

    open fun onPageChanged(position: Int) {}

    abstract fun initAdapterBinders()

    /**
     * Called lazily, once. Returning null disables the empty layout.
     */
    abstract fun createEmptyLayout(): ViewGroup?

    open fun shouldShowNoMore(): Boolean = false

    /**
     * Number of extra rows beyond the visible window that triggers loadMoreIfNeeded.
     */
    open fun getPreloadCount(): Int = 5

    /**
     * When true, autoplay is scheduled after a visible refresh.
     */
    open fun isSwipeEnabledAfterRefresh(): Boolean = false

    /**
     * Gates the automatic refresh on the first resume.
     */
    open fun shouldAutoPlay(): Boolean = true

    /**
     * Passed to loadFeed on the first resume to decide whether the auto refresh shows the spinner.
     */
    open fun showAutoRefreshProgress(): Boolean = true

    abstract fun createAdapter(): FeedExtendAdapter

    /**
     * Created during onCreate through the lazy property.
     */
    abstract fun createFullScreenLayout(): ViewGroup?

    open fun isPreloadEnabled2(): Boolean = false

    abstract fun impressionGroup(): ImpressionGroup

    /**
     * Used on pause and resume, for the actor payload and for AudioCommentsHelper.
     */
    abstract fun impressionTracker(): BuzzImpressionItemHolder

    /**
     * Bound to this fragment, with the preload queue and download utils, in onCreate.
     */
    abstract fun getFeedEngine(): FeedEngine

    /**
     * An inner footer holder. load() moves the fragment into the loading state, which runs
     * showNetworkError.
     */
    open inner class LoadingViewHolder(view: View) : FeedStatusController(view) {
        /**
         * Exposes the base controller's no-more view under another name.
         */
        val mNoMoreView: TextView get() = noMoreView

        override fun load() {
            showLoading()
        }

        /** The footer's loading message. */
        fun setLoadingText(resId: Int) {
            messageView.setText(resId)
        }
    }

    companion object
}
