/*
 * Shows the results of the "all" search tab as a vertical feed: a GeneralSearchDataEngine feeds a
 * FeedViewModel, and the adapter turns each card model into a view through the binders registered
 * in initAdapterBinders. When the search state publishes new recommendations, the observer set up
 * in onViewCreated records the start time, writes the query into the engine's extra parameters and
 * clears the model. onRefreshData then chooses between the list, the empty layout and the error
 * layout. The fields hasSearchResults and lastSearchTime are shared by that observer,
 * onRefreshData and the item bind listener. Through lastSearchTime, the time from a search to its
 * first drawn card, empty result or failure is reported at most once.
 */
package com.ss.android.buzz.feed.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.ss.android.network.utils.NetworkUtils
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.buzz.db.SearchHistoryDao
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.biz.BuzzLinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.imagecard.BuzzImageCardBinder
import com.ss.android.buzz.feed.card.imagecard.BuzzImageTextCardBinder
import com.ss.android.buzz.feed.card.imagecard.BuzzTextCardBinder
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterSecondary
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterTertiary
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzShareActionBarPresenter
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.card.imagepollcard.BuzzImagePollCardBinder
import com.ss.android.buzz.feed.card.imagepollcard.presenter.BuzzImagePollCardConfig
import com.ss.android.buzz.feed.card.luckybanner.BuzzFeedBannerCardBinder
import com.ss.android.buzz.feed.card.luckybanner.BuzzFeedBannerConfig
import com.ss.android.buzz.feed.card.luckybanner.BuzzFeedBannerData
import com.ss.android.buzz.feed.card.textpollcard.BuzzTextPollCardBinder
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardConfig
import com.ss.android.buzz.feed.card.videocard.BuzzVideoCardBinder
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.TopicRecommendModel
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.feed.framework.MediaCoverControllerFactory
import com.ss.android.buzz.feed.framework.base.FeedViewModel
import com.ss.android.buzz.feed.framework.headerfooter.LoadFooterViewHolder
import com.ss.android.buzz.feed.search.card.person.state.PersonSearchResult
import com.ss.android.buzz.feed.search.card.person.view.BuzzGeneralSearchPersonCardBinder
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResponse
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResult
import com.ss.android.buzz.feed.search.card.topic.view.BuzzGeneralSearchTopicCardBinder
import com.ss.android.buzz.feed.search.card.topic.view.BuzzSearchCorrectCardBinder
import com.ss.android.buzz.feed.topicrecommend.TopicRecommendBinder
import com.ss.android.buzz.feed.userrecommend.BuzzUserRecommendBinder
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.search.SearchStateSource
import com.ss.android.buzz.search.SearchViewModelFactory
import com.ss.android.buzz.search.SearchViewModelSource
import com.ss.android.buzz.search.entity.BuzzSearchHistory
import com.ss.android.buzz.search.entity.SearchKeyword
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.feed.status.FeedStatusController
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.hideKeyboard
import com.ss.android.utils.safeGet
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import org.json.JSONObject

class BuzzGeneralSearchFeedFragment : AbsFeedFragment() {
    /**
     * Looked up lazily on first use and then kept; every card presenter built in
     * initAdapterBinders gets this same instance.
     */
    val actionHelper: ActionHelper by lazy {
        ServiceRegistry.getFirst(ActionHelper::class.java)
    }

    /**
     * Reset to false when a new search starts and set from the refreshed card list in
     * onRefreshData; shouldShowNoMore returns it.
     */
    private var hasSearchResults: Boolean = false
    /**
     * Private and never assigned in this class, so isSwipeEnabled always returns false.
     */
    private var swipeEnabled: Boolean = false

    override fun shouldShowNoMore(): Boolean = hasSearchResults

    /**
     * Impression group given to every card binder; getKeyName returns the same string as getKey.
     */
    val impressionHelper: ImpressionGroup = object : ImpressionGroup {
        override fun getKeyName(): String {
            return "495"
        }

        // Builds a new object on each call: category_name is the page key, and live_show_params
        // holds the live URL that LiveService2 builds for that key under enter_from_merge.
        override fun getExtra(): JSONObject {
            val jsonObject = JSONObject()
            val categoryName = key
            jsonObject.put("category_name", categoryName)
            jsonObject.put(
                "live_show_params",
                JSONObject().apply {
                    put(
                        "enter_from_merge",
                        ServiceRegistry.getFirst(LiveService2::class.java).buildLiveUrl(categoryName)
                    )
                }
            )

            return jsonObject
        }

        override fun getListType(): Int = 1
    }

    /**
     * Resolved lazily from the impression service and passed, with impressionHelper, to the card
     * binders that take impressions.
     */
    val impressionManager: BuzzImpressionItemHolder by lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionTracker
    }

    override fun impressionGroup(): ImpressionGroup = impressionHelper

    override fun impressionTracker(): BuzzImpressionItemHolder = impressionManager

    /**
     * selectedIndex is a val that is never reassigned, so this always returns -1.
     */
    override fun getCount(): Int = selectedIndex
    private val selectedIndex: Int = -1

    override fun getKey(): String = "495"

    /**
     * Read once when the fragment is constructed, so a later change of app locale does not reach
     * presenters built from this value.
     */
    private val appLocale: Locale = AppLocaleManager.getInstance().locale

    override fun getFeedEngine(): FeedEngine {
        return dependencyProvider
    }

    override fun createAdapter(): FeedExtendAdapter {
        return FeedExtendAdapter()
    }

    /**
     * Built with the fragment; setupFeedViewModel binds it to this fragment and wraps it in the
     * FeedViewModel that getFeedEngine's callers share.
     */
    private val dependencyProvider: FeedEngine = GeneralSearchDataEngine()

    /**
     * Inflating with attachToRoot = true adds the content to the empty_layout container and
     * returns that container, not the inflated child.
     */
    override fun createEmptyLayout(): ViewGroup {
        val viewGroup = requireView().findViewById<RelativeLayout>(R.id.empty_layout)!!
        val inflater = LayoutInflater.from(context)
        val layoutId = R.layout.k_
        inflater.inflate(layoutId, viewGroup, true)
        return viewGroup
    }

    /**
     * Returns the parent fragment's lifecycle when there is one, so observers registered with this
     * fragment follow the parent; not before this fragment has its view (the saved-state restore of
     * its creation adds and removes an observer on its own lifecycle).
     */
    override fun getLifecycle(): Lifecycle {
        val parent = parentFragment
        return if (parent != null && view != null) {
            val parentLifecycle = parent.lifecycle
            if (parentLifecycle != null) {
                parentLifecycle
            } else {
                super.getLifecycle()
            }
        } else {
            super.getLifecycle()
        }
    }

    /**
     * Full-screen video is placed in the activity's container only when the host activity provides
     * one; otherwise this returns null.
     */
    override fun createFullScreenLayout(): ViewGroup? {
        return when (val activity = activity) {
            is VideoContainerProvider -> {
                activity.container
            }

            else -> {
                null
            }
        }
    }

    /**
     * Hides the empty state and shows the error state. The failure is reported only if a search
     * start time is still pending.
     */
    fun showErrorState() {
        requireView().findViewById<RelativeLayout>(R.id.empty_layout)!!.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.error_layout)!!.visibility = View.VISIBLE
        reportSearchStatus("fail", "networkUnavailable")
    }

    /**
     * Both are fetched from SearchViewModelFactory for the host activity in setupFeedViewModel;
     * they stay null if there is no activity then, and every use below goes through a null-safe
     * call.
     */
    var searchManager: SearchViewModelSource? = null
    var searchViewModel: SearchStateSource? = null

    /**
     * ViewModelProviders calls the factory only when no FeedViewModel is stored for this fragment
     * yet. So the tracker assignment and bindFragment run on that first creation, not again when a
     * stored model is reused.
     */
    override fun setupFeedViewModel() {
        val feedViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                (dependencyProvider as? GeneralSearchDataEngine)?.statisticTracker =
                    eventParams
                dependencyProvider.bindFragment(
                    coroutineContextOf(),
                    this@BuzzGeneralSearchFeedFragment,
                    null,
                    null
                )
                @Suppress("UNCHECKED_CAST")
                return FeedViewModel(
                    dependencyProvider,
                    CoreEngineParam(category = key),
                ) as T
            }
        }).get(FeedViewModel::class.java)

        // Stored before the search view models are fetched, so viewModel is set even when activity
        // is null.
        viewModel = feedViewModel

        activity?.let { act ->
            searchManager = ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getResultViewModel(act)
            searchViewModel = ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getSearchViewModel(act)
        }
    }

    override fun shouldAutoPlay(): Boolean {
        return false
    }

    override val isSwipeEnabled: Boolean
        get() = swipeEnabled

    /**
     * From the local declared here on, eventParams in this method names the video card's params.
     * The image, text, poll, user, person, topic and banner params below are therefore built on
     * top of it. Only TopicRecommendBinder gets this.eventParams, the page's own object. Every
     * card presenter is built with actionBarEnabled = false.
     */
    override fun initAdapterBinders() {
        adapter?.setListener(itemBindCallback)

        val eventParams =
            EventParams(eventParams, BuzzVideoCardBinder::class.java.name)
        val presenter = VideoCardActionBar(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            actionBarEnabled = false,
            autoPlay = false,
            downloadUtils = videoDownloadUtils,
            category = key,
            actionBarStyle = actionBarStyle,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            basePage = this
        ).apply {
            // The video cards' media cover controller, made for this page (as the main feed's).
            mediaHelper = MediaCoverControllerFactory().also { it.mParentFragment = this@BuzzGeneralSearchFeedFragment }
        }

        // Video cards use autoPlay = false in their presenter, matching shouldAutoPlay returning
        // false for this page.
        adapter?.registerBinder(
            VideoCardModel::class.java,
            BuzzVideoCardBinder(
                impressionHelper,
                impressionManager,
                presenter,
                eventParams
            )
        )

        val imageEventParams =
            EventParams(eventParams, BuzzImageCardBinder::class.java.name)
        val imageCardConfig = BuzzShareActionBarPresenter(
            actionHelper,
            this.appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            actionBarEnabled = false,
            category = key,
            actionBarStyle = actionBarStyle,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            basePage = this,
        )
        adapter?.registerBinder(
            GalleryImageCard::class.java,
            BuzzImageCardBinder(impressionHelper, impressionManager, imageCardConfig, imageEventParams)
        )

        val textPollEventParams =
            EventParams(eventParams, BuzzTextPollCardBinder::class.java.name)
        val textPollCardConfig = BuzzTextPollCardConfig(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            actionBarEnabled = false,
            category = key,
            actionBarStyle = actionBarStyle,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            parentPage = this,
        )
        val imagePollEventParams: EventParams =
            EventParams(
                eventParams,
                BuzzImagePollCardBinder::class.java.name
            )
        val imagePollCardConfig: BuzzImagePollCardConfig = BuzzImagePollCardConfig(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            actionBarEnabled = false,
            category = key,
            actionBarStyle = actionBarStyle,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            basePage = this,
        )

        // Text poll and image poll binders share the TextPollCardModel class.
        // TextPollClassSelector picks one per item by cardType.
        adapter?.registerWithBinders(
            TextPollCardModel::class.java,
            BuzzTextPollCardBinder(
                impressionHelper,
                impressionManager,
                textPollCardConfig,
                textPollEventParams,
                networkClient,
                appConfig
            ),
            BuzzImagePollCardBinder(
                impressionHelper,
                impressionManager,
                imagePollCardConfig,
                imagePollEventParams,
                networkClient,
                appConfig
            )
        )?.withClassLinker(TextPollClassSelector)

        val imageTextEventParams =
            EventParams(eventParams, BuzzImageTextCardBinder::class.java.name)
        val imageTextCardConfig = BuzzActionBarPresenterSecondary(
            actionHelper,
            this.appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            actionBarEnabled = false,
            category = key,
            actionBarStyle = actionBarStyle,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            basePage = this,
        )
        adapter?.registerBinder(
            SingleImageCard::class.java,
            BuzzImageTextCardBinder(
                impressionHelper,
                impressionManager,
                imageTextCardConfig,
                imageTextEventParams
            )
        )

        val textEventParams =
            EventParams(eventParams, BuzzTextCardBinder::class.java.name)
        val textCardConfig = BuzzActionBarPresenterTertiary(
            actionHelper,
            this.appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            actionBarEnabled = false,
            category = key,
            actionBarStyle = actionBarStyle,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            basePage = this,
        )
        adapter?.registerBinder(
            CoverImageCard::class.java,
            BuzzTextCardBinder(impressionHelper, impressionManager, textCardConfig, textEventParams)
        )

        // Uses this.eventParams explicitly, so it is not built on the video card's local params.
        adapter?.registerBinder(
            TopicRecommendModel::class.java,
            TopicRecommendBinder(this.eventParams)
        )

        val userRecommendEventParams =
            EventParams(eventParams, BuzzUserRecommendBinder::class.java.name)
        adapter?.registerBinder(
            RecommendUserResponse::class.java,
            BuzzUserRecommendBinder(userRecommendEventParams, networkClient, appConfig)
        )

        // Person cards are registered only if searchManager was set in setupFeedViewModel before this
        // runs.
        searchManager?.let {
            adapter?.registerBinder(
                PersonSearchResult::class.java,
                BuzzGeneralSearchPersonCardBinder(eventParams, it)
            )
        }

        // context!! throws if the fragment is not attached when binders are registered.
        adapter?.registerBinder(
            TopicSearchResult::class.java,
            BuzzGeneralSearchTopicCardBinder(context!!, eventParams)
        )

        // The banner's params add luck_draw_position so its events carry the search placement.
        val bannerEventParams =
            EventParams(
                eventParams,
                BuzzFeedBannerCardBinder::class.java.name
            ).apply {
                putString("luck_draw_position", "luck_draw_search", false)
            }
        adapter?.registerBinder(
            BuzzFeedBannerData::class.java,
            BuzzFeedBannerCardBinder(
                bannerEventParams,
                impressionHelper,
                impressionManager,
                BuzzFeedBannerConfig(
                    appLocale,
                    key,
                    lifecycleOwner = this,
                    recycleViewItemStateOwner = this,
                    basePage = this
                )
            )
        )

        // searchManager may still be null here; it is passed as is, unlike the person binder,
        // which is skipped in that case.
        adapter?.registerBinder(
            TopicSearchResponse::class.java,
            BuzzSearchCorrectCardBinder(searchManager)
        )
    }

    /**
     * Configures the feed_list view from the layout rather than creating one: a vertical layout
     * manager and a divider decoration of 6 dp each way, converted to pixels for the device. The
     * same view is returned.
     */
    override fun createRecView(rootView: View): MainFeedRecView {
        val linearLayoutManager = BuzzLinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        requireView().findViewById<MainFeedRecView>(R.id.feed_list)!!.run {
            layoutManager = linearLayoutManager
        }

        val decoration = SimpleLinearDecoration(context!!, RecyclerView.VERTICAL)
        decoration.setDividerSize(
            ScreenUtils.dip2px(context!!, 6f).toInt(),
            ScreenUtils.dip2px(context!!, 6f).toInt()
        )

        requireView().findViewById<MainFeedRecView>(R.id.feed_list)!!
            .addItemDecoration(decoration)

        val recView: MainFeedRecView = requireView().findViewById(R.id.feed_list)!!
        return recView
    }

    /**
     * hasSearchResults is updated before calling super, so shouldShowNoMore answers for this data
     * from that call on.
     */
    override fun onRefreshData(data: AggregatedCardData) {
        hasSearchResults = data.cardDataModels.isNotEmpty()
        super.onRefreshData(data)

        // An extend model that is visible but not initialized is treated as a failed search: the
        // error layout replaces the empty one, the failure is reported, and the method returns
        // early. The error layout is then left visible.
        if (!data.extendDataModel.initialized && data.extendDataModel.visible) {
            requireView().findViewById<RelativeLayout>(R.id.empty_layout)!!.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.error_layout)!!.visibility = View.VISIBLE
            reportSearchStatus("fail", "error")
            return
        }

        // An empty list reports a successful but empty search, while the start time is still
        // pending. A non-empty list reports nothing here; the first card's pre-draw in
        // ItemBindListener does that.
        if (data.cardDataModels.size == 0) {
            reportSearchStatus("success", "empty")
            requireView().findViewById<RelativeLayout>(R.id.empty_layout)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.empty_layout)!!.visibility = View.GONE
        }
        // Reached on both the empty and non-empty paths, so any earlier error state is cleared by
        // the next good refresh.
        requireView().findViewById<RelativeLayout>(R.id.error_layout)!!.visibility = View.GONE
    }

    override fun isPullToRefreshEnabled(): Boolean = false
    /**
     * Builds the list footer: NoMoreViewHolder's showLoading sets its text, color and size, and
     * setLoadingText then sets the loading message.
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): FeedStatusController {
        val itemView = inflater.inflate(R.layout.pw, parent, false)
        return NoMoreViewHolder(itemView).apply {
            showLoading()
            setLoadingText(R.string.a3a)
        }
    }

    override fun getLayoutId(): Int = R.layout.ee

    /**
     * Fills the error container, wires retry and keyboard hiding, tags the event params, and
     * subscribes to the search view models. These subscriptions use viewLifecycleOwner, so they
     * end when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a non-null root and no attachToRoot argument, inflate attaches the error content to
        // error_layout, which is why retry_text can be found inside it next.
        LayoutInflater.from(context).inflate(
            R.layout.ka,
            requireView().findViewById<RelativeLayout>(R.id.error_layout)!!
        )

        val retry = requireView().findViewById<RelativeLayout>(R.id.error_layout)!!
            .findViewById<TextView>(R.id.retry_text)!!
        // Retry shows the refresh indicator and asks the model to reload the current query. The
        // query extra params set by the search observer stay in place.
        retry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                refreshLayout?.setRefreshing(true)
                viewModel.refresh()
            }
        })

        val feedList: View = requireView().findViewById<MainFeedRecView>(R.id.feed_list)!!
        // Hides the soft keyboard while the list is dragged. Returning false leaves the event
        // unconsumed, so scrolling still works.
        feedList.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_MOVE -> {
                            activity?.let {
                                it.hideKeyboard()
                            }
                        }
                    }
                }
                return false
            }
        })

        // These tags are set once per view creation and go into every event built from
        // eventParams on this page.
        eventParams.apply {
            putString("search_type", "all", false)
            putString("enter_from", "click_search", false)
            putString("enter_profile_position", "search_page", false)
            putString("enter_profile_click_by", "search_all", false)
            putString("search_tab", "all", false)
            putString("repost_position", "channel", false)
            putString("action_position", "channel", false)
        }

        // The search observers and the second touch listener are set up only when an activity is
        // present. With no activity, only the touch listener above remains.
        activity?.let { act ->
            searchViewModel?.getRecommendations()?.observe(viewLifecycleOwner, Observer { params ->
                lastSearchTime = System.currentTimeMillis()
                hasSearchResults = false

                // Appends a search event to the result model's statistics list, starting a new
                // list if it has none, and writes the list back so observers of it see the change.
                // The event copies eventParams after search_position, is_asr, asr_duration and
                // net_work_available are set.
                val statistics: ArrayList<V3Event> =
                    searchManager?.getStatistics()?.value ?: arrayListOf()
                eventParams?.run {
                    putString("search_position", searchManager?.getKeyword()?.value, false)
                    putInt("is_asr", if (params.enableRecommend) 1 else 0)
                    putLong("asr_duration", params.searchTime)
                    putInt(
                        "net_work_available",
                        if (NetworkUtils.isNetworkAvailable(act)) 1 else 0,
                    )
                }
                statistics.add(BuzzStatEvents.SearchEvent(EventParams(eventParams, "")))
                searchManager?.getStatistics()?.setValue(statistics)
                viewModel.engineParam.setQueryExtraParam("keyword", params.keyword)
                viewModel.engineParam.setQueryExtraParam(
                    "search_enter_type",
                    params.searchEnterType
                )
                // The fallbacks differ: with no arguments at all each value is "", but a present
                // Bundle with a missing key gives 0 from getLong and getInt. For example,
                // arguments without page_id send "0".
                viewModel.engineParam.setQueryExtraParam(
                    "search_from",
                    arguments?.getString("search_from") ?: "",
                )
                viewModel.engineParam.setQueryExtraParam(
                    "page_id",
                    arguments?.getLong("page_id")?.toString() ?: "",
                )
                viewModel.engineParam.setQueryExtraParam(
                    "page_type",
                    arguments?.getInt("page_type")?.toString() ?: "",
                )
                viewModel.engineParam.setQueryExtraParam("origin_keyword", params.originKeyword)
                // origin_search_id is the current search id only for suggestion searches with a
                // search state present; every other search sends "0".
                val searchState = searchViewModel
                viewModel.engineParam.setQueryExtraParam(
                    "origin_search_id",
                    if (params.isSuggestion && searchState != null) {
                        searchState.getSearchId().toString()
                    } else {
                        "0"
                    },
                )
                viewModel.engineParam.setQueryExtraParam(
                    "correct_level",
                    params.correctLevel.toString()
                )
                // hasMore is cleared and the model emptied so results of the previous query do not
                // stay on screen or keep paging.
                hasMore = false
                viewModel.clear()
            })

            searchViewModel?.getHistoryItems()?.observe(viewLifecycleOwner, Observer {
                scrollListener
            })

            // A view keeps only one OnTouchListener, so whenever activity is non-null this
            // replaces the listener set above and also hides the keyboard. It returns false so the touch is
            // not consumed and the list still scrolls.
            requireView().findViewById<MainFeedRecView>(R.id.feed_list)!!
                .setOnTouchListener(object : View.OnTouchListener {
                    // Besides hiding the keyboard, each move also sets the result model's loading
                    // flag to true.
                    override fun onTouch(v: View, event: MotionEvent?): Boolean {
                        if (event != null) {
                            when (event.action) {
                                MotionEvent.ACTION_MOVE -> {
                                    act.hideKeyboard()
                                    searchManager?.isLoading()?.setValue(true)
                                }
                            }
                        }
                        return false
                    }
                })

            // Acts only when start equals 3, and only when the first adapter item is the
            // TopicSearchResponse card and the keyword is non-empty. safeGet keeps an empty list
            // from throwing.
            searchManager?.getResultState()?.observe(
                viewLifecycleOwner,
                Observer<SearchKeyword> { keywordState ->
                    if (keywordState.start == 3) {
                        val searchKeyword = keywordState.keyword
                        val firstItem = adapter?.items?.safeGet(0)
                        // Drop the correction card at the top of the list and store the keyword
                        if (firstItem is TopicSearchResponse && searchKeyword != null && searchKeyword.isNotEmpty()) {
                            val history = BuzzSearchHistory(
                                searchKeyword, System.currentTimeMillis()
                            )
                            // The history row is written on the common thread pool so the database
                            // insert stays off the main thread; the view does not wait for it.
                            GlobalScope.launch(ThreadPools.commonDispatcher) {
                                val searchHistoryDao = ServiceRegistry.getFirst(SearchHistoryDao::class.java)
                                searchHistoryDao.insertSearchHistory(history)
                            }
                            // The first item is removed from the adapter's list and the list is
                            // set back before a full rebind, so the card below moves to the top.
                            adapter?.items?.let { items ->
                                items.removeAt(0)
                                adapter?.items = items
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * These three overrides are intentionally empty; this page sets its event tags in
     * onViewCreated instead.
     */
    override fun fillEventParams(helper: EventParams) {}

    override fun onFeedInvisible(duration: Long) {}

    override fun onFeedVisible(startTime: Long) {}

    /**
     * Sends the first-screen timing only while lastSearchTime is positive, then resets it to 0, so
     * each search reports one status. Example: a search started at 1000 ms whose first card is
     * drawn at 1350 ms sends 350 ms with "success"; later calls find 0 and send nothing.
     */
    fun reportSearchStatus(status: String, errorReason: String) {
        lastSearchTime.takeIf { it > 0 }?.let {
            sendEvent(
                BuzzStatEvents.RdSearchFirstScreenNativeEvent(
                    System.currentTimeMillis() - it,
                    "all", status, errorReason,
                )
            )
            lastSearchTime = 0L
        }
    }

    /**
     * 0 means no report is pending; the search observer sets it to the current time when a search
     * starts.
     */
    var lastSearchTime: Long = 0L

    private val itemBindCallback: FeedExtendAdapter.ItemBindListener = ItemBindListener()

    // region itemBindCallback

    inner class ItemBindListener : FeedExtendAdapter.ItemBindListener {
        // Runs for every bound item. Footer holders return early, so only real cards can report
        // the first screen.
        override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
            // What the base page's own bind listener does.
            updateEmptyLayout()

            if (holder is LoadFooterViewHolder) {
                return
            }

            val v = holder.itemView
            val vto = v.viewTreeObserver
            // Registers a one-shot listener that reports success just before the card is first
            // drawn. reportSearchStatus ignores all but the first such call per search.
            vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    reportSearchStatus("success", "")
                    // A ViewTreeObserver can stop being alive once its view attaches elsewhere; in
                    // that case the listener is removed from the view's current observer instead.
                    if (vto.isAlive) {
                        vto.removeOnPreDrawListener(this)
                    } else {
                        v.viewTreeObserver.removeOnPreDrawListener(this)
                    }

                    // Returning true lets the pending draw go ahead.
                    return true
                }
            })
        }
    }

    // endregion

    // region NoMore

    inner class NoMoreViewHolder(val view: View) : AbsFeedFragment.LoadingViewHolder(view) {

        /**
         * Sets the footer's text, color and 12 sp size. The caller then replaces the text with the
         * loading message through setLoadingText.
         */
        fun showLoading() {
            mNoMoreView.text = resources.getString(R.string.ru)
            mNoMoreView.setTextColor(ContextCompat.getColor(view.context, R.color.f8))
            mNoMoreView.textSize = 12f
        }
    }

    // endregion

    // region binder selector

    private object TextPollClassSelector : ClassLinker<TextPollCardModel> {

        /**
         * cardType 0 selects the text poll binder; any other value selects the image poll binder.
         * For example, cardType 1 is bound by BuzzImagePollCardBinder.
         */
        override fun index(
            position: Int,
            data: TextPollCardModel
        ): Class<out ItemViewBinder<TextPollCardModel, *>> {
            // The card binders are multitype binders of Any: the linker names them by class.
            @Suppress("UNCHECKED_CAST")
            return (if (data.cardType == 0) {
                BuzzTextPollCardBinder::class.java
            } else {
                BuzzImagePollCardBinder::class.java
            }) as Class<out ItemViewBinder<TextPollCardModel, *>>
        }
    }

    // endregion
}
