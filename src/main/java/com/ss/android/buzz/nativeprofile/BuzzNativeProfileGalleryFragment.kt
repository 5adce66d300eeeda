/*
 * Shows a profile user's album items in a three-column grid, loaded through an album data engine
 * picked from ServiceRegistry by fetcher name. onCreate reads userId from the arguments and
 * registers for EventBus, and setupFeedViewModel binds the engine with that id and builds the
 * FeedViewModel. onRefreshData then drops live replays that have no video yet and caches the
 * result in the engine's userModels under the user id. onDestroy undoes that cache entry once no
 * fragment for the user remains. Empty and forbidden views are added by hand into the
 * abnormal-state FrameLayout, and on the owner's own profile the empty view offers publish buttons
 * that start UGC flows through PublishCallback.
 */
package com.ss.android.buzz.nativeprofile

import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.bytedance.common.utility.Logger
import com.ss.android.application.ugc.BuzzUgcEntranceType
import com.ss.android.application.ugc.UgcEntranceTypeProvider
import com.ss.android.application.ugc.entry.UgcEntryUrlProvider
import com.ss.android.application.ugc.df.bean.PictureUGCEntryParams
import com.ss.android.application.ugc.df.bean.TemplateUGCEntryParams
import com.ss.android.application.ugc.df.bean.VideoUGCEntryParams
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.UgcEditPoemParams
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.bean.UgcPostEditVoteParams
import com.ss.android.article.ugc.service.UgcEditGate
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.LocalDataEvent
import com.ss.android.buzz.eventbus.ProfileEvent
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.albumfeed.BuzzProfileAlbumCardBinder
import com.ss.android.buzz.feed.card.albumfeed.BuzzProfileAlbumOption
import com.ss.android.buzz.feed.card.albumfeed.model.BuzzProfileAlbumItem
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.feed.framework.base.FeedViewModel
import com.ss.android.buzz.feed.streamprovider.engine.FeedStreamEngine
import com.ss.android.buzz.live.LiveLauncher
import com.ss.android.buzz.live.config.LiveConfigSource
import com.ss.android.buzz.live.ui.LiveDialogFactory
import com.ss.android.buzz.photoviewer.data.AlbumDataFetcher
import com.ss.android.buzz.photoviewer.data.AlbumDataFetcherName
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.base.page.PageLauncher
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzNativeProfileGalleryFragment : BuzzFeedFragment(), ProfileEventListener {
    companion object {
        /**
         * Ids given to the views this fragment inflates. They live in the companion, so they are
         * shared by every instance. showForbiddenView looks these views up by the R.id constants
         * directly, so these values must keep matching them for the lookups to succeed.
         */
        var emptyViewId = R.id.buzz_profile_post_empty_view
        var forbiddenViewId = R.id.buzz_profile_post_forbidden_view

        /**
         * Reuses the fragment's current engineParam and builds a fresh one only when it is still
         * null.
         */
        private fun resolveEngineParam(fragment: BuzzNativeProfileGalleryFragment): CoreEngineParam {
            return fragment.engineParam ?: fragment.createEngineParam()
        }
    }

    /**
     * Filled from the "profileInfoModel" parcelable in handleArguments. While it is null, the user
     * is treated as not forbidden.
     */
    var profile: BuzzProfile? = null

    /**
     * Read from "category_parameter" in onCreate before super.onCreate runs. Wherever it serves as
     * a map key or request value, null becomes "".
     */
    var userId: String? = null

    /**
     * Assigned only in setupFeedViewModel. If no registered fetcher matches the gallery name, the
     * first read throws UninitializedPropertyAccessException.
     */
    lateinit var albumDataEngine: FeedEngine

    /**
     * Pixel gaps for gridItemDecoration: 1dp between columns and 3dp between rows.
     */
    val horizontalSpacing = ScreenUtils.dpToPx(1).toInt()
    val verticalSpacing = ScreenUtils.dpToPx(3).toInt()

    /**
     * Set only when the empty layout is built for the signed-in user's own profile. onResume uses
     * it to toggle the live entry.
     */
    private var postEmptyView: BuzzNativeProfilePostEmptyView? = null

    // Three columns: the outer columns take a double gap on their inner side, rows after the first get a top gap.
    private val gridItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildLayoutPosition(view)
            // The first row has no top gap. For example, position 4 gets verticalSpacing on top,
            // and since 4 % 3 = 1 it also gets one horizontalSpacing on each side. Every column
            // gap adds up to 3 × horizontalSpacing (2 + 1 or 1 + 2). The column is taken as
            // position % 3, which matches the grid only while every earlier item spans one column.
            val top = if (position < 3) 0 else verticalSpacing

            when (position % 3) {
                0 -> {
                    outRect.set(0, top, horizontalSpacing * 2, 0)
                }
                2 -> {
                    outRect.set(horizontalSpacing * 2, top, 0, 0)
                }
                else -> {
                    outRect.set(horizontalSpacing, top, horizontalSpacing, 0)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_buzz_native_profile_gallery
    }

    override fun createAdapter(): FeedExtendAdapter {
        return GalleryAdapter()
    }

    /**
     * Autoplay is turned off only when a profile is known and flagged forbidden.
     */
    override fun shouldAutoPlay(): Boolean {
        val profile = profile
        return profile == null || !profile.isForbidden
    }

    /**
     * The category "556" is the same value returned by getKey and matched as a tag in
     * onInsertCardsEvent.
     */
    override fun createEngineParam(): CoreEngineParam {
        return CoreEngineParam(
            feedType = 4,
            category = "556",
            categoryParameter = userId ?: ""
        )
    }

    override fun onResume() {
        super.onResume()
        // Only the owner's empty view has a live entry, so the lookup is skipped when it was never
        // created.
        if (postEmptyView != null) {
            launch {
                // The entrance type is fetched on the background dispatcher. A null result leaves
                // the live entry as it was.
                val entranceType = withContext(ThreadPools.backgroundDispatcher) {
                    ServiceRegistry.getFirst(UgcEntranceTypeProvider::class.java).getEntranceType(false)
                }
                // The live entry is shown for WITH_LIVE and WITH_LIVE_AND_TEMPLATE and hidden for
                // any other type.
                if (entranceType != null) {
                    postEmptyView?.setShowLiveEntry(entranceType == BuzzUgcEntranceType.WITH_LIVE ||
                        entranceType == BuzzUgcEntranceType.WITH_LIVE_AND_TEMPLATE)
                }
            }
        }
    }

    override fun initAdapterBinders() {
        // Derives the binder's event params from the fragment's own, keyed by the binder class
        // name.
        val eventParams = EventParams(eventParams, BuzzProfileAlbumCardBinder::class.java.name)
        adapter?.run {
            this.registerBinder(
                BuzzProfileAlbumItem::class.java,
                BuzzProfileAlbumCardBinder(
                    eventParams,
                    BuzzProfileAlbumOption(userId ?: ""),
                    impressionGroup(),
                    impressionTracker()
                )
            )
        }
    }

    override fun setupFeedViewModel() {
        // Walks every registered AlbumDataFetcher without breaking, so if several match the
        // gallery name, the last one wins.
        val iterator = ServiceRegistry.iterator(AlbumDataFetcher::class.java)
        while (iterator.hasNext()) {
            val albumFetcher = iterator.next()
            if (albumFetcher.getFetcherName() == AlbumDataFetcherName.FETCHER_PROFILE_GALLERY.name) {
                albumDataEngine = albumFetcher as FeedEngine
            }
        }
        val params = mutableMapOf<String, String>()
        params["user_id"] = userId ?: ""
        // The same engine serves as both streamEngine and the view model's engine. It is bound
        // with the user id as its "user_id" parameter.
        streamEngine = albumDataEngine
        albumDataEngine.bindFragment(coroutineContextOf(), this, null, params)
        // ViewModelProviders returns any FeedViewModel already stored for this fragment, so the
        // factory runs only when none exists yet.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return FeedViewModel(albumDataEngine, resolveEngineParam(this@BuzzNativeProfileGalleryFragment))
                    as T
            }
        }).get(FeedViewModel::class.java)
    }

    override fun onDestroy() {
        // Cleanup happens only for a FeedStreamEngine. It removes this fragment's hashCode from
        // the list kept for its user. For example, with hashes [a, b], destroying fragment a
        // leaves [b] and keeps the cached data. Only an emptied list drops userModels for that
        // user, after which the engine's coroutineContext is cancelled.
        albumDataEngine.run {
            if (this is FeedStreamEngine) {
                val fragmentHash = this@BuzzNativeProfileGalleryFragment.hashCode()
                val uid = userId ?: ""
                val hashes = fragmentHashesByUser[uid]
                (hashes as? MutableList<Int>)?.remove(fragmentHash)
                if (hashes != null && hashes.isEmpty()) {
                    userModels.remove(uid)
                }
                coroutineContext?.cancel()
            }
        }
        // Unregisters the subscriber that onCreate registered, before the base class is torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Returns null without a context. Otherwise it adds an empty view into the abnormal-state
     * FrameLayout and returns the NestedScrollView that contains it.
     */
    override fun createEmptyLayout(): ViewGroup? {
        if (context == null) {
            return null
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = ScreenUtils.dpToPx(context!!, 150).toInt()
        }
        // The owner check compares the session user id, as text, with userId. The owner gets the
        // publish panel with a 48dp top margin and a show event is reported. Other users get the
        // inflated layout with a 150dp margin.
        if (UserSessionManager.getInstance().userId.toString() == userId) {
            val view = BuzzNativeProfilePostEmptyView(context!!).apply {
                // Both branches give the empty view emptyViewId, so showForbiddenView finds
                // whichever one was added.
                id = emptyViewId
            }
            view.setPublishCallback(publishCallback)
            postEmptyView = view
            params.topMargin = ScreenUtils.dpToPx(context!!, 48f).toInt()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
                .addView(view, params)
            val event = BuzzStatEvents.PublishHomepageToolShowEvent()
            EventReporter.report(context, event)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.g6, findCachedView(R.id.abnormal_state_view_group) as FrameLayout?, false)
                .also {
                    it.id = emptyViewId
                }
            params.topMargin = ScreenUtils.dpToPx(context!!, 150f).toInt()
            (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
                .addView(view, params)
        }
        return findCachedView(R.id.abnormal_state_container) as NestedScrollView?
    }

    /**
     * Once the page view exists, every page change shows the forbidden view, whatever the
     * profile's state.
     */
    override fun onPageChanged(position: Int) {
        super.onPageChanged(position)
        if (!isPageViewCreated) {
            return
        }
        showForbiddenView(true)
    }

    override fun handleArguments(arguments: Bundle?) {
        // A null bundle falls back to the fragment's own arguments.
        super.handleArguments(arguments)
        (arguments ?: this.arguments)?.run {
            profile = getParcelable("profileInfoModel")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // userId must be set before super.onCreate, since the base setup may already need it.
        userId = arguments?.getString("category_parameter", "")
        super.onCreate(savedInstanceState)
        // EventBus rejects a second registration of the same subscriber, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCardsEvent(updateEvent: com.ss.android.buzz.eventbus.LocalDataEvent) {
        // Reloads only when an inserted item carries the "556" tag, the page view exists and
        // canLoadMore() is false.
        val newEvent = updateEvent.items.firstOrNull { item ->
            item.tags.contains("556")
        }
        if (!canLoadMore() && isPageViewCreated && newEvent != null) {
            loadFeed(100L, false)
        }
    }

    /**
     * Creates the forbidden view once, on first use, and reuses it afterwards. Passing true hides
     * the empty view and shows the forbidden view and the container. Passing false does the
     * reverse and also hides the container.
     */
    private fun showForbiddenView(visible: Boolean) {
        if (!isPageViewCreated) {
            return
        }
        var forbiddenView = (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
            .findViewById<View>(R.id.buzz_profile_post_forbidden_view)
        if (forbiddenView == null) {
            forbiddenView = LayoutInflater.from(context)
                .inflate(R.layout.gh, findCachedView(R.id.abnormal_state_view_group) as FrameLayout?, false)
                .also {
                    it.id = forbiddenViewId
                }
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
                .addView(forbiddenView, params)
        }
        val emptyView = (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
            .findViewById<View>(R.id.buzz_profile_post_empty_view)
        val stateContainer = findCachedView(R.id.abnormal_state_container) as NestedScrollView?
        if (visible) {
            ScreenUtils.setViewVisibility(emptyView, View.GONE)
            ScreenUtils.setViewVisibility(forbiddenView, View.VISIBLE)
            ScreenUtils.setViewVisibility(stateContainer, View.VISIBLE)
        } else {
            ScreenUtils.setViewVisibility(emptyView, View.VISIBLE)
            ScreenUtils.setViewVisibility(forbiddenView, View.GONE)
            ScreenUtils.setViewVisibility(stateContainer, View.GONE)
        }
    }

    /**
     * The `!!` throws if the layout has no view with getFeedListId(). The grid has three spans,
     * and GalleryAdapter decides how many spans each item takes.
     */
    override fun createRecView(rootView: View): MainFeedRecView {
        return rootView.findViewById<MainFeedRecView>(getFeedListId())!!.apply {
            layoutManager = GridLayoutManager(this@BuzzNativeProfileGalleryFragment.context, 3)
            addItemDecoration(gridItemDecoration)
        }
    }

    override fun getKey() = "556"

    /**
     * The no-more footer is requested in every case.
     */
    override fun shouldShowNoMore(): Boolean {
        return true
    }

    override fun onRefreshEvent(event: ProfileEvent?) {
        // After a follow, the list is cleared on screen and categoryParameter becomes "-1". No
        // load is started.
        if (event?.followed == true) {
            feedDataSource.clear()
            adapter?.notifyDataSetChanged()
            engineParam?.categoryParameter = "-1"
            return
        }
        // A userId of 0 keeps the current categoryParameter. When offset is null, loading starts
        // from 0.
        if (event?.userId != 0L) {
            engineParam?.categoryParameter = event?.userId.toString()
        }
        loadFeed(event?.offset ?: 0L, false)
    }

    override fun onRefreshData(data: AggregatedCardData) {
        // Fresh data always hides the forbidden view, which makes the empty view visible and hides
        // the state container.
        showForbiddenView(false)
        // Filters in place through the iterator before super sees the data. Items that are not
        // BuzzProfileAlbumItem are kept.
        val filterItemIt = data.cardDataModels.iterator()
        while (filterItemIt.hasNext()) {
            val item = filterItemIt.next() as? BuzzProfileAlbumItem
            // Live replays that have no video urls yet are still being prepared and are hidden
            if (item != null && item.articleClass == "Live Replay" && LivePreparingFilter(
                    item
                )
            ) {
                filterItemIt.remove()
            }
        }
        super.onRefreshData(data)
        (albumDataEngine as? FeedStreamEngine)?.run {
            userModels[userId ?: ""] = data
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A forbidden profile shows its forbidden view as soon as the view exists.
        if (profile?.isForbidden == true) {
            showForbiddenView(true)
        }
    }

    override fun onStateChanged(itemId: String, deleted: Boolean) {
        // Only deletions with a non-empty id are handled. Matching compares itemId as text, so
        // every album card with that id is removed.
        if (itemId.isNotEmpty() && deleted) {
            try {
                adapter?.items
                    ?.filter { it is BuzzProfileAlbumItem && it.itemId.toString() == itemId }
                    ?.forEach { item ->
                        (item as? FeedItem)?.let { removeCards(listOf(it)) }
                    }
            } catch (e: Exception) {
                // A failed removal leaves the list as it is
            }
        }
    }

    /**
     * Handed to the owner's empty view in createEmptyLayout.
     */
    val publishCallback = PublishCallback()

    /**
     * Each handler makes a new trace id, builds EventParams from the fragment's own, and starts a
     * publish flow through a service from ServiceRegistry.
     */
    inner class PublishCallback : BuzzNativeProfilePostEmptyView.PublishCallback {
        // Poll flow: the click is reported before the edit gate is asked. The `context!!` throws
        // if the fragment has no context at that moment.
        override fun onPublishPoll() {
            Logger.d("ugc", "enter ugc [${UgcType.HELO_POLL.publishType}] from [profile]")
            val traceId = TraceIdManager.generateTraceId()
            val startTime = SystemClock.elapsedRealtime()
            val eventParams = EventParams(this@BuzzNativeProfileGalleryFragment.eventParams, "homepage_tool_bar").apply {
                putString("ugc_publish_page_enter_from", "homepage_tool_bar", false)
                putLong("ugc_publish_page_enter_start_time", startTime)
                putString("ugc_publish_type", UgcType.HELO_POLL.publishType, false)
                putString("ugc_click_by", "homepage_tool_bar", false)
                putLong("ugc_trace_start_time", startTime)
            }
            val event = BuzzStatEvents.UgcEntranceClickEvent("homepage_tool_bar", "vote", traceId, helper = this@BuzzNativeProfileGalleryFragment.eventParams)
            EventReporter.report(activity, event)

            val editGate = ServiceRegistry.getFirst(UgcEditGate::class.java)
            val extras = UgcEventExtras().apply {
                json.put("click_by", "homepage_tool_bar")
            }
            val params = UgcPostEditVoteParams(traceId, UgcType.HELO_POLL, eventExtras = extras)
            editGate.canEditVote(context!!, params, eventParams)
        }

        // Word flow: returns early without an activity. The trace id also goes into the extras
        // JSON, tagged with click_by "profile_empty".
        override fun onPublishWord() {
            Logger.d("ugc", "enter ugc [${UgcType.WORD_WITH_PIC.publishType}] from [profile]")
            val traceId = TraceIdManager.generateTraceId()
            if (activity == null) {
                return
            }
            val event = BuzzStatEvents.UgcEntranceClickEvent("homepage_tool_bar", "word", traceId, helper = this@BuzzNativeProfileGalleryFragment.eventParams)
            EventReporter.report(activity, event)
            val startTime = SystemClock.elapsedRealtime()
            val eventParams = EventParams(this@BuzzNativeProfileGalleryFragment.eventParams, "profile_empty").apply {
                putString("ugc_publish_page_enter_from", "profile_empty", false)
                putLong("ugc_publish_page_enter_start_time", startTime)
                putLong("ugc_trace_start_time", startTime)
                putString("ugc_publish_type", UgcType.WORD_WITH_PIC.publishType, false)
                putString("ugc_click_by", "profile_empty", false)
            }
            val editGate = ServiceRegistry.getFirst(UgcEditGate::class.java)
            val extras = UgcEventExtras().apply {
                json.put("click_by", "profile_empty")
                json.put("trace_id", traceId)
            }
            val params = UgcEditPoemParams(traceId, null, eventExtras = extras, ugcType = UgcType.WORD_WITH_PIC, topics = null)
            editGate.canEditPoem(activity!!, params, eventParams)
        }

        // Gallery flow: the activity is cast to both PageLauncher and FragmentActivity, so a host
        // that is not both fails the cast.
        override fun onPublishGallery() {
            Logger.d("ugc", "enter ugc [${UgcType.HELO_MEDIA_CHOOSER.publishType}] from [profile]")
            val traceId = TraceIdManager.generateTraceId()
            if (activity == null) {
                return
            }
            ServiceRegistry.getFirst(UgcEntryUrlProvider::class.java).getEntryUrl(
                activity as PageLauncher,
                activity as FragmentActivity,
                PictureUGCEntryParams("homepage_tool_bar", null, traceId),
                EventParams(this@BuzzNativeProfileGalleryFragment.eventParams, "profile").apply {
                    putLong("ugc_trace_start_time", SystemClock.elapsedRealtime())
                }
            )
        }

        // Video flow: the same casts apply as for the gallery, with null passed as the extra last
        // argument.
        override fun onPublishVideo() {
            Logger.d("ugc", "enter ugc [${UgcType.VIDEO_GALLERY.publishType}] from [profile]")
            val traceId = TraceIdManager.generateTraceId()
            if (activity == null) {
                return
            }
            ServiceRegistry.getFirst(UgcEntryUrlProvider::class.java).getEntryUrl(
                activity as PageLauncher,
                activity as FragmentActivity,
                VideoUGCEntryParams("homepage_tool_bar", null, traceId = traceId),
                EventParams(this@BuzzNativeProfileGalleryFragment.eventParams, "profile").apply {
                    putLong("ugc_trace_start_time", SystemClock.elapsedRealtime())
                },
                null
            )
        }

        // Template flow: runs in GlobalScope on the main dispatcher, so it is not cancelled with
        // the fragment. activity is read again inside the coroutine, and nothing happens if it is
        // null by then.
        override fun onPublishTemplate() {
            val clickBy = "homepage_tool_bar"
            GlobalScope.launch(ThreadPools.mainDispatcher) {
                val act = activity
                if (act != null) {
                    val traceId = TraceIdManager.generateTraceId()
                    ServiceRegistry.getFirst(UgcEntryUrlProvider::class.java).getEntryUrl(
                        act,
                        TemplateUGCEntryParams(clickBy, null, traceId),
                        EventParams(this@BuzzNativeProfileGalleryFragment.eventParams, "profile").apply {
                            putLong("ugc_trace_start_time", SystemClock.elapsedRealtime())
                        }
                    )
                }
            }
        }

        // Live flow: if the live config is disabled, a dialog titled with the disable reason is
        // built and the flow stops there. Otherwise the click is reported and the launcher gets
        // from_ugc = true. With no LiveLauncher registered, nothing is launched.
        override fun onPublishLive() {
            Logger.d("ugc", "enter ugc [live] from [profile]")
            val traceId = TraceIdManager.generateTraceId()
            if (activity == null) {
                return
            }
            if (!(ServiceRegistry.getFirst(LiveConfigSource::class.java).getEnableLive().getValue() as Boolean)) {
                ServiceRegistry.getFirst(LiveDialogFactory::class.java)
                    .createDialog(activity!!)
                    .setTitle(ServiceRegistry.getFirst(LiveConfigSource::class.java).getDisableReason().getValue() as String)
                    .build()
                return
            }
            val event = BuzzStatEvents.UgcEntranceClickEvent("homepage_tool_bar", "live", traceId, helper = this@BuzzNativeProfileGalleryFragment.eventParams)
            EventReporter.report(activity, event)

            val bundle = Bundle().apply {
                putBoolean("from_ugc", true)
            }
            ServiceRegistry.getFirstOrNull(LiveLauncher::class.java)?.launch(activity!!, bundle)
        }
    }

    /**
     * Album items take one column, and any other item spans the whole row (spanCount), for example
     * a footer.
     */
    inner class GalleryAdapter : FeedExtendAdapter() {
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            (recyclerView.layoutManager as? GridLayoutManager)?.run {
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (items[position]) {
                            is BuzzProfileAlbumItem -> {
                                1
                            }
                            else -> {
                                spanCount
                            }
                        }
                    }
                }
            }
        }
    }
}

// True when the album item has no video urls.
internal object LivePreparingFilter : (@ParameterName(name = "model") BuzzProfileAlbumItem) -> Boolean {
    /**
     * A missing video or a null urlList counts as zero urls, so both return true.
     */
    override fun invoke(model: BuzzProfileAlbumItem): Boolean {
        if ((model.video?.urlList?.size ?: 0) == 0) {
            return true
        }
        return false
    }
}
