/*
 * Shows the follow tab, switching between a recommended-account (KOL) list and the follow feed.
 * The choice depends on whether the user follows anyone besides language accounts and on what the
 * recommendation backend returns. Resume, first-frame, hidden-change and login events post an init
 * request to followViewModel.followData. Its observer reloads recommendation data and then runs
 * the stored callback, refreshFollowStatus, which may fetch a badge count and always posts
 * followState. The followState observer calls applyFeedState, where loadState 0 shows a loading
 * spinner, 1 shows the KOL list view and 2 shows and loads the feed.
 */
package com.ss.android.buzz.home.category.follow

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.bytedance.i18n.business.home.service.HomeFragmentService
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.application.social.account.manager.AccountManager2
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.BadgeEvent
import com.ss.android.buzz.eventbus.BooleanEvent
import com.ss.android.buzz.extensions.isLanguageSupported
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.component.action.CommentAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.feed.kolrecommend.KolRecommendBinder
import com.ss.android.buzz.feed.kolrecommend.KolRecommendItem
import com.ss.android.buzz.home.category.follow.kolrecommend.KolRecommendContract
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendCallback
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDataSource
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendResponse
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KolRecommendParams
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KolRecommendPresenterCallback
import com.ss.android.buzz.live.LiveConfig
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.onekeyfollow.OneKeyFollowUtils
import com.ss.android.buzz.search.SearchViewModelFactory
import com.ss.android.buzz.util.BuzzHelper
import com.ss.android.application.app.core.AppController
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.VisibilityListener
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowFeedFragment : BuzzFeedFragment(), AppSubscribeListener, Observer<ComponentEvent>, KeySupplier {

    /**
     * The same "72" key is what isCurrentCategory compares against the home store's current key
     * and what createEngineParam uses as the category.
     */
    override fun getKey(): String = "72"

    fun isPageSelected(): Boolean {
        return isCurrentCategory()
    }

    fun isCurrentCategory(): Boolean {
        return ServiceRegistry.getFirst(HomePreferenceStore::class.java).getCurrentKey() == "72"
    }

    /**
     * Clears the adapter with an empty list and forces a full redraw; no new data is requested
     * here.
     */
    override fun resetFeed() {
        adapter?.setItems(ArrayList<Any>())
        adapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow_feed
    }

    /**
     * 如果关注Fragment为空, 但是kol没拉取结束, 则认为列表为空
     */
    override fun isFeedEmpty(): Boolean {
        // The feed counts as empty only when the base feed is empty and either no KOL presenter
        // exists yet or the presenter still reports hasMore. An empty feed next to a presenter
        // with hasMore false is treated as not empty.
        if (super.isFeedEmpty()) {
            if (kolPresenter == null || kolPresenter!!.hasMore()) {
                return true
            }
        }
        return false
    }

    override public fun isPreloadEnabled(): Boolean {
        return true
    }

    override fun getLayerPath(): String {
        return "FollowFeedFragment"
    }

    /**
     * Set from onResume and onHiddenChanged, and read later inside the refreshFollowStatus
     * callbacks, so those callbacks see its value at call time rather than when they were created.
     */
    public var isPageVisible = false

    /**
     * Holds the state last passed to applyFeedState: 0 while loading, 1 while the KOL list is
     * shown, 2 while the feed is shown. It is written even when the view is not created yet.
     */
    public var loadState = 0

    /**
     * Becomes true once the followData observer runs. It blocks repeated init from onResume and
     * onHiddenChanged until onDestroy resets it.
     */
    public var initialized = false

    /**
     * Set by the followState observer and reset on each init. onHiddenChanged reads it to decide
     * between posting FollowUtils and re-posting followState.
     */
    var shouldShowKol = false

    /**
     * Lets the search bar hint advance once per loadFeed call; onRawDataReceived clears it after
     * showing a hint.
     */
    var shouldShowSearchHint = true

    var followViewModel: FollowViewModel? = null
    var kolRecommendView: KolRecommendContract.KolRecommendView<KolRecommendEvent>? = null
    var kolPresenter: KolRecommendContract.KolRecommendPresenter<KolRecommendEvent>? = null

    /**
     * Shared recommendation source from the home service. Its response feeds both the standalone
     * KOL view and the card inserted into the feed.
     */
    val kolRecommendViewModel: KolRecommendDataSource =
        ServiceRegistry.getFirst(HomeFragmentService::class.java).kolRecommendConfig

    /**
     * Detaches the data listener before clearing the source, so clearing does not call back into a
     * destroyed fragment. The init flags are reset so a later instance starts over.
     */
    override fun onDestroy() {
        super.onDestroy()
        kolRecommendViewModel.setOnDataChangedListener(null)
        kolPresenter?.loadMore()
        kolRecommendViewModel.clear()
        initialized = false
        shouldShowKol = false
    }

    override fun createExtenders(): MutableList<FeedExtension> {
        return ArrayList<FeedExtension>().apply {
            addAll(super.createExtenders())
        }
    }

    override fun createEngineParam(): CoreEngineParam {
        val param = CoreEngineParam(
            category = "72"
        )
        // When the locale is supported, the first query reads only local data. The followState
        // observer relies on this to keep shouldShowKol false while such a local load is still
        // empty.
        param.firstQueryJustFromLocal = isLanguageSupported(AppLocaleManager.getInstance().locale)
        return applyPushParams(param)
    }

    override public fun initAdapterBinders() {
        super.initAdapterBinders()
        // The binder reports clicks back through onAction because this fragment is added as its
        // observer.
        val kolBinder = KolRecommendBinder(eventParams).apply {
            addObserver(this@FollowFeedFragment)
        }
        adapter?.register(KolRecommendItem::class.java, kolBinder)
    }

    override fun createEmptyLayout(): ViewGroup? {
        val emptyContainer = super.createEmptyLayout()
        // Inflates the follow-specific empty view into the base container and sets its image. The
        // container starts hidden and is shown only by later state handling.
        LayoutInflater.from(context).inflate(R.layout.layout_follow_empty, emptyContainer, true).findViewById<SSImageView>(R.id.follow_empty_image)!!.setImageResource(R.drawable.ic_follow_empty)
        emptyContainer?.isVisible = false
        return emptyContainer
    }

    override fun onDestroyView() {
        // Undoes each registration made in onViewCreated and applyFeedState, so events no longer
        // reach a fragment without a view.
        super.onDestroyView()
        kolRecommendViewModel.setOnDataChangedListener(null)
        SubscribeServiceHolder.INSTANCE.account.removeListener(this)
        AccountManager2.getInstance().removeLoginResultCallback(accountListener)
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Starts init only once while this tab is the current category; later resumes do nothing
        // until initialized is reset.
        if (isCurrentCategory() && !initialized) {
            isPageVisible = true
            followViewModel?.let { viewModel ->
                viewModel.followData.setValue(FollowInitConfig(InitFrom.LAUNCH_CATEGORY) {
                    refreshFollowStatus(this@FollowFeedFragment, viewModel, it, isPageVisible)
                })
            }
        }
    }

    /**
     * Returns true when every content item is a KOL card, which includes an empty adapter. If the
     * adapter is null, both sizes are null and the comparison is also true.
     */
    fun isOnlyRecommendCard(): Boolean {
        val currentSize = adapter?.getContentItems()?.size
        val kolSize = adapter?.getContentItems()?.filterIsInstance<KolRecommendItem>()?.size
        return (currentSize == kolSize)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun loadFeed(delay: Long, newFirst: Boolean) {
        super.loadFeed(delay, newFirst)
        // Re-arms the end-of-feed search hint for each new feed load.
        shouldShowSearchHint = true
    }

    override fun onFeedVisible(startTime: Long) {
        super.onFeedVisible(startTime)
        // With doLog true, the no-follow stage is reported only in state 1 while the KOL list is
        // actually showing.
        reportNoFollowStage(true)
    }

    override fun onRefreshData(data: AggregatedCardData) {
        super.onRefreshData(data)
        clearPushGroupId(data)
    }

    override public fun setCount(count: Int) {
        // While the KOL list is shown (state 1), count updates from the base feed are ignored.
        if (loadState == 1) {
            return
        }
        super.setCount(count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOneKeyFollowSuccess(event: OneKeyFollowUtils) {
        kolPresenter?.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFirstFrameDoneEvent(firstFrameDoneEvent: BooleanEvent) {
        // Runs init on the first-frame event if init has not happened yet, or again whenever the
        // event's enabled flag is set.
        if (!initialized || firstFrameDoneEvent.enabled) {
            followViewModel?.let { viewModel ->
                viewModel.followData.setValue(FollowInitConfig(InitFrom.FROM_FIRSTFRAME_DONE) {
                    refreshFollowStatus(this@FollowFeedFragment, viewModel, it, isPageVisible)
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so both observers below are bound to its
        // lifecycle.
        followViewModel = ViewModelProviders.of(this).get(FollowViewModel::class.java)
        followViewModel?.let { viewModel ->
            viewModel.followData.observe(this, androidx.lifecycle.Observer {
                // 初始化数据
                val doAfterBackend = it.doAfterInitDataBlock
                // Every init resets to loading: the KOL flag is cleared, cached recommendations
                // are dropped and state 0 shows the spinner before the backend answers.
                initialized = true
                shouldShowKol = false
                kolRecommendViewModel.clear()
                applyFeedState(0, false)
                if (isLanguageSupported(AppLocaleManager.getInstance().locale)) {
                    val refreshLayout = requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!
                    refreshLayout.setRefreshing(true)
                    // Both channel parameters are set to "512" for the recommendation request.
                    val refreshParam = mutableMapOf<String, String>().apply {
                        put("source_chnid", "512")
                        put("req_channel_id", "512")
                    }
                    kolRecommendViewModel.setRequestParams(refreshParam)
                    kolRecommendViewModel.loadData(object : KolRecommendCallback {
                        override fun onSuccess(response: KolRecommendResponse, isLoadMore: Boolean) {
                            // Callbacks can arrive after the view is gone; they are dropped then,
                            // so doAfterBackend never runs without a view.
                            if (!isPageViewCreated) {
                                return
                            }
                            // doAfterBackend receives the server's expand flag, which becomes the
                            // from argument of refreshFollowStatus. The follow count from the same
                            // response is stored through setDuration.
                            launch {
                                doAfterBackend(response.mExpandKOLList)
                                val dataStore: HomePreferenceStore = ServiceRegistry.getFirst(HomePreferenceStore::class.java)
                                dataStore.setDuration(response.followCount)
                            }
                        }

                        override fun onError(e: Exception) {
                            if (!isPageViewCreated) {
                                return
                            }
                            launch {
                                // On failure, the flow continues as if the KOL list should not be
                                // expanded, which leads to the feed state.
                                doAfterBackend(false)
                            }
                        }
                    })
                } else {
                    // 不予拉取KOL列表
                    doAfterBackend(false)
                }
            })
            // visible becomes the loading flag passed to applyFeedState, and refreshing decides
            // whether the KOL list (state 1) or the feed (state 2) is shown.
            viewModel.followState.observe(this, androidx.lifecycle.Observer {
                val withLoading = it.visible
                val expandKOLList = it.refreshing
                if (!isPageViewCreated) {
                    return@Observer
                } else if (expandKOLList) {
                    shouldShowKol = true
                    applyFeedState(1, withLoading)
                } else {
                    // For example, with a local-only first query and zero items, shouldShowKol
                    // stays false. With at least one item, or a network query, it becomes true.
                    val justFromLocal = engineParam?.firstQueryJustFromLocal ?: false
                    if ((adapter?.getContentItems()?.size ?: 0) > 0 || !justFromLocal) {
                        shouldShowKol = true
                    }
                    applyFeedState(2, withLoading)
                }
            })
        }

        addVisibilityListener(pageStateListener)
    }

    fun applyFeedState(
        newState: Int,
        isStatusUpdate: Boolean,
    ) {
        // Storing the state before the view check means a later setCount or
        // onSubscribeStateChanged still sees the requested state.
        loadState = newState
        if (!isPageViewCreated) {
            return
        }
        when (newState) {
            1 -> {
                kolRecommendView?.setVisible(View.VISIBLE)
                // State 1 hides the feed and the empty layout and stops its spinner. It also stops
                // listening to subscription changes until state 0 or 2 adds the listener again.
                requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.isVisible = false
                requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.isRefreshing = false
                requireView().findViewById<RelativeLayout>(R.id.empty_layout)?.isVisible = false
                SubscribeServiceHolder.INSTANCE.account.removeListener(this@FollowFeedFragment)
                if (isPageViewCreated) {
                    // The loader view and presenter are created once, on the first entry into
                    // state 1. Later entries only refresh the existing presenter.
                    if (kolPresenter == null) {
                        val homeService = ServiceRegistry.getFirst(HomeFragmentService::class.java)
                        val showAddContact = BuzzSPModel.enableAddContactInFollow.value
                        val model =
                            KolRecommendParams(
                                scene = KOLScene.FOLLOW_FEED
                            )
                        val loaderView = homeService.createKolRecommendLoader(requireContext())
                        val presenter = homeService.createKolRecommendView(
                            loaderView,
                            EventParams(pageStatistic, FollowFeedFragment::class.java.name),
                            kolRecommendViewModel,
                            model,
                            this
                        )
                        presenter.addTitle(FollowPresenterCallback())
                        kolPresenter = presenter
                        kolPresenter?.start()
                        val kolView = loaderView as View
                        // The KOL view fills the root, but it is added only when rootView is a
                        // FrameLayout; otherwise it is kept without being attached.
                        val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        (rootView as? FrameLayout)?.addView(kolView, layoutParams)
                        loaderView.setListPosition(0)
                        kolRecommendView = loaderView
                        // With doLog false, the stage is reported right after creation only if the
                        // page is currently visible.
                        reportNoFollowStage(doLog = false)
                    } else {
                        kolPresenter?.refresh()
                    }
                }
            }
            2 -> {
                // State 2 shows the feed, hides the KOL view and listens to subscription changes
                // again. The feed then loads with newFirst set to isStatusUpdate.
                requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.isRefreshing = false
                requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.isVisible = true
                kolRecommendView?.setVisible(View.GONE)
                SubscribeServiceHolder.INSTANCE.account.addListener(this@FollowFeedFragment)
                if (isPageViewCreated) {
                    if (isStatusUpdate) {
                        loadFeed(0L, true)
                    } else {
                        loadFeed(0L, false)
                    }
                }
            }
            else -> {
                // State 0 keeps the feed visible with its spinner running while init waits for the
                // backend.
                kolRecommendView?.setVisible(View.GONE)
                requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.isVisible = true

                requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.isRefreshing = true

                SubscribeServiceHolder.INSTANCE.account.addListener(this@FollowFeedFragment)
            }
        }
    }

    override fun onSubscribeStateChanged(from: Long, emptyIsRetire: Boolean) {
        if (!isPageViewCreated) {
            return
        }
        // On an unsupported locale, showRefresh is always false, so only the feed branch can
        // apply.
        val showRefresh = if (isLanguageSupported(AppLocaleManager.getInstance().locale)) {
            val followIdQuantity = if (isLanguageSupported(AppLocaleManager.getInstance().locale)) {
                // Counts followed language accounts. For example, with 3 follows of which 3 are
                // language ids, 3 - 3 = 0 and the KOL list is shown. With 4 follows, 4 - 3 = 1 and
                // the feed is kept.
                BuzzHelper.languageIds.values.filter {
                    FollowCache.getFollowState(it.toLong()) ?: false
                }
                    .size
            } else {
                0
            }
            FollowCache.countFollowing() - followIdQuantity <= 0
        } else {
            false
        }
        when {
            // 除语言账号外没有关注, 展示KOL推荐
            (showRefresh && loadState != 1) -> {
                applyFeedState(1, true)
            }
            // 有关注, 展示关注流
            (!showRefresh && (loadState != 2 || (emptyIsRetire && isFeedEmpty()))) -> {
                // The feed is reloaded when it is not already shown, or when the caller marks an
                // empty feed as outdated and the feed is empty.
                applyFeedState(2, true)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Tells the KOL presenter to retry whenever the page becomes invisible.
     */
    val pageStateListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (!visible) {
                kolPresenter?.retry()
            }
        }
    }

    private fun reportNoFollowStage(doLog: Boolean) {
        // Reports only while the KOL list state is active; both branches put the same "no_follow"
        // stage and send a page-show event.
        if (loadState != 1) {
            return
        }
        if (doLog && kolRecommendView?.mIsKOLListShowing == true) {
            pageStatistic?.putString("show_stage", "no_follow", false)
            pageStatistic?.let {
                EventReporter.report(context, BuzzStatEvents.FollowListPageShowEvent(it))
            }
            return
        }
        if (!doLog && isPageVisible) {
            pageStatistic?.putString("show_stage", "no_follow", false)
            pageStatistic?.let {
                EventReporter.report(context, BuzzStatEvents.FollowListPageShowEvent(it))
            }
        }
    }

    /**
     * Created together with the fragment, so its lastAccountState starts as the login state at
     * that time.
     */
    val accountListener = AccountChangeListener()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isPageVisible = !hidden
        val liveConfig: LiveConfig = ServiceRegistry.getFirst(LiveConfig::class.java)
        // On becoming visible, the first show triggers init. Otherwise, with shouldShowKol set and
        // no live badge, a FollowUtils event is posted. In the remaining case, followState is
        // re-posted from the cached recommendation response.
        if (isPageVisible) {
            val liveService = ServiceRegistry.getFirst(LiveConfig::class.java)
            if (!initialized) {
                followViewModel?.let { viewModel ->
                    viewModel.followData.setValue(FollowInitConfig(InitFrom.FROM_HIDDEN_CHANGE) {
                        refreshFollowStatus(this@FollowFeedFragment, viewModel, it, isPageVisible)
                    })
                }
            } else if (shouldShowKol && BuzzHelper.badgeStatus != BuzzHelper.BadgeStatus.BADGE_STATUS_LIVE) {
                EventBus.getDefault().post(FollowUtils())
            } else {
                followViewModel?.followState?.setValue(
                    FollowState(
                        true,
                        kolRecommendViewModel.response.mExpandKOLList
                    )
                )
            }
        } else {
            // The app is in the background while none of its activities is the current one.
            val inBackground = AppController.getInstance().getCurrentActivity() == null
            if (!inBackground) {
                val liveService = ServiceRegistry.getFirst(LiveConfig::class.java)
            }
        }
    }

    override fun onAction(action: ComponentEvent) {
        when (action) {
            is CommentAction -> {
                val eventHelper = EventParams(pageStatistic, FollowFeedFragment::class.java.name)
                eventHelper.putString("show_stage", "click_explore_friends", false)
                // The source channel is "72" only when the event's category_name is "72", and
                // "512" for any other or missing value.
                val categoryName = if (eventHelper.getString("category_name") != "72") {
                    "512"
                } else {
                    "72"
                }
                // Opens the explore center with a copy of the event params attached as a bundle,
                // plus fixed channel, source and type parameters.
                SmartRouter.buildRoute(context, "//buzz/kol_explore_center")
                    .withParam("arouter_extra_bundle_9527", EventParams(eventHelper, FollowFeedFragment::class.java.name).attachToBundle(null))
                    .withParam("req_channel_id", "512")
                    .withParam("source_chnid", categoryName)
                    .withParam("source_type", 4)
                    .open()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AccountManager2.getInstance().addLoginResultCallback(accountListener)
    }

    inner class AccountChangeListener : LoginResultCallback {
        var lastAccountState = AccountServiceHolder.accountService.isLoggedIn

        override fun onLoginResult(resultKind: Boolean, from: Int, upLoadBinder: AccountParams?) {
            // Re-init happens only on a successful login result that actually flips the login
            // state, so repeated results with the same state are ignored.
            if (resultKind && lastAccountState != AccountServiceHolder.accountService.isLoggedIn) {
                lastAccountState = AccountServiceHolder.accountService.isLoggedIn
                followViewModel?.let { viewModel ->
                    viewModel.followData.setValue(FollowInitConfig(InitFrom.FROM_ACCOUNT_REFRESH) {
                        refreshFollowStatus(this@FollowFeedFragment, viewModel, it, isPageVisible)
                    })
                }
            }
        }
    }

    override public fun onRawDataReceived(
        rawData: AggregatedCardData,
        isLoadMore: Boolean,
    ) {
        super.onRawDataReceived(rawData, isLoadMore)
        val kolRecommend = kolRecommendViewModel.response
        val refreshData = rawData.cardDataModels
        // When recommendations exist, any KOL cards already in the incoming page are removed and
        // one fresh card is placed at index 0. filterIsInstance builds a separate list, so
        // removing from refreshData during forEach does not affect the iteration.
        if (kolRecommend.mRecommendKOLs.size > 0 && refreshData != null && isPageViewCreated) {
            refreshData.filterIsInstance<KolRecommendItem>().forEach {
                refreshData.remove(it)
            }
            refreshData.add(0, KolRecommendItem(kolRecommend))
            // Later changes to the recommendation data update the card at position 0. The card is
            // kept while it has accounts or more to load, and removed once both are gone.
            kolRecommendViewModel.setOnDataChangedListener {
                val kolStatus = feedDataSource.getItemsByPositions(listOf(0)).filterIsInstance<KolRecommendItem>().firstOrNull()
                if (kolStatus != null) {
                    kolStatus.model = kolRecommendViewModel.response
                    launch {
                        if (kolStatus.model.mRecommendKOLs.size > 0 || kolStatus.model.mHasMore) {
                            feedDataSource.updateItem(kolStatus, true)
                        } else if (!kolStatus.model.mHasMore) {
                            feedDataSource.removeItems(listOf(kolStatus))
                        }
                    }
                }
            }
        }
        // When a load-more page reports no more data, the search bar advances to its next hint
        // once, provided an activity is attached.
        if (!rawData.extendDataModel.hasMore && isLoadMore && shouldShowSearchHint) {
            activity?.let { activity ->
                shouldShowSearchHint = false
                val searchViewModelFactory: SearchViewModelFactory =
                    ServiceRegistry.getFirst(SearchViewModelFactory::class.java)
                val searchViewModel = searchViewModelFactory.getSearchBarViewModel(activity)
                searchViewModel?.showNext()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        val TAG2: String = FollowFeedFragment::class.java.name.toString()

        // 未展开KOL列表且页面不可见时, 从后台拉取关注流红点, 然后更新关注页状态
        public fun refreshFollowStatus(
            fragment: FollowFeedFragment,
            viewModel: FollowViewModel,
            from: Boolean,
            isVisible: Boolean
        ) {
            // The badge is fetched only when the KOL list is not being expanded and the page is
            // not visible. The followState post at the end runs in every case.
            if (!from && !isVisible) {
                val networkClient = fragment.networkClient
                val requestContext = fragment.appConfig
                fragment.launch(ThreadPools.apiDispatcher) {
                    // The request is skipped when a badge of any kind is already shown.
                    if (BuzzHelper.badgeStatus == BuzzHelper.BadgeStatus.BADGE_STATUS_NONE) {
                        val builder = Uri.parse("${requestContext.baseUrl}/api/${requestContext.apiVersion}/stream/follow_tip").buildUpon()
                        fragment.engineParam?.run {
                            builder.appendQueryParameter("category", category)
                            builder.appendQueryParameter("category_parameter", categoryParameter)
                        }
                        try {
                            val url = builder.toString()
                            val responseString = networkClient.get(url)
                            val type = object : TypeToken<BaseResp<FollowTip>>() {}.type
                            val response: BaseResp<FollowTip> =
                                GsonProvider.getGson().fromJson<BaseResp<FollowTip>>(responseString, type)
                            // A 403 permission status and any other failed response both throw,
                            // and the catch-all below drops them, so no badge is posted.
                            if (response.permissionStatus == 403) {
                                throw ForbiddenException(response.permissionStatus)
                            }
                            if (!response.isSuccess()) {
                                throw ServerRespException(
                                    errorCode = response.errorCode,
                                    resp = JsonParser().parse(responseString)
                                )
                            } else {
                                val data = response.data!!
                                // A missing tip or a tip of "0" means nothing new.
                                if (data.tip != null && "0" != data.tip) {
                                    when (data.tipType) {
                                        0 -> {
                                            // A numeric tip is capped at 10 before posting. For
                                            // example, "25" becomes "10" and "4" stays "4".
                                            // Non-numeric or non-positive tips post nothing.
                                            val newBadgeNums = data.tip?.toIntOrNull()
                                            if (newBadgeNums != null && newBadgeNums > 0) {
                                                val quantity = newBadgeNums.coerceAtMost(10)
                                                EventBus.getDefault().post(BadgeEvent("72", BuzzHelper.BadgeStatus.BADGE_STATUS_ARTICLE, quantity.toString()))
                                            }
                                        }
                                        1 -> {
                                            val liveService = ServiceRegistry.getFirst(LiveService2::class.java)
                                        }
                                        else -> {
                                            // do nothing
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // do nothing
                        }
                    }
                }
            }
            // This runs right away on the calling thread, without waiting for the badge request
            // launched above.
            viewModel.followState.setValue(FollowState(true, from))
        }
    }

    /**
     * The presenter's subscribe call leaves the KOL list for the feed. It first turns off the
     * local-only first query, so the following load goes to the network.
     */
    inner class FollowPresenterCallback : KolRecommendPresenterCallback {
        override fun subscribe(callback: (Boolean) -> Unit) {
            engineParam?.firstQueryJustFromLocal = false
            applyFeedState(2, true)
        }
    }
}
