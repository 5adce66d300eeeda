/*
 * Shows a vertical, snap-paged immersive feed that opens with a header card built from the article
 * named in the launching intent, followed by cards loaded through the feed engine. onCreate reads
 * the intent, builds that header and sets up the view model, audio and event bus. onViewCreated
 * attaches the FocusSnapHelper, the title bar controls and the volume receiver. onRefreshData and
 * onRawDataReceived then merge each loaded batch into the adapter and keep the header at position
 * 0. Mute is one flag, muted, changed by volume changes, the title's mute button and
 * ImmersiveViewLayer events, and pushed out through applyMute and setMuteState.
 */
package com.ss.android.buzz.immersive

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.model.UgcDetailModel
import com.bytedance.router.SmartRouter
import com.ss.android.application.buzz.dagger.ImmersiveEngineParam
import com.ss.android.bean.flag.BoolFlag
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.ad.AdFeedCard
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.biz.BuzzLinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.component.interactionbar.helper.WhatsAppAnimationStrategy
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.feed.framework.initFrameRate
import com.ss.android.buzz.feed.framework.placeholder.FrameworkPlaceholder
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.framework.checkAutoRefreshAfterRefreshFailure
import com.ss.android.buzz.feed.framework.checkAutoRefreshAfterRefreshSuccess
import com.ss.android.buzz.feed.framework.headerfooter.LoadFooterModel
import com.ss.android.buzz.feed.framework.notifyItemChangedSafely
import com.ss.android.buzz.immersive.ad.BuzzImmersiveCardAdBinder
import com.ss.android.buzz.immersive.focus.FocusAdapter
import com.ss.android.buzz.immersive.base.BuzzBaseVideoMediaView
import com.ss.android.buzz.immersive.binder.BuzzVideoFeedCardBinder
import com.ss.android.buzz.immersive.card.ImmersiveCard
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.buzz.immersive.view.ImmersiveViewLayer
import com.ss.android.buzz.immersive.view.SpacingItemDecoration
import com.ss.android.buzz.immersive.viewmodel.ImmersiveViewModel
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.storage.PerfTracker
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.iconfont.IconDrawableBuilder
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.VisibilityListener
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.uilib.feed.status.FeedStatusController
import com.ss.android.uilib.blur.ScreenUtils
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the volume observer so that hardware volume changes reach onVolumeChanged, and
 * KeySupplier through getKey.
 */
open class BuzzImmersiveFragment : BuzzFeedFragment(),
    VolumeChangeReceiver.VolumeChangeObserver, KeySupplier {

    /**
     * Passed to the video card action bar as immersiveConfig and to the ad card as
     * immersiveAdHolder; its events LiveData asks the fragment to snap to a given item.
     */
    lateinit var coverViewModel: ImmersiveViewModel

    // 可见item的管理
    protected val focusSnapHelper = FocusSnapHelper()
    /**
     * When true, onScrolled skips the title fade and onViewCreated does not add the loading
     * footer; onCreate also copies it into loadMoreDone.
     */
    private var scrollingDisabled = false

    /**
     * "-1" marks the key as not yet known; getKey fills it lazily from the event params unless
     * onCreate has already taken category_name from the intent.
     */
    private var categoryKey = "-1"
    /**
     * Card built in onCreate from the launching article; onViewCreated shows it as the first item
     * and every refresh puts it back at index 0.
     */
    private var headerData: FeedItem? = null
    /**
     * Set by the first onResume that calls loadFeed, so later resumes do not start another initial
     * load from there.
     */
    private var hasRequestedLoad = false
    /**
     * Group id of the launching article, from the intent extra item_id (-1 when the extra is
     * absent); sent as groupId in the engine param, the stay event and the search route.
     */
    private var itemId: Long = 0

    /**
     * Gives the snap helper a 48dp offset, the same 48dp that createRecView uses as the list's top
     * margin; it needs an attached context, and onCreate calls it last.
     */
    open fun initImpressionOffset() {
        focusSnapHelper.offset = ScreenUtils.dip2px(context!!, 48f)
    }

    override fun createAdapter(): FeedExtendAdapter = FocusAdapter()

    /**
     * Returns the cached key once it is anything but "-1"; otherwise it reads category_name from
     * the event params, and if that also yields "-1" the next call reads again.
     */
    override fun getKey(): String {
        if (categoryKey != "-1") {
            return categoryKey
        }
        categoryKey = getEventParams().getString("category_name", "-1")
        return categoryKey
    }

    override fun getLayerPath() = "BuzzImmersiveFragment"

    /**
     * Stored as video_direct_type in onCreate; subclasses can override it to report another
     * orientation.
     */
    open fun getOrientation(): String = ORIENTATION

    /**
     * Has no body, so feed resets requested by the base class do nothing on this page.
     */
    override fun resetFeed() {
        // ignore
    }

    /**
     * Position change notifications from the base class are dropped; this fragment updates the
     * adapter itself in onViewCreated and onRefreshData.
     */
    override fun notifyItemsChanged(positions: List<Int>) {
        // ignore
    }

    // 当前item的埋点处理
    private var visibleStartTime: Long = 0
    /**
     * Impression id of the launching article, sent with the stay event; stays 0 when no article
     * was found.
     */
    private var imprId: Long = 0

    /**
     * Tags events from this page as coming from the immersive viewer, and is open so subclasses
     * can put other values. onCreate calls it before reporting the enter event, so that event
     * carries these params.
     */
    open fun addEnterParams() {
        getEventParams().putString(
            "enter_from",
            ENTER_FROM, false
        )
        getEventParams().putString("detail_type", DETAIL_TYPE, false)
        getEventParams().putString("comment_view_position", COMMENT_FROM, false)
    }

    /**
     * Reads the intent before super.onCreate so the category and direct mode are already set when
     * the base class runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.intent?.let {
            // -1 is the missing-extra default, and a header card is only built for a real id.
            itemId = it.getLongExtra("item_id", -1)
            if (itemId != -1L) {
                // The lookup by random_id through take is tried first; with no random_id or no
                // entry, the cache is searched by item id. If neither finds an article, headerData
                // stays null and the page starts with loaded cards only.
                val uuId = it.getStringExtra("random_id")
                (uuId?.let { RandomIdCache.take(uuId, true) }
                    ?: RandomIdCache.getById(itemId))?.let { article ->
                    loadMoreDone = scrollingDisabled
                    imprId = article.imprId
                    // Build the header card matching the article's list style
                    val fromGroupId = article.imprId.toString()
                    val listStyle = article.listStyle
                    // The first matching branch picks the card class from the list style, and each
                    // card gets the same ids and is filled by bindArticle. A DoubleListItem style
                    // is shown as a VideoCardModel, and any other style gives null, so no header.
                    val card: ArticleCardData? = when {
                        VideoCardModel.isVideoListStyle(listStyle) -> VideoCardModel(
                            article.groupId, article.itemId, fromGroupId, article.aggrType, article.hotTime
                        ).apply { bindArticle(article) }
                        CoverImageCard.matchesListStyle(listStyle) -> CoverImageCard(
                            article.groupId, article.itemId, fromGroupId, article.aggrType, article.hotTime
                        ).apply { bindArticle(article) }
                        GalleryImageCard.matchesListStyle(listStyle) -> GalleryImageCard(
                            article.groupId, article.itemId, fromGroupId, article.aggrType, article.hotTime
                        ).apply { bindArticle(article) }
                        TextPollCardModel.isListStyle(listStyle) -> TextPollCardModel(
                            article.groupId, article.itemId, fromGroupId, article.aggrType, article.hotTime
                        ).apply { bindArticle(article) }
                        UgcDetailModel.isDetailListStyle(listStyle) -> UgcDetailModel(
                            article.groupId, article.itemId, fromGroupId, article.aggrType, article.hotTime
                        ).apply { bindArticle(article) }
                        DoubleListItem.isListStyle(article.listStyle) -> VideoCardModel(
                            article.groupId, article.itemId, fromGroupId, article.aggrType, article.hotTime
                        ).apply { bindArticle(article) }
                        else -> null
                    }
                    // Drops the URL preview from the header's article before it is shown.
                    card?.article?.urlPreview = null
                    headerData = card
                }
            }
            // Intent values win over the defaults; a missing extra keeps the current value.
            categoryKey = it.getStringExtra("category_name") ?: categoryKey
            videoDirectMode = it.getStringExtra("video_immersive_direct") ?: videoDirectMode
        }

        super.onCreate(savedInstanceState)
        // getOrientation() gives "landscape" unless a subclass overrides it.
        getEventParams().putString("video_direct_type", getOrientation(), false)
        coverViewModel = ViewModelProviders.of(this).get(ImmersiveViewModel::class.java)
        // Each emitted object is looked up in the adapter's items, and the list snaps to its
        // index.
        coverViewModel.events.observe(this, Observer<Any> {
            adapter?.items?.indexOf(it)?.let { index ->
                focusSnapHelper.snapToPosition(index)
            }
        })
        // Kept for reading STREAM_MUSIC in onViewCreated and handed to the volume receiver.
        audioManager = (context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
        // Drops preloads left from earlier pages before this feed starts.
        videoDownloadUtils?.clearPreloads()
        addEnterParams()
        context?.let {
            // Sets the share action style for this page, using the vector drawable when it can be
            // created and the icon font drawable R.style.gx otherwise.
            WhatsAppAnimationStrategy.setActionStyle(
                2,
                getString(R.string.ati),
                IconDrawableBuilder.fromResource(it, R.style.gy),
                VectorDrawableCompat.create(
                    resources,
                    R.drawable.ajt, it.theme
                ) ?: IconDrawableBuilder.fromResource(it, R.style.gx),
                it.resources.getColor(R.color.d9),
                it.resources.getColor(R.color.ss)
            )
        }
        // Reported after addEnterParams, so the enter event carries the immersive enter_from and
        // detail_type.
        EventReporter.report(BuzzStatEvents.EnterImmersiveViewerEvent(eventParams))
        addVisibilityListener(stayTimeListener)
        // Both static flags are reset on every create so a mute state from an earlier page does
        // not carry over; onViewCreated then sets the real state.
        BuzzBaseVideoMediaView.savedMuteState = false
        BuzzBaseVideoMediaView.keepMuteInImmersive = false
        // The guard avoids a second register call, which EventBus rejects for an already
        // registered subscriber; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initImpressionOffset()
    }

    override fun onResume() {
        super.onResume()
        recView?.isPaused = false
        // The elvis binds tighter than the && operators, so a missing network monitor counts as no
        // network.
        val feedReady = networkMonitor?.isNetworkAvailable() ?: false && isFeedEmpty() && isActive
        // hasRequestedLoad limits this to one loadFeed call from cursor 0 per fragment instance.
        if (!hasRequestedLoad && !feedReady) {
            hasRequestedLoad = true
            loadFeed(0L, false)
        }
    }

    /**
     * Builds the query with the category key, the extra category parameter (empty when absent), a
     * remote load at start and the launching item id. It then adds story_entry=1, the direct mode,
     * and teen_mode as 1 or 0 from restricted mode.
     */
    override fun createEngineParam(): CoreEngineParam {
        val extraParam = getEventParams().getString("immersive_category_param", "")
        val param = ImmersiveEngineParam(
            category = getKey(),
            categoryParameter = if (extraParam.isNullOrEmpty()) "" else extraParam,
            loadRemoteWhenStart = true,
            groupId = itemId
        )
        param.setQueryExtraParam(STORY_ENTRY, "1")
        param.setQueryExtraParam("video_immersive_direct", videoDirectMode)
        param.setQueryExtraParam(TEEN_MODE, if (BuzzSPModel.isRestrictedMode.value) "1" else "0")
        return param
    }

    /**
     * Registers a video card binder and an ad binder that share focusSnapHelper for paging. It
     * reads coverViewModel, which is lateinit and assigned in onCreate, so it must run after that
     * point.
     */
    override fun initAdapterBinders() {
        // video card
        val cardActionBar = VideoCardActionBar(
            mActionHelper = actionHelper,
            locale = appLocale,
            sharePagePosition = StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            actionBarPosition = BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            actionBarEnabled = isStatsEnabled(),
            autoPlay = hasShareEnabled(),
            downloadUtils = videoDownloadUtils,
            immersiveConfig = coverViewModel,
            category = getKey(),
            actionBarStyle = BuzzActionBarStyle.V2,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            basePage = this
        ).apply {
            // Marks the helper as immersive, sets its cover style and uses it as the media helper;
            // category is set again after construction.
            videoHelper.isImmersive = true
            videoHelper.coverStyle = 4
            mediaHelper = videoHelper
            category = getKey()
        }
        adapter?.apply {
            registerBinder(
                VideoCardModel::class.java,
                BuzzVideoFeedCardBinder(
                    impressionGroup = impressionGroup(),
                    impressionManager = impressionTracker(),
                    config = cardActionBar,
                    mEventParamHelper = EventParams(getEventParams(), BuzzVideoFeedCardBinder::class.java.name),
                    snapHelper = focusSnapHelper
                )
            )
        }
        // Ad cards get the view model as immersiveAdHolder, so the immersive state reaches ads as
        // well as videos.
        val actionBar = AdFeedCard(
            mActionHelper = actionHelper,
            sharePagePosition = StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            actionBarPosition = BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            actionBarEnabled = isStatsEnabled(),
            actionBarStyle = BuzzActionBarStyle.V2,
            locale = appLocale,
            category = getKey(),
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            context = this
        ).apply {
            immersiveAdHolder = coverViewModel
        }
        adapter?.apply {
            registerBinder(
                BuzzFeedAdItem::class.java,
                BuzzImmersiveCardAdBinder(
                    activity = activity,
                    impressionManager = impressionTracker(),
                    config = actionBar,
                    mEventParamHelper = EventParams(getEventParams(), BuzzImmersiveCardAdBinder::class.java.name),
                    snapHelper = focusSnapHelper
                )
            )
        }
    }

    /**
     * A volume of 0 mutes and any other volume unmutes; for example v = 3 gives muted = false. The
     * new state is both applied and broadcast.
     */
    override fun onVolumeChanged(v: Int) = (v == 0).let {
        muted = it
        applyMute(muted)
        setMuteState(muted)
    }

    private val listScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Loads more when the list is idle or being dragged and cannot move further down,
            // which means the last item has reached the bottom edge.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)
                && !recyclerView.canScrollVertically(1)
            ) {
                loadMoreIfNeeded()
            }
        }

        // Fades the title out when the list scrolls down, and back in once it is back at the top.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (scrollingDisabled) {
                return
            }
            when {
                // Hides only while the title text is shown and no animation on it has started, so
                // repeated scroll events do not restart the fade; TitleHideListener takes over
                // when it ends.
                dy > 0 -> {
                    (findCachedView(R.id.title) as BuzzVideoFeedTitle).let { title ->
                        if (!title.findViewById<SSTextView>(R.id.title_text)!!.isShown || (title.findViewById<SSTextView>(R.id.title_text)!!.animation != null && title.findViewById<SSTextView>(R.id.title_text)!!.animation.hasStarted())) {
                            return
                        }
                        // A 200 ms fade; the show branch below uses the same duration and curve.
                        AlphaAnimation(1f, 0f).apply {
                            duration = 200
                            interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)
                            setAnimationListener(BuzzVideoFeedTitle.TitleHideListener(title))
                        }.let {
                            title.findViewById<SSTextView>(R.id.title_text)!!.startAnimation(it)
                        }
                    }
                }
                // Reached when dy is 0 or less and the list cannot scroll up further, which means
                // it is at the top; the title is shown only if it is hidden and not animating.
                !this@BuzzImmersiveFragment.recView!!.canScrollVertically(-1) -> {
                    (findCachedView(R.id.title) as BuzzVideoFeedTitle).let { title ->
                        if (title.findViewById<SSTextView>(R.id.title_text)!!.isShown || (title.findViewById<SSTextView>(R.id.title_text)!!.animation != null && title.findViewById<SSTextView>(R.id.title_text)!!.animation.hasStarted())) {
                            return
                        }
                        AlphaAnimation(0f, 1f).apply {
                            duration = 200
                            interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)
                            setAnimationListener(BuzzVideoFeedTitle.TitleShowListener(title))
                        }.let {
                            title.findViewById<SSTextView>(R.id.title_text)!!.startAnimation(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Defaults to "horizontal"; onCreate replaces it with the video_immersive_direct extra, and
     * createEngineParam sends it as a query param.
     */
    var videoDirectMode = "horizontal"

    /**
     * On show it stores the start time. On hide it reports the elapsed ms, the count of seenIds as
     * the play count and the item and impression ids, then resets both; for example shown at
     * 10000, hidden at 25000 with 3 seen ids reports 15000 and 3.
     */
    private val stayTimeListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                visibleStartTime = System.currentTimeMillis()
            } else {
                val duration = System.currentTimeMillis() - visibleStartTime
                visibleStartTime = 0
                EventReporter.report(
                    BuzzStatEvents.StayImmersiveViewerEvent(eventParams).apply {
                        durationTime = duration
                        playCount = focusSnapHelper.seenIds.size
                        groupId = this@BuzzImmersiveFragment.itemId
                        this.imprId = this@BuzzImmersiveFragment.imprId
                    }
                )
                focusSnapHelper.seenIds.clear()
            }
        }
    }

    /**
     * Builds the loading footer row from R.layout.ot, inflated against recView without attaching
     * it.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedStatusController {
        val itemView = LayoutInflater.from(context).inflate(R.layout.ot, recView, false)
        // The footer's text is cleared, and the loading message is set through setLoadingText instead.
        itemView.findViewById<SSTextView>(R.id.ss_more)!!.setText("")
        return LoadingViewHolder(itemView).apply {
            setLoadingText(R.string.af2)
        }
    }

    /**
     * 禁用下拉刷新
     */
    override fun createRefreshLayout(rootView: View): SwipeRefreshLayoutCustom {
        return super.createRefreshLayout(rootView).apply {
            isEnabled = false
            // Places the spinner's start 48dp from the top and its end at -100dp.
            setProgressViewOffset(
                false,
                ScreenUtils.dip2px(this@BuzzImmersiveFragment.context!!, 48f).toInt(),
                -ScreenUtils.dip2px(this@BuzzImmersiveFragment.context!!, 100f).toInt()
            )
        }
    }

    /**
     * Toggles mute on the main thread when an ImmersiveViewLayer is posted, then applies,
     * broadcasts and reports the new state; isSoundOn is 1 when sound is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImmersiveVoiceClick(immersiveVoiceClick: ImmersiveViewLayer) {
        muted = !muted
        applyMute(muted)
        setMuteState(muted)
        EventReporter.report(BuzzStatEvents.SoundBtnClickEvent(eventParams).apply {
            isSoundOn = if (!muted) 1 else 0
        })
    }

    /**
     * Shows the header, wires the title bar, sets the starting mute state and registers the volume
     * receiver.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is shown at once as the only item, before any feed data arrives, with the
        // loading footer below it.
        headerData?.let {
            if (!scrollingDisabled) {
                adapter?.addFooter(footerModel)
            }
            adapter?.setItems(mutableListOf(it))
        }
        recView?.let {
            focusSnapHelper.attachToRecyclerView(it)
            initFrameRate(it, getEventParams().getString("enter_from"))
        }
        // The scroll listener is added after the snap helper has been attached to recView.
        focusSnapHelper.mRecyclerView.addOnScrollListener(listScrollListener)
        (findCachedView(R.id.title) as BuzzVideoFeedTitle).setOnClickListener { }
        (findCachedView(R.id.title) as BuzzVideoFeedTitle).getCloseView().setOnClickListener {
            (activity as? BuzzAbsActivity)?.apply {
                onBackPressed()
            }
        }
        // The search button is shown only while the search entry flag is on.
        val searchEnabled = BuzzSPModel.searchEnter.value
        (findCachedView(R.id.title) as BuzzVideoFeedTitle).findViewById<SSImageView>(R.id.search)!!.visibility =
            if (searchEnabled) View.VISIBLE else View.GONE
        (findCachedView(R.id.title) as BuzzVideoFeedTitle).getSearchView().setOnClickListener(object :
            ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    // Opens search with the launching item id as page_id, the current trace_id in
                    // the bundle, and search_enter_from set to immersive_viewer.
                    SmartRouter.buildRoute(context, "//buzz/search")
                            .withParam("style", 0)
                            .withParam("from", "immersion")
                            .withParam("search_from", "immersion")
                            .withParam("page_id", itemId)
                            .withParam("page_type", 1)
                            .withBundle(Bundle().apply {
                                putString("trace_id", getEventParams().getString("trace_id"))
                            }).withEventHelper(
                        EventParams(getEventParams(), "javaClass").apply {
                            putString("search_enter_from", "immersive_viewer", false)
                        }
                    ).open()
                }
            }
        })

        // Starts muted when the music stream is at 0 or the stored mute flag is set; with no
        // AudioManager the comparison is false and only the flag counts. This call does not post
        // BoolFlag, since only setMuteState does.
        muted = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 || BuzzModelConfig.buzzImmersiveVideoMute.value
        applyMute(muted)
        (findCachedView(R.id.title) as BuzzVideoFeedTitle).findViewById<SSImageView>(R.id.mute)!!.setOnClickListener {
            // Toggles and reports like onImmersiveVoiceClick, then also writes savedMuteState and
            // passes the state to the activity's back interceptors.
            muted = !muted
            applyMute(muted)
            setMuteState(muted)
            EventReporter.report(BuzzStatEvents.SoundBtnClickEvent(eventParams).apply {
                isSoundOn = if (!muted) 1 else 0
            })
            BuzzBaseVideoMediaView.savedMuteState = muted
            (activity as? BuzzImmersiveActivity)?.backInterceptors?.forEach { function ->
                function.setMuteByActivityFunction(muted)
            }
        }
        context?.let {
            // Status bar height minus 10dp, used as top padding only when positive; for example a
            // 75px bar at 3x density gives 75 - 30 = 45px.
            val topMargin = (ScreenUtils.getStatusBarHeight(it) - ScreenUtils.dip2px(it, 10f)).toInt()
            if (topMargin > 0) {
                (findCachedView(R.id.title) as BuzzVideoFeedTitle).apply {
                    setPadding(0, topMargin.toInt(), 0, 0)
                }
            }
        }
        // Unregisters an earlier receiver so that a recreated view does not leave two registered;
        // onDestroy unregisters the last one.
        volumeReceiver?.let { receiver -> context?.unregisterReceiver(receiver) }
        volumeReceiver = VolumeChangeReceiver(this, audioManager)
        val filter = IntentFilter()
        filter.addAction(VolumeChangeReceiver.volumeChangedAction)
        context?.registerReceiver(volumeReceiver, filter)
    }

    /**
     * Adds the page's own items to a loaded batch before it reaches the adapter.
     */
    override fun onRawDataReceived(rawData: AggregatedCardData, refresh: Boolean) {
        super.onRawDataReceived(rawData, refresh)
        // On refresh the header goes back to index 0 of the model list and is added to the card
        // data, unless it is already there, so the launching card stays first.
        if (refresh) {
            headerData?.let {
                if (!rawData.cardDataModels.contains(it)) {
                    rawData.cardDataModels.add(0, it)
                    rawData.addCard(it)
                }
            }
        }
        // Once there is nothing more to load, an ImmersiveCard is appended at the end and the
        // loading footer is hidden.
        if (!hasMore) {
            rawData.cardDataModels.add(ImmersiveCard())
            footerModel.loadState = LoadFooterModel.LoadState.HIDE
        }
    }

    /**
     * Sets up a vertical list with a 0.5dp divider from R.drawable.om and a 48dp top margin that
     * leaves room for the title bar.
     */
    override fun createRecView(rootView: View): MainFeedRecView {
        val recView = rootView.findViewById<MainFeedRecView>(R.id.feed_list)!!
        recView.layoutManager = BuzzLinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        val itemDecoration = SpacingItemDecoration(context!!, RecyclerView.VERTICAL).apply {
            setDividerSize(
                ScreenUtils.dip2px(context!!, 0.5F).toInt(),
                ScreenUtils.dip2px(context!!, 0.5F).toInt()
            )
            setDividerResource(R.drawable.om)
            topMargin = ScreenUtils.dip2px(context!!, 48F).toInt()
        }
        recView.addItemDecoration(itemDecoration)
        return recView
    }

    /**
     * The single mute state for this page.
     */
    var muted = false

    // 声音管理
    private var audioManager: AudioManager? = null
    /**
     * Registered in onViewCreated and unregistered on the next onViewCreated or in onDestroy.
     */
    private var volumeReceiver: VolumeChangeReceiver? = null

    /**
     * Applies mute on this page: the stored config flag, so the next open starts the same way, the
     * title icon, the static media flags and the activity's back interceptors. It does not post on
     * EventBus.
     */
    fun applyMute(mute: Boolean) {
        BuzzModelConfig.buzzImmersiveVideoMute.value = mute
        videoHelper
        (findCachedView(R.id.title) as BuzzVideoFeedTitle).setMuteIcon(mute)
        BuzzBaseVideoMediaView.savedMuteState = mute
        BuzzBaseVideoMediaView.keepMuteInImmersive = mute
        (activity as? BuzzImmersiveActivity)?.backInterceptors?.forEach { function ->
            function.setMuteByActivityFunction(mute)
        }
    }

    /**
     * Broadcasts the state as a BoolFlag on EventBus and writes the same static flags as
     * applyMute, so calling the two in either order leaves them equal.
     */
    fun setMuteState(mute: Boolean) {
        EventBus.getDefault().post(BoolFlag(mute))
        BuzzBaseVideoMediaView.savedMuteState = mute
        BuzzBaseVideoMediaView.keepMuteInImmersive = mute
    }

    /**
     * Merges a load result into the adapter when the fragment is added and has one; otherwise it
     * is stored for later.
     */
    override fun onRefreshData(data: AggregatedCardData) {
        if (isAdded && adapter != null) {
            val adapter = adapter!!

            hasMore = data.extendDataModel.loading
            if (data.extendDataModel.initialized) {
                PerfTracker.fromCache = data.extendDataModel.hasMore
                showNormal()
                // Passes visible as the refresh flag, so the header insertion and the end card
                // happen before the items reach the adapter.
                onRawDataReceived(data, data.extendDataModel.visible)
                PerfTracker.feedPullEnd = System.currentTimeMillis()
                // On refresh the list scrolls to the top, the items are replaced and the footer is
                // dropped.
                if (data.extendDataModel.visible) {
                    adapter.defaultIndex = -1
                    recView?.scrollToPosition(0)
                    adapter.setItems(data.cardDataModels)
                    adapter.footers.remove(footerModel)
                    if (data.cardDataModels.size > 0 && data.cardDataModels[0] == headerData) {
                        // With the header card at position 0, only the cards after it are rebound,
                        // so the header's view is not rebound. For example, with 10 cards this
                        // notifies positions 1 through 9, a count of 9.
                        adapter.notifyItemRangeChanged(1, data.cardDataModels.size - 1)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                } else if (adapter.getContentItems().size <= 0) {
                    adapter.setItems(data.cardDataModels)
                    adapter.notifyDataSetChanged()
                } else {
                    // For a further page the diff runs before setItems, comparing the old items
                    // with the new ones wrapped in header and footer, and is then dispatched so
                    // only changed rows are rebound.
                    val oldItems = adapter.items
                    val newItems = data.cardDataModels
                    val cardFilterList = adapter.wrapWithHeaderFooter(newItems)
                    val diffUtilities = DiffUtil.calculateDiff(calculateDiff(oldItems, cardFilterList))
                    adapter.setItems(data.cardDataModels)
                    diffUtilities.dispatchUpdatesTo(adapter)
                }
                checkAutoRefreshAfterRefreshSuccess(data, adapter)
            } else {
                // On a failed visible load the footer is hidden and its row rebound; an index of
                // -1 means the adapter does not hold the footer, so nothing is notified.
                if (data.extendDataModel.visible) {
                    footerModel.loadState = LoadFooterModel.LoadState.HIDE
                    adapter.let {
                        val index = it.indexOfItem(footerModel)
                        recView?.let { recyclerView ->
                            if (index >= 0) {
                                notifyItemChangedSafely(recyclerView, adapter, index)
                            }
                        }
                    }
                }
                checkAutoRefreshAfterRefreshFailure(data)
            }
            // Runs after both success and failure, so the empty state follows every result.
            recView?.updateEmptyState()
            updateEmptyLayout()
            EventBus.getDefault().post(FrameworkPlaceholder())
        } else {
            // While the fragment is not added or has no adapter, the latest result is kept.
            pendingData = data
            pendingRefresh.set(true)
        }
    }

    /**
     * Clears the view cache so that views from the destroyed hierarchy are not returned later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Releases the preloads and bitrate cache and unregisters the volume receiver and the EventBus
     * subscription made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoDownloadUtils?.clearPreloads()
        videoDownloadUtils?.clearBitrateCache(8)
        videoHelper
        context?.let {
            volumeReceiver?.let { receiver ->
                it.unregisterReceiver(receiver)
            }
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Starts as LOADING. onRawDataReceived and the failure branch set it to HIDE; onViewCreated
     * adds it and a refresh removes it.
     */
    private val footerModel = LoadFooterModel().apply {
        loadState = LoadFooterModel.LoadState.LOADING
    }

    /**
     * Values put into the event params and the engine query params.
     */
    companion object {
        const val ENTER_FROM = "click_immersive_viewer"
        const val DETAIL_TYPE = "immersive_viewer"
        const val COMMENT_FROM = "immersive_viewer"
        const val STORY_ENTRY = "story_entry"
        const val TEEN_MODE = "teen_mode"

        /**
         * Reported as video_direct_type unless getOrientation is overridden.
         */
        private const val ORIENTATION = "landscape"
    }

    override fun getLayoutId(): Int {
        return R.layout.ky
    }

    // View cache
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Builds the map lazily and caches only views that are found, so a missing id is looked up
     * again on each call; entries stay until clearViewCache.
     */
    override fun findCachedView(layoutId: Int): View? {
        viewCache = viewCache ?: HashMap()
        return viewCache!![layoutId] ?: view?.findViewById<View>(layoutId)?.apply {
            viewCache!![layoutId] = this
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
