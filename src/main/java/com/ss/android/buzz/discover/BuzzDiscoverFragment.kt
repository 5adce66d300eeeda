/*
 * Shows the discover feed: a RecyclerView whose rows come from DiscoverViewModel's item LiveData,
 * with swipe-to-refresh, load-more and retry rows, and a search bar on top. New lists are diffed
 * against the adapter's current items. Impressions are collected by one shared ImpressionManager,
 * packed, and handed to a background actor that reports them. This happens on pause, and on the
 * first idle scroll after a one-minute timer has set a flag. The search bar opens the search
 * screen with a shared-element transition and fits the rotating hint word to its own width.
 * onCreate must build the actor, timer and view model before onViewCreated uses them, and
 * onDestroy closes the actor and cancels the timer.
 */
package com.ss.android.buzz.discover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.dispatch.RefreshCallback
import com.ss.android.application.app.core.monitor.fps.FpsMonitor
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.counter.Counter
import com.ss.android.buzz.discover.diff.DiscoverDiffCallback
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.model.DiscoverItem
import com.ss.android.buzz.discover.model.EndItem
import com.ss.android.buzz.discover.model.ErrorItem
import com.ss.android.buzz.discover.model.LoadMoreItem
import com.ss.android.buzz.discover.model.LoadingItem
import com.ss.android.buzz.discover.repository.BuzzDiscoverRepo
import com.ss.android.buzz.discover.status.DiscoverViewModel
import com.ss.android.buzz.discover.view.BuzzDiscoverPlaceHolderBinder
import com.ss.android.buzz.discover.view.DiscoverBannerViewBinder
import com.ss.android.buzz.discover.view.DiscoverKingKongViewBinder
import com.ss.android.buzz.discover.view.DiscoverLoadingViewBinder
import com.ss.android.buzz.discover.view.DiscoverOperationViewBinder
import com.ss.android.buzz.discover.view.DiscoverRecommendBinder
import com.ss.android.buzz.discover.view.ExploreMoreViewBinder
import com.ss.android.buzz.discover.view.HasMoreViewBinder
import com.ss.android.buzz.discover.view.LoadMoreErrorViewBinder
import com.ss.android.buzz.discover.view.RetryViewBinder
import com.ss.android.buzz.discover.view.analyse.DiscoverAnalyseHelper
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.search.SearchViewModelFactory
import com.ss.android.buzz.search.view.BuzzSearchSwitchView
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.dipToPx
import com.ss.android.utils.safeOffer
import com.ss.android.utils.networkenhance.valueobj.Status
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.nq.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import me.drakeet.multitype.ClassLinker
import org.json.JSONObject

/**
 * Besides being the feed screen, it registers itself with AppController as a RefreshCallback while
 * its view exists and exposes getCount/setCount, where setCount triggers a scroll-to-top refresh.
 */
class BuzzDiscoverFragment : BaseBuzzFragment(), RefreshCallback, Counter,
    WeakMessageHandler.MessageListener, KeySupplier {

    /**
     * Assigned in onCreate; every observer and listener set up in onViewCreated depends on it
     * already being there.
     */
    private lateinit var viewModel: DiscoverViewModel

    private val adapter = SafeMultiTypeAdapter()

    /**
     * Unbounded channel consumed on the background dispatcher; opened in onCreate and closed in
     * onDestroy, so all offers go through safeOffer.
     */
    private lateinit var impressionActor: SendChannel<ImpressionEvent>

    /**
     * Cancelled in onDestroy together with the actor and the timer job.
     */
    private val parentJob = Job()

    /**
     * Started when a scroll step moves more than the touch slop and stopped when scrolling goes
     * idle, so only active scrolling is measured.
     */
    private var fpsMonitor : FpsMonitor? = null

    /**
     * Written by the timer coroutine on a background thread and read and cleared by the scroll
     * listener on the main thread, hence atomic.
     */
    private val needsTimingReport = AtomicBoolean(false)
    private var timingJob : Job? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Last non-null hint word received from the search bar view model.
     */
    private var searchText: String? = null

    /**
     * Value returned by getCount; starts at -1.
     */
    private var position = -1

    /**
     * One instance shared by the four CellBlock binders; its startTime is stamped in onCreate.
     */
    private val binderState: DiscoverAnalyseHelper = DiscoverAnalyseHelper()

    /**
     * Lazy, so the registry lookup happens on first use; the same tracker is given to the binders
     * and later packed for reporting.
     */
    private val impressionManagerLazy: Lazy<ImpressionManager<EventRecord>> = lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionTracker
    }

    /**
     * Describes this list to impression tracking, with list type 40 and key "discover"; getExtra
     * builds a fresh JSONObject on each call.
     */
    private val impressionGroupLazy: Lazy<ImpressionGroup> = lazy {
        object : ImpressionGroup {
            override fun getExtra(): JSONObject {
                val extra = JSONObject()
                extra.put("category_name", "")
                val liveShowParams = JSONObject()
                liveShowParams.put("enter_from_merge",
                    ServiceRegistry.getFirst(LiveService2::class.java).buildLiveUrl(""))
                extra.put("live_show_params", liveShowParams)
                extra.put("comment_position", "channel")
                return extra
            }

            override fun getListType(): Int = 40

            override fun getKeyName(): String = "discover"
        }
    }

    /**
     * message labels the trigger ("timing_report" or "onInvisible"); the actor reports only
     * models.
     */
    class ImpressionEvent(val message: String = "", val models: List<EventRecord>? = null)

    /**
     * Writes source_position into the fragment's own eventParams; the helper argument is not
     * touched.
     */
    override fun fillEventParams(helper: EventParams) {
        eventParams.putString("source_position", "topic_square", false)
    }

    override fun getCount(): Int {
        return position
    }

    /**
     * Bound to the main looper; onMessage does nothing and onDestroy drops any pending messages.
     */
    private val handler = WeakMessageHandler(Looper.getMainLooper(), this)

    /**
     * Scrolls back to the top when the first visible row is past index 0; a missing layout manager
     * gives -1 through the elvis, so no scroll.
     */
    override fun setCount(value: Int) {
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        if (layoutManager?.findFirstVisibleItemPosition() ?: -1 > 0) {
            recyclerView?.scrollToPosition(0)
        }
        // Guard so a refresh already in progress is not started twice; the spinner is set before
        // the request.
        if(refreshLayout.isRefreshing) {
            return
        }
        refreshLayout.isRefreshing = true
        viewModel.refresh()

        refreshSearchBar()
    }

    override fun getLayerPath(): String { return  "DiscoverFragment" }

    override fun onFinished() {
        // do nothing
    }

    override fun onMessage(message: Message) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binderState.startTime = System.currentTimeMillis()

        // UNLIMITED capacity keeps offers from failing for lack of room. Each event is reported
        // with the application context, and is dropped if the fragment has no context. A failure
        // is reported per event, so the loop keeps consuming.
        impressionActor = GlobalScope.actor(ThreadPools.backgroundDispatcher, Channel.UNLIMITED) {
            for(event in channel) {
                try {
                    context?.let {
                        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionListener
                            .reportImpressions(
                                it.applicationContext,
                                event.models,
                                eventParams)
                    }
                } catch (e: Exception) {
                    ExceptionReporter.report(e)
                }
            }
        }

        // Every minute, mark that the next idle scroll should report the collected impressions
        timingJob = launch (ThreadPools.backgroundDispatcher) {
            // Runs until timingJob is cancelled in onDestroy; it only raises the flag, and the
            // packing happens later on the main thread.
            while (true) {
                delay(60000L)
                needsTimingReport.getAndSet(true)
            }
        }

        // Scoped to this fragment, so it lives as long as the fragment, across view recreation.
        viewModel = ViewModelProviders.of(this).get(DiscoverViewModel::class.java)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.nq, container, false
        )
    }

    private fun getImpressionManager(): ImpressionManager<EventRecord> = impressionManagerLazy.value

    private fun getImpressionGroup(): ImpressionGroup = impressionGroupLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppController.getInstance().addRefreshCallback(this)

        // Clicks within 1000 ms of each other are ignored; a null view is also ignored.
        search_input_view?.setOnClickListener(
            object : ThrottledClickListener(1000L) {
                override fun onThrottledClick(v: View?) {
                    if (v == null) {
                        return
                    }
                    // search_words_index is the word count minus one, e.g. 5 words give 4; with no
                    // search view model it becomes -1. buildSceneTransition is called once for the
                    // flag and again for the actual options.
                    activity?.let { activity ->
                        SmartRouter.buildRoute(context, "//buzz/search")
                            .withParam("style", 0)
                            .withParam("from", "search")
                            .withParam("scene", "search_tab")
                            .withParam("transition", buildSceneTransition() != null)
                            .withParam("search_voice", false)
                            .withParam("search_words",
                                ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getSearchBarViewModel(activity)?.getWordList() as Serializable?)
                            .withParam("search_words_index",
                                (ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getSearchBarViewModel(activity)?.getWordCount() ?: 0) - 1)
                            .withEventHelper(
                                EventParams(
                                    eventParams,
                                    BuzzDiscoverFragment::class.java.name
                                ).apply {
                                    putString(
                                        "search_enter_from",
                                        "topic_square",
                                        false
                                    )
                                })
                            .build()?.let {
                                try {
                                    // Request code 200 is matched again in onActivityResult; a
                                    // launch failure is reported instead of crashing.
                                    startActivityForResult(it, 200, buildSceneTransition())
                                } catch (e: Exception) {
                                    ExceptionReporter.report(e)
                                }
                            }
                    }
                }
            })

        // Only styles and wires the refresh layout when a context is present.
        context?.let { ctx ->
            refreshLayout.apply {
                setColorSchemeColors(ContextCompat.getColor(ctx, R.color.rw))
                setProgressBackgroundColorSchemeColor(ContextCompat.getColor(ctx, R.color.e3))
                // A pull of 300 is needed before a refresh starts.
                setDistanceToTriggerSync(300)
                setSize(SwipeRefreshLayout.DEFAULT)
                // Without network the spinner is cancelled at once and a toast is shown, so no
                // request is made.
                setOnRefreshListener( object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        if (NetworkUtils.isNetworkAvailable(this@BuzzDiscoverFragment.context)) {
                            viewModel.refresh()

                            refreshSearchBar()
                        } else {
                            refreshLayout.isRefreshing = false
                            ToastUtils.showTextRes(R.string.avg, Toast.LENGTH_SHORT)

                        }
                    }
                })
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(context)

        // One CellBlock class maps to six binders, and the linker picks one per item by cellType.
        // For example, cellType 4 uses the banner binder, and any value outside 1–5 falls to the
        // placeholder binder.
        adapter.register(
                CellBlock::class.java).to(
                DiscoverKingKongViewBinder(eventParams, getImpressionGroup(),getImpressionManager(), binderState),
                DiscoverBannerViewBinder(getImpressionGroup(),getImpressionManager(),eventParams, binderState),
                DiscoverOperationViewBinder(getImpressionGroup(),getImpressionManager(),eventParams, binderState),
                DiscoverRecommendBinder(getImpressionGroup(),getImpressionManager(),eventParams, binderState),
                ExploreMoreViewBinder(),
                BuzzDiscoverPlaceHolderBinder()
        ).withClassLinker(ClassLinker<CellBlock> { _, cellBlock ->
            when(cellBlock.cellType) {
                1 -> DiscoverKingKongViewBinder::class.java
                4 -> DiscoverBannerViewBinder::class.java
                2 -> DiscoverOperationViewBinder::class.java
                5 -> DiscoverRecommendBinder::class.java
                3 -> ExploreMoreViewBinder::class.java
                else -> BuzzDiscoverPlaceHolderBinder::class.java
            }
        })

        // ErrorItem retries a full refresh, LoadMoreItem goes through the guarded loadMore, and
        // EndItem calls the unguarded loadMoreRetry.
        adapter.register(ErrorItem::class.java, RetryViewBinder { viewModel.refresh() })

        adapter.register(LoadingItem::class.java, DiscoverLoadingViewBinder())

        adapter.register(LoadMoreItem::class.java, HasMoreViewBinder { loadMore() })

        adapter.register(EndItem::class.java, LoadMoreErrorViewBinder { loadMoreRetry() })

        recyclerView.adapter = adapter
        // Impression reporting rides on scroll idle: a report is sent only if the timer has fired
        // since the last one.
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (needsTimingReport.get()) {
                        // Packs the tracker's pending impressions and hands them to the actor,
                        // then clears the flag so the next report waits for another timer tick.
                        impressionActor.safeOffer(
                            ImpressionEvent(
                                "timing_report",
                                getImpressionManager().packImpressions()
                            ))
                        needsTimingReport.getAndSet(false)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Divider shows only while the list can still scroll up, i.e. when it is not at
                // the top.
                divider.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.GONE
            }
        })

        // An empty adapter takes the first list wholesale; later lists are diffed with
        // DiscoverDiffCallback against the current items before the swap, so only changed rows
        // animate.
        viewModel.itemsLiveData.observe(this, Observer {
            if (adapter.items.isEmpty()) {
                adapter.items = it
                adapter.notifyDataSetChanged()
            } else {
                val diffResult = DiffUtil.calculateDiff(
                        DiscoverDiffCallback(adapter.items as List<DiscoverItem>, it))
                adapter.items = it
                diffResult.dispatchUpdatesTo(adapter)

            }
        })

        // Only error code 1 is handled: it stops the spinner and shows the same toast as the
        // no-network case.
        viewModel.errorLiveData.observe(this, Observer {
            if (it == 1) {
                refreshLayout.isRefreshing = false
                ToastUtils.showTextRes(R.string.avg, Toast.LENGTH_SHORT)
            }
        })

        // Stores the latest impression id so later events carry it.
        viewModel.imprIdLiveData.observe(this, Observer {
            eventParams.putLong("source_impr_id", it)
        })

        // Delays above 200 ms keep the spinner up for that many milliseconds; anything else hides
        // it immediately.
        viewModel.delayLiveData.observe(this, Observer {
            if (it > 200) {
                refreshLayout.postDelayed(Runnable {
                    // Safe call because the runnable can run after the view has changed.
                    refreshLayout?.isRefreshing = false
                }, it)
            } else {
                refreshLayout.isRefreshing = false
            }
        })

        context?.apply {
            fpsMonitor = FpsMonitor(
                this, "discover"
            ).apply {
                setCallback(object : FpsMonitor.FpsEventSendCallBack {
                    override fun onFpsReported(fps: Double) {
                        // FPS is capped at 60. For example, 72.3 reports 60 and 60.0, while 45.6
                        // reports 46 and 45.6. The last argument is 1 when the discover FPS config
                        // flag is on.
                        sendEvent(BuzzStatEvents.RdDiscoverFps(if (fps > 60) {
                            60
                        } else {
                            fps.roundToInt()
                        }, if (fps > 60) {
                            60.0
                        } else {
                            fps
                        }, if(BuzzSPModel.discoverFpsConfig.value) 1 else 0))
                    }
                })
            }
        }

        // If onViewCreated runs again on the same instance, the previous FPS listener is removed
        // first so only one stays attached.
        scrollListener?.apply {
            recyclerView.removeOnScrollListener(this)
        }
        scrollListener = object : RecyclerView.OnScrollListener() {
            // Read once when the listener is built; requireContext throws if the fragment is
            // detached at that moment.
            private val touchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fpsMonitor?.stop()
                }
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Compares each single scroll step against the slop, so slow drags made of small
                // steps never start the monitor.
                if (abs(dy) > touchSlop) {
                    fpsMonitor?.start()
                }
            }

        }.apply {
            recyclerView.addOnScrollListener(this)
        }

        // Initial load; results arrive through the observers registered above.
        viewModel.refresh()

        // 搜索词相关

        activity?.let { activity ->
            ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getSearchBarViewModel(activity)?.apply {
                // Null words are ignored. If the bar, icon and text switcher already have widths,
                // the text is fitted now. Otherwise fitting waits for the next layout pass, and
                // the listener removes itself so it runs once.
                getNextWord()?.observe(this@BuzzDiscoverFragment, Observer {
                    if (it == null) {
                        return@Observer
                    }
                    val text = it?.text ?: return@Observer
                    val context = context ?: return@Observer
                    val searchSwitchView = search_input_view ?: return@Observer
                    searchText = text
                    if(searchSwitchView.width > 0 &&
                        searchSwitchView.findViewById<AppCompatImageView>(R.id.search_icon)!!.width > 0 &&
                        searchSwitchView.findViewById<TextSwitcher>(R.id.search_edit_text)!!.width > 0) {
                        ellipsizeSearchText(context, searchSwitchView, text)
                        return@Observer
                    }
                    searchSwitchView.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            ellipsizeSearchText(context, searchSwitchView, text)
                            searchSwitchView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                    })
                })
            }
        }
    }

    /**
     * Switching load type to LOAD_MORE is what triggers paging. It is skipped while a request is
     * loading or has failed, so repeated binds of the load-more row do not stack requests.
     */
    private fun loadMore() {
        val status = viewModel.discoverModelLiveData.value?.status

        if (status != Status.LOADING && viewModel.discoverModelLiveData.value?.status != Status.ERROR) {
            viewModel.loadTypeLiveData.value = BuzzDiscoverRepo.LoadType.LOAD_MORE
        }
    }

    /**
     * Unlike loadMore, it sets LOAD_MORE regardless of status, which is what lets a failed page be
     * retried.
     */
    private fun loadMoreRetry() {
        viewModel.loadTypeLiveData.value = BuzzDiscoverRepo.LoadType.LOAD_MORE
    }

    /**
     * Resumes impression counting paused in onPause.
     */
    override fun onResume() {
        super.onResume()
        getImpressionManager().resumeImpressions()
    }

    /**
     * Stops the background work tied to this fragment: parent job, actor channel, timer and
     * handler messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        parentJob.cancel()
        impressionActor.close()
        timingJob?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Pauses tracking and flushes what was collected as an "onInvisible" report, independent of
     * the one-minute flag.
     */
    override fun onPause() {
        super.onPause()
        getImpressionManager().pauseImpressions()
        impressionActor.safeOffer(ImpressionEvent("onInvisible", getImpressionManager().packImpressions()))
    }

    /**
     * Returns null below API 22, or when there is no activity or search bar. Otherwise four bar
     * parts are paired with transition names that the search screen must share.
     */
    private fun buildSceneTransition(): Bundle? {
        val activity = activity ?: return null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null
        }

        val switchView = search_input_view ?: return null

        val hostActivity = activity as? Activity  ?: return null

        return ActivityOptionsCompat.makeSceneTransitionAnimation(
            hostActivity,
            Pair.create<View, String>(switchView.findViewById(R.id.search_icon), "buzz_search_input_view_icon"),
            Pair.create<View, String>(switchView.findViewById(R.id.search_edit_text), "buzz_search_input_view_text"),
            Pair.create<View, String>(switchView.findViewById(R.id.search_clear), "buzz_search_input_view_clear"),
            Pair.create<View, String>(switchView.findViewById(R.id.search_bg), "buzz_search_input_view_bg")
        ).toBundle()
    }

    /**
     * Restarts auto-scrolling of the hint words; does nothing without an activity or a search view
     * model.
     */
    private fun refreshSearchBar() {
        val activity = activity ?: return
        ServiceRegistry.getFirst(SearchViewModelFactory::class.java)
            .getSearchBarViewModel(activity)?.startAutoScroll()
    }

    /**
     * Only reshowing the fragment restarts the hint scroll; hiding it does nothing extra.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshSearchBar()
        }
    }

    /**
     * After a successful search, the word index returned by the search screen (0 if absent)
     * becomes the bar's offset before auto-scrolling restarts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            activity?.let { ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getSearchBarViewModel(it)?.setOffset(data?.getIntExtra("search_words_index", 0) ?: 0) }
            refreshSearchBar()
        }
    }

    /**
     * Available text width is the bar width minus the icon width and its side margins, minus the
     * text switcher's right margin, minus 6 dp. For example, 1000 − 60 − 20 − 10 − 10 − 18 (6 dp
     * at 3x) gives 882 px. The text is then cut with an end ellipsis using the paint of the
     * switcher's first child.
     */
    private fun ellipsizeSearchText(context: Context, searchSwitchView: BuzzSearchSwitchView, text: String) {
        var searchWidth = searchSwitchView.width -
            searchSwitchView.findViewById<AppCompatImageView>(R.id.search_icon)!!.width -
            ((searchSwitchView.findViewById<AppCompatImageView>(R.id.search_icon)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) -
            ((searchSwitchView.findViewById<AppCompatImageView>(R.id.search_icon)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) -
            ((searchSwitchView.findViewById<TextSwitcher>(R.id.search_edit_text)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) -
            6.dipToPx(context)

        searchSwitchView.setSearchText(
            TextUtils.ellipsize(text,
                (searchSwitchView.findViewById<TextSwitcher>(R.id.search_edit_text)!!.getChildAt(0)
                    as? TextView)?.paint, searchWidth.toFloat(), TextUtils.TruncateAt.END))

    }

    /**
     * The refresh callback is removed before the view goes away, matching its registration in
     * onViewCreated.
     */
    override fun onDestroyView() {
        AppController.getInstance().removeRefreshCallback(this)
        super.onDestroyView()
    }
}
