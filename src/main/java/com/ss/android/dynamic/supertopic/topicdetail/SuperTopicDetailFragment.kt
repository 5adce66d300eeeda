/*
 * Shows a topic detail screen by loading the topic through the activity-scoped
 * TopicDetailViewModel, then filling a collapsing header, a title bar and a tabbed pager of feed
 * fragments from the result. onViewCreated reads intent and argument extras, wires listeners and
 * observers, then either shows the retry state or starts the load. Each topic emission with status
 * 1 runs bindTopic, which fills the header, reports a show event, builds the tabs and selects a
 * tab by name. eventParamHelper is shared with the feed fragments, search route and editor, and
 * gains statistic keys as the topic binds.
 */
package com.ss.android.dynamic.supertopic.topicdetail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.bytedance.common.utility.NetworkClient
import com.ss.android.network.utils.NetworkUtils
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory2
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.application.ugc.UgcEditorOpener
import com.ss.android.buzz.AnnouncementInfo
import com.ss.android.buzz.BuzzRepostInfo
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.TabInfo
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.base.SlideBackToggle
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.ArticleEvents
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.buzz.topicdetail.TopicDetailViewModel
import com.ss.android.buzz.topicdetail.event.TopicTabSelectedEvent
import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.detailaction.ActionHelper
import com.ss.android.dynamic.supertopic.listgroup.listgroup.SupertopicListGroupFragment
import com.ss.android.dynamic.supertopic.topicdetail.header.BuzzTopicDetailNoFansView
import com.ss.android.dynamic.supertopic.topicdetail.header.BuzzTopicDetailNoRankView
import com.ss.android.dynamic.supertopic.topicdetail.header.BuzzTopicDetailWithRankView
import com.ss.android.dynamic.supertopic.topicdetail.header.SuperTopicDetailHeaderView
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.tablayout.listener.OnTabSelectListener
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.viewpager.NoPreLoadViewPager
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter
import kotlinx.android.synthetic.main.o7.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * getContainer hands the root layout to callers of VideoContainerProvider, so the fragment's
 * layout must be created before it is called.
 */
class SuperTopicDetailFragment : BaseBuzzFragment(), VideoContainerProvider {

    /**
     * Matched against TabInfo.tabNameEn in setTabs to record popularTabIndex and realTimeTabIndex.
     */
    companion object {
        private const val POPULAR = "Popular"
        private const val REAL_TIME = "Real-Time"
    }

    /**
     * Resolved lazily, on first use in bindTopic when the title bar is bound.
     */
    private val actionHelper by lazy { ServiceRegistry.getFirst(ActionHelper::class.java) }
    private val topicModel = ServiceRegistry.getFirst(TopicDataSource::class.java)
    private lateinit var viewModel: TopicDetailViewModel
    /**
     * Created once by the first setTabs call and reused afterwards; only its tab list is replaced.
     */
    var tabAdapter: TabPagerAdapter? = null
    var popularTabIndex = 0
    var realTimeTabIndex = 0
    var topicId = 0L
    var isHotTopic = false
    /**
     * Once a tab named by tabName has been selected this stays true, so later topic binds leave
     * the selected tab alone.
     */
    private var tabMatched = false
    /**
     * Page last passed to onPageSelected; refresh, the tips click and getFragmentAt use it to find
     * the visible feed.
     */
    var currentPosition = 0
    /**
     * Read from the intent's "extra_data" flag and cleared by scrollToLiveTab, so the live-tab
     * jump happens on one bind at most.
     */
    private var pendingLiveScroll = false
    private var hasNewMessage = false
    private val networkClient: NetworkClient = NetworkClient.getDefault()
    private val numberFormatter = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    /**
     * Starts at 3, the value showStatus maps to the retry state.
     */
    private var pageStatus = 3
    /**
     * Tab name from the intent's "tab_name" extra; empty when absent, and then no tab is matched
     * by name.
     */
    private var tabName = ""
    /**
     * Getter returns pageStatistic on every access, so all keys put here land on that object.
     */
    private val eventParamHelper: EventParams get() = pageStatistic

    /**
     * Keeps exactly one page marked visible: the old page is hidden before the new one is shown
     * and becomes currentPosition.
     */
    private val pageChangeListener = object : NoPreLoadViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            if (currentPosition >= 0) {
                getFragmentAt(currentPosition)?.onHiddenChanged(true)
            }
            getFragmentAt(position)?.onHiddenChanged(false)
            currentPosition = position
            // Runs on every page change, including the manual call at the end of setTabs.
            topic_swipe_layout.setInterceptType(0)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // The cast throws ClassCastException if the host activity does not implement
            // SlideBackToggle.
            val listener = activity as SlideBackToggle
            // Sliding back is only allowed while idle on the first tab
            listener.setSwipeBackEnabled(state == ViewPager.SCROLL_STATE_IDLE && topic_sliding_tabs.getCurrentTab() == 0)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
    }

    override fun getContainer(): ViewGroup {
        return topic_detail_layout
    }

    /**
     * Unregistering here and registering in onResume limits event delivery to the resumed period.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The guard is needed because onViewCreated already registers, and EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        // Both presenters are stopped before the views are released; the safe calls cover a header
        // or title bar that was never bound.
        topic_title_bar?.followPresenter?.onStop()
        topic_header_view?.followPresenter?.onStop()
        super.onDestroyView()
    }

    /**
     * Fallback used by bindTopic when the topic has no tabInfos, giving the pager two tabs.
     */
    private fun seedDefaultTabs() {
        val list = ArrayList<TabInfo>()
        list.add(TabInfo(POPULAR))
        list.add(TabInfo("Recent", category = "3922", sortType = "1"))
        setTabs(list)
        // Both indexes are forced to 0 after setTabs, overriding whatever the name matching in
        // setTabs recorded.
        popularTabIndex = 0
        realTimeTabIndex = 0
    }

    /**
     * Starts a reload whose result reaches the topicLiveData observer in onViewCreated; meanwhile
     * the current feed page is marked not user-visible.
     */
    private fun refresh() {
        viewModel.loadTopic(topicId)
        val factory = ServiceRegistry.getFirst(FeedFragmentFactory2::class.java)
        val adapter = topic_viewpager.adapter as? TabPagerAdapter
        factory.setUserVisible(adapter?.getItem(currentPosition), false)
    }

    /**
     * Runs after every bind until a match is found. With tabName "Popular" and tabs [Recent,
     * Popular], index becomes 1 and tab 1 is selected. An empty tabName never matches, so the
     * check repeats on each bind.
     */
    private fun selectTabByName() {
        if (!tabMatched) {
            var index = 0
            val tabs = tabAdapter?.tabs
            if (tabs != null) {
                for (tabInfo in tabs) {
                    if (tabName.isNotEmpty() && tabInfo.tabNameEn == tabName) {
                        // Every match overwrites index, so the loop does not stop at the first
                        // hit.
                        index = tabs.indexOf(tabInfo)
                        tabMatched = true
                    }
                }
            }
            if (tabMatched) {
                topic_sliding_tabs.setCurrentTab(index, false)
            }
        }
    }

    /**
     * Maps status to a screen: 0 loading, 1 content with the initial toolbar, 2 empty state, 3
     * retry state. Any other value only updates pageStatus and leaves the views unchanged.
     */
    fun showStatus(status: Int) {
        pageStatus = status
        when (status) {
            0 -> {
                topic_status.visibility = View.VISIBLE
                topic_content_view.visibility = View.GONE
                topic_status.showLoading()
                topic_title_bar.hideToolbarActions()
            }
            1 -> {
                topic_status.visibility = View.GONE
                topic_content_view.visibility = View.VISIBLE
                topic_title_bar.showInitialToolbar()
            }
            2 -> {
                topic_status.visibility = View.VISIBLE
                topic_content_view.visibility = View.GONE
                topic_status.showEmptyState()
                topic_title_bar.hideToolbarActions()
            }
            3 -> {
                topic_status.visibility = View.VISIBLE
                topic_content_view.visibility = View.GONE
                topic_status.showRetryState()
                topic_title_bar.hideToolbarActions()
            }
        }
    }

    /**
     * On the first call, creates the adapter, attaches it and adds pageChangeListener; later calls
     * only replace the adapter's tabs, so the listener is added once.
     */
    fun setTabs(list: List<TabInfo>) {
        if (tabAdapter == null) {
            tabAdapter = childFragmentManager?.let { it1 ->
                TabPagerAdapter(topic_viewpager.id, eventParamHelper, it1)
            }
            topic_viewpager.adapter = tabAdapter
            topic_viewpager.addOnPageChangeListener(pageChangeListener)
        }
        tabAdapter?.let { adapter ->
            adapter.tabs.clear()
            adapter.tabs.addAll(list)
            adapter.notifyDataSetChanged()
        }
        // With three tabs or fewer they share the width equally.
        topic_sliding_tabs.setTabSpaceEqual(list.size <= 3)
        // Keeps every other page alive: 4 tabs give a limit of 3, and 2 tabs give 2. An empty list
        // gives 0, which ViewPager raises to its default of 1.
        if (list.size > 2) {
            topic_viewpager.offscreenPageLimit = list.size - 1
        } else {
            topic_viewpager.offscreenPageLimit = list.size
        }
        // Each call replaces the previous listener, so one TopicTabSelectedEvent is posted per
        // selection.
        topic_sliding_tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                EventBus.getDefault().post(TopicTabSelectedEvent())
            }

            override fun onTabReselect(position: Int) {
            }
        })
        topic_sliding_tabs.setViewPager(topic_viewpager)
        topic_sliding_tabs.setTabTitleWrapContent(true)
        // Called by hand because attaching the adapter does not report the initial page; this
        // syncs currentPosition and marks the current page visible.
        pageChangeListener.onPageSelected(topic_viewpager.currentItem)
        // Used as a loop with its result ignored. For [Popular, Real-Time, Recent] the indexes
        // become 0 and 1; with no match, the old values stay.
        list.mapIndexed { index, tabInfo ->
            if (tabInfo.tabNameEn == POPULAR) {
                popularTabIndex = index
            } else if (tabInfo.tabNameEn == REAL_TIME) {
                realTimeTabIndex = index
            }
        }
    }

    /**
     * Returns null until the page view exists. getItem may create a fresh fragment when none is
     * found under the pager tag.
     */
    private fun getFragmentAt(position: Int): BaseBuzzFragment? {
        if (!isPageViewCreated()) {
            return null
        }
        val adapter = topic_viewpager?.adapter as TabPagerAdapter?
        return adapter?.getItem(position) as? BaseBuzzFragment
    }

    // Jumps once to the first tab that carries a live stream
    private fun scrollToLiveTab(tabs: List<TabInfo>) {
        if (pendingLiveScroll) {
            pendingLiveScroll = false
            // Only the first tab with a non-empty liveId sets currentItem. The flag is cleared
            // first, so later binds never scroll again.
            val index = tabs.indexOfFirst { !TextUtils.isEmpty(it.liveId) }
            if (index >= 0) {
                // The index is checked against the adapter count as well, since the tab list and
                // the adapter contents could differ in size.
                val count = topic_viewpager.adapter!!.count
                if (index in 0 until count) {
                    topic_viewpager.currentItem = index
                }
            }
        }
    }

    /**
     * Opens search scoped to this topic (page_id is topicId) and forwards the page's trace_id in
     * the route bundle.
     */
    private fun openSearch() {
        val route = SmartRouter.buildRoute(context, "//buzz/search")
            .withParam("style", 0)
            .withParam("from", "forum")
            .withParam("search_from", "forum")
            .withParam("page_type", 2)
            .withParam("page_id", topicId)
            .withBundle(Bundle().apply {
                putString("trace_id", eventParamHelper.getString("trace_id"))
            })
        // search_enter_from is put on this new helper built from eventParamHelper, not on
        // eventParamHelper itself.
        val helper = EventParams(eventParamHelper, SuperTopicDetailFragment::class.java.name)
        helper.putString("search_enter_from", "topic_detail_page", false)
        route.withEventHelper(helper).open()
    }

    /**
     * Queries repost info off the UI path and, when a result comes back, posts its repost count on
     * EventBus. The gid is passed for both id parameters, and any exception is printed rather than
     * thrown.
     */
    fun refreshRepostCount(originGid: Long) {
        GlobalScope.launch {
            try {
                val repostInfo = BuzzRepostInfo.queryAsync(
                    numberFormatter,
                    networkClient,
                    this@SuperTopicDetailFragment.coroutineContextOf(),
                    originGid,
                    originGid,
                    0,
                    ""
                ).await()
                // A null result posts nothing.
                if (repostInfo != null) {
                    EventBus.getDefault().post(
                        ArticleEvents.RepostCountEvent(originGid, originGid, repostInfo.repostCount, true)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Read order matters: the extras and the viewModel must be set before the observers and the
     * first load below use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabName = activity?.intent?.getStringExtra("tab_name") ?: ""
        topicId = arguments?.getLong("topic_id") ?: 0L
        isHotTopic = arguments?.getBoolean("is_hot", false) ?: false
        hasNewMessage = arguments?.getBoolean("new_message", false) ?: false
        // The intent flag "extra_data" decides whether the first tab bind jumps to a live tab.
        pendingLiveScroll = activity?.intent?.getBooleanExtra("extra_data", false) ?: false
        activity?.let {
            // Shared with the activity. If the activity is null, viewModel stays uninitialized and
            // the observers below throw UninitializedPropertyAccessException.
            viewModel = ViewModelProviders.of(it)[TopicDetailViewModel::class.java]
            val clickPosition = it.intent?.getStringExtra("topic_click_position")
            if (clickPosition != null) {
                eventParamHelper.putString("topic_click_position", clickPosition, false)
            }
        }
        // Throttled so a double tap opens the editor once. It does nothing until a topic has
        // loaded.
        topic_tips_view.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(view: View?) {
                if (view == null) {
                    return
                }
                if (viewModel.topicLiveData.value == null) {
                    return
                }
                val activity = activity ?: return
                // The current feed's impression info is passed to the editor when the pager is
                // ready; otherwise enterTime and impr_id are null.
                val impression = if (isPageViewCreated()) {
                    val adapter = topic_viewpager?.adapter as? TabPagerAdapter
                    val fragment = adapter?.getItem(currentPosition)
                    if (fragment != null) {
                        ServiceRegistry.getFirst(FeedFragmentFactory2::class.java).getFeedInfo(fragment)
                    } else {
                        null
                    }
                } else {
                    null
                }
                // The tip is hidden and marked clicked before the editor opens.
                topic_tips_view.visibility = View.GONE
                TipsGuideModel.markUgcClicked()
                val editorOpener = ServiceRegistry.getFirst(UgcEditorOpener::class.java)
                // isHotTopic may have been switched to true by bindTopic when innerForumType is 3,
                // which changes the page name sent here.
                editorOpener.openEditor(
                    activity,
                    if (isHotTopic) "hot_topic_detail_page" else "super_topic_detail_page",
                    eventParamHelper,
                    viewModel.topicLiveData.value,
                    impression?.enterTime,
                    impression?.impr_id
                )
            }
        })
        // markTipsShown runs on every true emission, not only the first.
        viewModel.showTips.observe(this, Observer<Boolean> {
            topic_tips_view.visibility = if (it) {
                TipsGuideModel.markTipsShown()
                View.VISIBLE
            } else {
                View.GONE
            }
        })
        topic_title_bar.setShadowVisibility(false)
        topic_app_bar_layout.addOnOffsetChangedListener(AppBarOffsetListener())
        val searchEnter: Boolean = BuzzSPModel.searchEnter.value
        // The search icon shows only when the stored searchEnter flag is true.
        topic_title_bar.setSearchIconVisibility(if (!searchEnter) View.GONE else View.VISIBLE)
        topic_title_bar.searchAction = this::openSearch
        topic_header_view.initRecyclerView(topicId)
        // Pull-to-refresh and the retry button both go through refresh.
        topic_swipe_layout.setOnRefreshListener { refresh() }
        // Every emission stops the refresh spinner and applies the topic's status; only status 1
        // rebinds the header and tabs.
        viewModel.topicLiveData.observe(this, Observer<BuzzTopic> { topicInfo ->
            topic_swipe_layout.isRefreshing = false
            showStatus(topicInfo.status)
            if (topicInfo.status == 1) {
                bindTopic(topicInfo)
            }
        })
        // Put before loading so every event built from these params carries the topic id.
        eventParamHelper.putLong("super_topic_id", topicId)
        // Without a network the retry tap does nothing and the retry state stays.
        topic_status.setRetryMethod {
            if (NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
                topic_swipe_layout.isRefreshing = true
                refresh()
            }
        }
        // The first load is skipped offline; pageStatus then stays at the retry state until the
        // user retries.
        if (!NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
            showStatus(3)
        } else {
            topic_swipe_layout.isRefreshing = true
            viewModel.loadTopic(topicId)
        }
        // Registers here as well as in onResume; the guard prevents a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Fills the header from topicInfo, then binds the title bar, statistic keys and tabs. Each
     * findViewById with !! throws if the header layout lacks that id.
     */
    private fun bindTopic(topicInfo: BuzzTopic) {
        val headerView = topic_header_view
        val fragmentManager = fragmentManager
        // Screen width minus 32dp; on a 1080px screen at density 3, that is 1080 - 96 = 984px.
        headerView.descMaxWidth = ScreenUtils.getScreenWidth(headerView.rootView.context) -
            ScreenUtils.dpToPx(headerView.rootView.context, 32).toInt()
        val background = topicInfo.background
        headerView.setBackground(background?.getFirstUrl())
        headerView.findViewById<SSImageView>(R.id.iv_topic_detail_icon)!!
            .placeholderRes(R.drawable.a7y)
            .roundedCorners(ScreenUtils.dpToPx(headerView.rootView.context, 8))
            .loadModel(topicInfo.background)
        headerView.findViewById<TextView>(R.id.tv_topic_name)!!.text = topicInfo.name
        val adminList = topicInfo.adminList
        if (adminList != null) {
            // filterValidUsers is called inside the header view's scope; only the first valid
            // admin is shown.
            val admins = with(headerView) { adminList.filterValidUsers() }
            if (admins.isNotEmpty()) {
                val adminView = headerView.findViewById<TextView>(R.id.tv_admin)!!
                adminView.visibility = View.VISIBLE
                adminView.text = headerView.resources.getString(R.string.b0x) + " : @" + admins[0].name
            }
        }
        // The posts line is the compact view count, a space and the lowercased resource string.
        headerView.findViewById<TextView>(R.id.tv_posts)!!.text = StringBuilder()
            .append(CountFormatter.formatCompact(headerView.context, topicInfo.viewCount, AppLocaleManager.getInstance().locale))
            .append(" ")
            .append(headerView.context.getString(R.string.vw).toLowerCase())
            .toString()
        headerView.findViewById<TextView>(R.id.tv_followers)!!.text = StringBuilder()
            .append(CountFormatter.formatCompact(headerView.context, topicInfo.followerCount, AppLocaleManager.getInstance().locale).toLowerCase())
            .append(" ")
            .append(headerView.context.getString(R.string.ajw).toLowerCase())
            .toString()
        val descView = headerView.findViewById<TextView>(R.id.tv_desc)!!
        if (topicInfo.description.isNotEmpty()) {
            descView.visibility = View.VISIBLE
            val description = topicInfo.description
            val label = headerView.resources.getString(R.string.b0y)
            val more = headerView.resources.getString(R.string.b0z)
            val paint = descView.paint
            val labelWidth = paint.measureText(label)
            // Ellipsize the description when label and text do not fit on one line
            val text = if (labelWidth + paint.measureText(description) <= headerView.descMaxWidth) {
                // descEllipsized decides below whether the description gets a click listener.
                headerView.descEllipsized = false
                "$label: $description"
            } else {
                headerView.descEllipsized = true
                val moreWidth = paint.measureText(more)
                val dotsWidth = paint.measureText("...")
                label + ": " + TextUtils.ellipsize(
                    description,
                    paint,
                    headerView.descMaxWidth - labelWidth - moreWidth - dotsWidth,
                    TextUtils.TruncateAt.END
                ).toString() + more
            }
            descView.text = text
        } else {
            descView.visibility = View.GONE
        }
        // A null activeUsers list is treated as empty, which selects the last branch.
        val activeUsers = with(headerView) { (topicInfo.activeUsers ?: ArrayList()).filterValidUsers() }
        // Each branch shows the one view matching the topic and hides the other two.
        when {
            // Active users plus a current rank shows the view with the rank.
            activeUsers.isNotEmpty() && topicInfo.forumRank?.currentRank != null -> {
                headerView.findViewById<BuzzTopicDetailNoFansView>(R.id.rank_no_fans)!!.visibility = View.GONE
                headerView.findViewById<BuzzTopicDetailNoRankView>(R.id.fans_no_rank)!!.visibility = View.GONE
                headerView.findViewById<BuzzTopicDetailWithRankView>(R.id.fans_with_rank)!!.visibility = View.VISIBLE
            }
            // Active users without a current rank shows the view without the rank.
            activeUsers.isNotEmpty() && topicInfo.forumRank?.currentRank == null -> {
                headerView.findViewById<BuzzTopicDetailNoFansView>(R.id.rank_no_fans)!!.visibility = View.GONE
                headerView.findViewById<BuzzTopicDetailWithRankView>(R.id.fans_with_rank)!!.visibility = View.GONE
                headerView.findViewById<BuzzTopicDetailNoRankView>(R.id.fans_no_rank)!!.visibility = View.VISIBLE
            }
            else -> {
                headerView.findViewById<BuzzTopicDetailWithRankView>(R.id.fans_with_rank)!!.visibility = View.GONE
                headerView.findViewById<BuzzTopicDetailNoRankView>(R.id.fans_no_rank)!!.visibility = View.GONE
                headerView.findViewById<BuzzTopicDetailNoFansView>(R.id.rank_no_fans)!!.visibility = View.VISIBLE
            }
        }
        val announcement = topicInfo.announcement
        // Only announcements with both text and a link are kept. The list and divider are made
        // visible when any remain; nothing here hides them again.
        if (announcement != null) {
            headerView.announcements.clear()
            headerView.announcements.addAll(announcement.filter {
                !it.announcement.isNullOrEmpty() && !it.link.isNullOrEmpty()
            })
            headerView.adapter.items = headerView.announcements
            if (headerView.adapter.items.isNotEmpty()) {
                headerView.findViewById<RecyclerView>(R.id.anno_recycler)!!.visibility = View.VISIBLE
                headerView.findViewById<View>(R.id.anno_divider)!!.visibility = View.VISIBLE
                headerView.adapter.notifyDataSetChanged()
            }
        }
        val followHelper = EventParams(eventParamHelper, SupertopicListGroupFragment::class.java.name)
        val link = topicInfo.link
        if (link?.startsWith("sslocal://supertopic", false) == true) {
            followHelper.putString("topic_follow_position", "super_topic_detail_page", false)
        } else {
            followHelper.putString("topic_follow_position", "topic_detail_page", false)
        }
        val followHandler = ServiceRegistry.getFirst(FollowActionHandler::class.java)
        val presenter = followHandler.buildTopicCard(
            headerView.findViewById<FollowView>(R.id.btn_follow)!!,
            topicInfo,
            followHelper,
            10
        )
        // The presenter is stored so onDestroyView can stop it.
        headerView.followPresenter = presenter
        // onAction runs before onModelChanged, which then pushes the current follow state and
        // topic id.
        presenter.onAction()
        val id = topicInfo.id
        presenter.onModelChanged(FollowModel(topicInfo.isFollowed, id, ""))
        // Only a cut description opens the full text on click.
        if (headerView.descEllipsized) {
            descView.setOnClickListener(
                SuperTopicDetailHeaderView.TopicDescClickListener(topicInfo, fragmentManager)
            )
        }

        topic_title_bar.bindTopic(topicInfo, topicModel, actionHelper, eventParamHelper)
        // The topic type and view tab follow the same link prefix rule used for the follow
        // position.
        if (topicInfo.link?.startsWith("sslocal://supertopic", false) == true) {
            eventParamHelper.putString("topic_type", "super", false)
            eventParamHelper.putString("view_tab", "super_topic", false)
        } else {
            eventParamHelper.putString("topic_type", "normal", false)
            eventParamHelper.putString("view_tab", "topic", false)
        }
        eventParamHelper.putString("has_admin", topicInfo.hasAdmin.toString(), false)
        eventParamHelper.putString("recommend_status", topicInfo.recommendStatus.toString(), false)
        // Must come after the link-based keys, since it overwrites view_tab and topic_type for hot
        // topics and sets isHotTopic.
        if (topicInfo.innerForumType == 3) {
            eventParamHelper.putString("view_tab", "hot_topic", false)
            eventParamHelper.putString("topic_type", "hot", false)
            isHotTopic = true
        }
        // Reported only after all the keys above are set, so the show event carries them.
        EventReporter.report(BuzzStatEvents.TopicDetailShowEvent(eventParamHelper))
        // The title bar follow button shows only for a topic the user does not follow and whose id
        // is not 0.
        if (!topicInfo.isFollowed && topicInfo.id != 0L) {
            topic_title_bar.setFollowVisibility(View.VISIBLE)
        } else {
            topic_title_bar.setFollowVisibility(View.GONE)
        }
        // These put calls run after the string puts above for the same keys, with -1024 and 0 used
        // when the values are null.
        eventParamHelper.putInt("has_admin", topicInfo.hasAdmin ?: -1024)
        eventParamHelper.putInt("recommend_status", topicInfo.recommendStatus ?: 0)
        val tabInfos = topicInfo.tabInfos
        // Topic tabs replace the current ones, and the live tab jump is tried only then; an empty
        // or null list falls back to the two default tabs.
        if (tabInfos != null && tabInfos.isNotEmpty()) {
            setTabs(tabInfos)
            scrollToLiveTab(tabInfos)
        } else {
            seedDefaultTabs()
        }
        // Runs after the tabs are in place so the name lookup sees the new list.
        selectTabByName()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.o7, container, false)
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    /**
     * Builds one feed fragment per TabInfo in tabs; pageId must be the pager's view id for the tag
     * lookup in getItem to work.
     */
    inner class TabPagerAdapter(
        private val pageId: Int,
        private val eventParamHelper: EventParams,
        private val fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {
        /**
         * Filled and replaced only by setTabs, followed by notifyDataSetChanged.
         */
        val tabs: MutableList<TabInfo> = ArrayList()

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].name
        }

        /**
         * FragmentPagerAdapter tags attached pages as "android:switcher:" + view id + ":" + item
         * id, and the item id defaults to the position. For pager id 7 and position 1 the tag is
         * "android:switcher:7:1", so an existing page is returned instead of building a new one.
         */
        override fun getItem(position: Int): Fragment {
            // Reuse the fragment FragmentPagerAdapter already attached under its default tag
            val fragment = fm.findFragmentByTag("android:switcher:$pageId:$position")
            if (fragment != null) {
                return fragment
            }
            // A new page gets the topic id, its TabInfo and the hot flag in its arguments, and the
            // factory creates a topic detail feed from them.
            val tabInfo = tabs[position]
            val bundle = Bundle()
            bundle.putLong("topic_id", topicId)
            bundle.putParcelable("tab_info", tabInfo)
            val factory = ServiceRegistry.getFirst(FeedFragmentFactory2::class.java)
            bundle.putBoolean("is_hot_topic", isHotTopic)
            return factory.createFragment(eventParamHelper, bundle, "", FeedType.TOPIC_DETAIL_FEED_V2)
        }
    }

    /**
     * Ties pull-to-refresh and the title bar to the app bar's scroll position.
     */
    inner class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            if (!isPageViewCreated()) {
                return
            }
            // Refresh is allowed only when the header is fully expanded (offset 0); while
            // refreshing, the enabled state is left as it is.
            if (!topic_swipe_layout.isRefreshing) {
                topic_swipe_layout.isEnabled = verticalOffset >= 0
            }
            val height = topic_app_bar_layout.height
            // A visible announcement list counts as its height plus 6dp.
            val annoHeight = if (anno_recycler.visibility == View.VISIBLE) {
                (anno_recycler.height.toFloat() + ScreenUtils.dpToPx(anno_recycler.context, 6)).toInt()
            } else {
                0
            }
            var voteHeight = 0
            if (layout_vote_widget.visibility == View.VISIBLE) {
                voteHeight = layout_vote_widget.height
            }
            // Remaining scroll range of the header once title bar and tabs are pinned
            val scrollRange = height - annoHeight - voteHeight - topic_title_bar.height - topic_sliding_tabs.height
            topic_title_bar.onScrollChanged(verticalOffset, scrollRange)
        }
    }
}
