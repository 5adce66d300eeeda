/*
 * Builds the cricket main page: a header with a horizontal, snapping strip of match cards,
 * shortcut rows for my teams, matches, ranking, members and settings, a title bar with share and
 * admin actions, and tabbed feeds below. Data arrives through three view models.
 * MatchListViewModel fills the card strip, TipsViewModel toggles a subtitle, and TopicViewModel
 * delivers the cricket topic, whose emission fills the counts, the follow button and the admin
 * state and then reloads the tabs. onViewCreated wires all of this and starts loading. onResume
 * and onPause switch match auto-refresh and EventBus delivery on and off, and onDestroy cancels
 * the job that team loading and the settings guide run under.
 */
package com.ss.android.dynamic.cricket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.bean.nativeprofile.TopTab
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter.MatchCardAdapter
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.buzz.feed.cricketmatch.view.CricketMatchViewHolder.MatchActionListener
import com.ss.android.buzz.feed.cricketmatch.view.MatchSnapHelper
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.buzz.topic.data.TopicIdHolder
import com.ss.android.buzz.topicdetail.TopicDetailHolderFactory
import com.ss.android.buzz.topicdetail.state.TopicImpression
import com.ss.android.buzz.topicdialog.TopicCallback
import com.ss.android.buzz.topicdialog.TopicFragmentFactory
import com.ss.android.buzz.topicdialog.TopicResult
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.cricket.CricketNavigator
import com.ss.android.cricket.cricketmatch.cricketmatchcard.callback.CricketMatchCardCallback
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.detailaction.ActionHelper
import com.ss.android.dynamic.cricket.base.CricketViewPagerFragment
import com.ss.android.dynamic.cricket.base.TabHolder
import com.ss.android.dynamic.cricket.event.MatchClickEvent
import com.ss.android.dynamic.cricket.event.MyTeamsClickEvent
import com.ss.android.dynamic.cricket.event.RankingClickEvent
import com.ss.android.dynamic.cricket.event.TeamDetailPageClickEvent
import com.ss.android.dynamic.cricket.main.CricketMainFeedFragment
import com.ss.android.dynamic.cricket.main.adapter.MatchCardEmptyAdapter
import com.ss.android.dynamic.cricket.main.view.CricketMainTitleBarView
import com.ss.android.dynamic.cricket.main.viewmodel.MatchListViewModel
import com.ss.android.dynamic.cricket.main.viewmodel.TipsViewModel
import com.ss.android.dynamic.cricket.main.viewmodel.TopicViewModel
import com.ss.android.dynamic.cricket.matchdetail.header.MatchDetailSettingGuideView
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.show.MyTeamRepository
import com.ss.android.dynamic.cricket.share.ShareModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.pager2recycler.RecyclerNestedView
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.utils.dipToPx
import com.ss.android.utils.getOrNull
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter
import com.ss.android.utils.app.LocaleManager
import com.ss.android.utils.app.UrlBuilder
import java.net.URLEncoder
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CricketMainFragment : CricketViewPagerFragment(), KeySupplier  {
    /**
     * The fixed path this fragment supplies as its KeySupplier layer key.
     */
    override fun getLayerPath() = "CricketMainFragment"

    /**
     * Followed teams loaded in onResume; null until a load returns a list. The my-team row passes
     * the whole list to the show page and reports the first team's id.
     */
    var myTeamModels: ArrayList<MyTeamModel>? = null
    /**
     * Repository whose getFollowTeams result feeds myTeamModels.
     */
    val myTeamShowMode = MyTeamRepository
    /**
     * Resolved once at construction and handed to TopicViewModel through the factory in
     * onViewCreated.
     */
    val topicDataRepository = ServiceRegistry.getFirst(TopicDataSource::class.java)
    val detailActionManager = ServiceRegistry.getFirst(ActionHelper::class.java)

    /**
     * Activity-scoped, so it is shared with anything else on the same activity that asks for
     * MatchListViewModel; stays null if the activity was missing in onViewCreated, which silently
     * skips the match observer and auto refresh.
     */
    var matchViewModel: MatchListViewModel? = null
    var stateViewModel: TipsViewModel? = null
    /**
     * Holds MatchModel.Match and MatchModel.EmptyMatchModel items; starts with two placeholders
     * until the first match list arrives.
     */
    val matchAdapter = SafeMultiTypeAdapter()
    /**
     * Assigned in createTitleView; later receives the image height, parallax offsets, tip
     * visibility and, for admins, the admin action.
     */
    var titleBarView: CricketMainTitleBarView? = null
    var subtitleView: TextView? = null
    /**
     * Index of the card the snap helper last settled on; starts at 0 and is compared across match
     * list updates to decide whether to report a card show.
     */
    var selectedMatchIndex = 0
    /**
     * Latest topic emission; null until the first one, in which case createTabs builds the
     * non-admin tab list and the members route gets a null topic id.
     */
    var topic: BuzzTopic? = null
    var adminEditor: TopicResult? = null
    /**
     * Created only when the loaded topic reports isAdministrator; shown by the title bar's admin
     * action.
     */
    var adminEditPanel: DialogFragment? = null
    /**
     * Only when this is set does each topic emission ask TopicFragmentFactory for a new topic
     * fragment.
     */
    var topicAdminHelper: TopicCallback? = null
    /**
     * Built by initMatchCardListener; the MatchCardAdapter registered in onViewCreated receives
     * whichever instance exists at registration time.
     */
    private var matchCardListener: MatchActionListener? = null

    private var topicViewModel: TopicViewModel? = null
    /**
     * Filled from the topic's adminList and passed to the members page only when it has entries.
     */
    private val adminUsers = ArrayList<BuzzUser>()

    /**
     * The card strip height is derived from screen width in two truncating steps; a 1080 px wide
     * screen gives (1080 × 0.87 = 939.6 → 939) then 939 × 0.63 = 591.57 → 591 px.
     */
    override fun createHeadView(inflater: LayoutInflater, parent: ViewGroup): View {
        val headView = inflater.inflate(R.layout.cricket_main_header_layout, parent, false)
        val recyclerView = headView.findViewById<RecyclerNestedView>(R.id.recycler)
        recyclerView?.apply {
            layoutParams?.height =
                ((ScreenUtils.getScreenWidth(parent.context) * 0.87F).toInt() * 0.63F).toInt()
        }
        return headView
    }

    /**
     * Creates the title bar, shares pageStatistic with it and gives it a share model built from
     * the app name, a share link and the cricket detail action.
     */
    override fun createTitleView(inflater: LayoutInflater, parent: ViewGroup): View {
        val context = parent.context
        titleBarView = CricketMainTitleBarView(context).apply {
            eventParamHelper = pageStatistic
        }
        val app_name = ServiceRegistry.getFirst(ShareTextProvider::class.java).getAppName()
        // takeUnless turns both null and empty configured links into the built-in default.
        val cricketMainPageLink = BuzzModelConfig.cricketShareConfig.value.shareMainPageLink.takeUnless { it.isNullOrEmpty() }  ?: "http://m.app.example/activity/cricket"
        // The open_url parameter carries a deep link back to the cricket main page, so opening the
        // shared link can route into the app.
        val shareUrl = UrlBuilder(cricketMainPageLink).apply {
            addParam("open_url", "snssdk2882://cricket/main?app_launch_by=Share Page Link")
        }.toString()

        titleBarView?.share(ShareModel(app_name, shareUrl, DetailActionRegistry.DetailActions.cricket))
        // The non-null assertion holds because titleBarView was assigned a few lines above on the
        // same thread.
        return titleBarView!!
    }

    /**
     * Builds up to four feed tabs, each a CricketMainFeedFragment for the same configured topic
     * id, differing only in sort_type, category_name, extra_position and, for the feature tab, an
     * extra feature flag. Administrators of the current topic get the hot tab first; everyone else
     * gets popular, recent and feature. Both hot and popular are flagged default, but for
     * non-admins hot is dropped, leaving popular as the only default.
     */
    override fun createTabs(): List<TabHolder> {
        val topTab = TopTab().apply {
            setId("hot")
            setIsDefault(true)
            setShowName(resources.getString(app.buzz.share.lite.R.string.m4))
        }

        val hot = (CricketMainFeedFragment.createFragment() as CricketMainFeedFragment).also {
            it.arguments = Bundle().apply {
                putString("topic_id", BuzzModelConfig.heloCricketConfig.value.cricketMainTopicId)
                putInt("sort_type", 3)
                putString("category_name", "392")
                putInt("extra_position", 0)
            }
        }
        val hotTabHolder = TabHolder(topTab, hot)

        val topTab2 = TopTab().apply {
            setId("popular")
            setIsDefault(true)
            setShowName(resources.getString(app.buzz.share.lite.R.string.m7))
        }

        val popular = (CricketMainFeedFragment.createFragment() as CricketMainFeedFragment).also {
            it.arguments = Bundle().apply {
                putString("topic_id", BuzzModelConfig.heloCricketConfig.value.cricketMainTopicId)
                putInt("sort_type", 0)
                putString("category_name", "392")
                putInt("extra_position", 0)
            }
        }
        val popularTabHolder = TabHolder(topTab2, popular)

        val topTab3 = TopTab().apply {
            setId("recent")
            setIsDefault(false)
            setShowName(resources.getString(app.buzz.share.lite.R.string.ts))
        }

        val recent = (CricketMainFeedFragment.createFragment() as CricketMainFeedFragment).also {
            it.arguments = Bundle().apply {
                putString("topic_id", BuzzModelConfig.heloCricketConfig.value.cricketMainTopicId)
                putInt("sort_type", 1)
                putString("category_name", "3922")
                putInt("extra_position",1)
            }
        }
        val recentTabHolder = TabHolder(topTab3, recent)

        val topTab4 = TopTab().apply {
            setId("feature")
            setIsDefault(false)
            setShowName(resources.getString(app.buzz.share.lite.R.string.a0j))
        }

        val feature = (CricketMainFeedFragment.createFragment() as CricketMainFeedFragment).also {
            it.arguments = Bundle().apply {
                putString("topic_id", BuzzModelConfig.heloCricketConfig.value.cricketMainTopicId)
                putInt("sort_type", 0)
                putString("category_name", "3923")
                putInt("feature", 1)
                putInt("extra_position",2)
            }
        }
        val featureTabHolder = TabHolder(topTab4, feature)
        // topic is null before the first topic emission, so the comparison with true falls to the
        // three-tab list.
        return if (topic?.isAdministrator() == true) {
            listOf(hotTabHolder, popularTabHolder, recentTabHolder, featureTabHolder)
        } else {
            listOf(popularTabHolder, recentTabHolder, featureTabHolder)
        }
    }

    /**
     * Wiring order matters: the listener must exist before MatchCardAdapter is registered, the
     * adapter before the snap helper attaches, and the view models before their observers and the
     * initial loads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call the MatchCardAdapter below would be registered with a null listener
        // and card taps would do nothing.
        initMatchCardListener()

        // Adds dividers between cards with a 16 dp inset before the first and after the last;
        // skipped entirely when the fragment has no context.
        context?.apply {
            val xOffset = ScreenUtils.dpToPx(this, 16f).toInt()
            val cricketMainTabDecoration = SimpleLinearDecoration(this, 0)
            cricketMainTabDecoration.setDividerResource(R.drawable.cricket_rec_decoration_divider)
            cricketMainTabDecoration.firstOffset = xOffset
            cricketMainTabDecoration.lastOffset = xOffset
            val recyclerView = requireView().findViewById<RecyclerNestedView>(R.id.recycler)!!
            recyclerView.addItemDecoration(cricketMainTabDecoration)
            titleBarView?.setImageViewHeight(160f.dipToPx(this@apply).toInt())
        }

        requireView().findViewById<RecyclerNestedView>(R.id.recycler)!!.apply {
            layoutManager = LinearLayoutManager(this@CricketMainFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }
        // The separate matchCardEvent sets cricket_detail_position to "cricket"; onMatchClick
        // reads that value to open match detail directly instead of going through the main route.
        pageStatistic.putString("cricket_position", "cricket", false)
        val matchCardEvent =
            EventParams(pageStatistic, MatchCardAdapter::class.java.name)
                .apply { putString("cricket_detail_position", "cricket", false) }

        matchAdapter.register(MatchModel.Match::class.java, MatchCardAdapter(matchCardEvent, matchCardListener))
        matchAdapter.register(MatchModel.EmptyMatchModel::class.java, MatchCardEmptyAdapter())
        requireView().findViewById<RecyclerNestedView>(R.id.recycler)!!.apply {
            adapter = matchAdapter
        }
        // Two placeholder cards keep the strip from collapsing before the first match list is
        // observed.
        matchAdapter.items = arrayListOf<Any>().apply {
            add(MatchModel.EmptyMatchModel())
            add(MatchModel.EmptyMatchModel())
        }
        matchAdapter.notifyDataSetChanged()

        // Each snap records the new index and reports a card show for it, if the item there is a
        // real match.
        val snapHelper = MatchSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById(R.id.recycler))
        snapHelper.setOnSnapListener(object : MatchSnapHelper.OnSnapListener {
            override fun onSnap(position: Int) {
                selectedMatchIndex = position
                reportSelectedMatch()
            }
        })

        requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!.apply {
            setTabSpaceEqual(true)
        }
        // Opens the team show page when teams are known and reports the first team's id; otherwise
        // opens team selection. Either way a MyTeamsClickEvent goes first.
        requireView().findViewById<ConstraintLayout>(R.id.my_team_layout)!!
            .setOnDebounceClickListener {
                EventReporter.report(MyTeamsClickEvent())
                // true only when the list is non-null and has at least one team; a null list makes
                // the comparison false and falls to the select route.
                if (myTeamModels?.isNullOrEmpty() == false) {
                    SmartRouter.buildRoute(activity, "//cricket/myteam/show")
                        .withParam("my_team_model", myTeamModels)
                        .withParam(
                            "single_model",
                            "from_home"
                        )
                        .open()

                    val teamId = myTeamModels.getOrNull(0)?.team?.teamId
                    EventReporter.report(teamId?.let { TeamDetailPageClickEvent("my_team", it) })
                } else {
                    SmartRouter.buildRoute(activity, "//cricket/myteam/select").open()
                }
            }

        // The in-app page route is URL-encoded with UTF-8 so its slashes travel as a single query
        // value.
        requireView().findViewById<ConstraintLayout>(R.id.match_layout)!!.setOnDebounceClickListener {
            EventReporter.report(MatchClickEvent())
            SmartRouter.buildRoute(
                activity, "//cricket/browser").withParam(
                "url", "https://static.cdn.example/feoffline/cricket/static/html/cricket/index.html?route=" +  java.net.URLEncoder.encode("/app/cricket/matches-list","UTF-8"))
                .withParam("title", this.resources.getString(app.buzz.share.lite.R.string.zo)).open()
        }

        requireView().findViewById<ConstraintLayout>(R.id.ranking_layout)!!.setOnDebounceClickListener {
            EventReporter.report(RankingClickEvent())
            SmartRouter.buildRoute(
                activity, "//cricket/browser").withParam(
                "url", "https://static.cdn.example/feoffline/cricket/static/html/cricket/index.html?route=" +  java.net.URLEncoder.encode("/app/cricket/rank","UTF-8"))
                .withParam("title", this.resources.getString(app.buzz.share.lite.R.string.zr)).open()
        }

        // Before the topic loads, topic_id is null; the admins parameter is added only when the
        // latest topic listed any.
        requireView().findViewById<ConstraintLayout>(R.id.members_layout)!!.setOnDebounceClickListener {
            val buzzRouter = SmartRouter.buildRoute(activity, "//supertopic/heloer")
                .withParam("topic_id",topic?.id)
            if (!adminUsers.isNullOrEmpty()) {
                buzzRouter.withParam("admins",adminUsers)
            }
            buzzRouter.open()
        }


        // Back only works when the host is CricketMainActivity; any other host ignores the tap.
        requireView().findViewById<SSImageView>(R.id.back)!!.setOnClickListener {
            (activity as? CricketMainActivity)?.onBackPressed()
        }

        // Hides the title bar tip before opening notification settings, so returning to the page
        // no longer shows it.
        requireView().findViewById<SSImageView>(R.id.setting)!!.setOnDebounceClickListener {
            titleBarView?.updateTipsVisibility(false)
            SmartRouter.buildRoute(
                context,
                "//cricket/notification_setting"
            ).open()
        }

        // Both view models are scoped to the activity, so their state outlives this fragment's
        // view.
        activity?.let {atyp->
            matchViewModel = ViewModelProviders.of(atyp).get(MatchListViewModel::class.java)
            stateViewModel = ViewModelProviders.of(atyp).get(TipsViewModel::class.java)
        }

        // Reports a card show only when the card at selectedMatchIndex actually changed. With
        // index 1 and old items [Empty, Empty], the old item is not a Match, so the report fires.
        // If old and new items at index 1 share a matchId, it does not. If the new list has only
        // one item, the check is skipped, matchChanged stays true, and reportSelectedMatch finds
        // nothing at index 1 and reports nothing.
        matchViewModel?.matches?.observe(this, androidx.lifecycle.Observer {
            var matchChanged = true
            if (matchAdapter.items.size > selectedMatchIndex && it.size > selectedMatchIndex && selectedMatchIndex >= 0) {
                val previousMatch = matchAdapter.items[selectedMatchIndex] as? MatchModel.Match
                val currentMatch = it[selectedMatchIndex]
                if (previousMatch != null && previousMatch.matchId == currentMatch.matchId) {
                    matchChanged = false
                }
            }
            initMatchCardListener()
            matchAdapter.items = it
            matchAdapter.notifyDataSetChanged()
            if (matchChanged) {
                reportSelectedMatch()
            }
        })

        // A custom factory injects topicDataRepository; the model is scoped to this fragment, not
        // the activity.
        topicViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return TopicViewModel(topicDataRepository) as T
            }
        }).get(TopicViewModel::class.java)

        val topicHolderFactory = ServiceRegistry.getFirst(TopicDetailHolderFactory::class.java)

        // Each topic emission refreshes the header counts, the follow button, the tabs and the
        // admin entry.
        topicViewModel?.topic?.observe(this, androidx.lifecycle.Observer {
            topicAdminHelper?.let { callbackA ->
                ServiceRegistry.getFirst(TopicFragmentFactory::class.java).newTopicFragment(
                    it.id,
                    callbackA,
                    this@CricketMainFragment.childFragmentManager,adminEditCallback)
            }
            // Assigned before loadTabs so createTabs sees this emission's admin state.
            topic = it

            // adminUsers holds the admins of the latest topic emission. The members page
            // receives this list.
            adminUsers.clear()
            it.adminList?.apply {
                adminUsers.addAll(this)
            }
            // Counts are compacted for the current locale and lowercased together with their
            // labels, then joined as "<views> · <followers>"; a formatter result of "1.2K" would
            // show as "1.2k".
            val viewCountString  = CountFormatter.formatCompact(context,it.viewCount, LocaleManager.getInstance().currentLocale).toLowerCase()
            val viewCountFormat  = context?.getString(app.buzz.share.lite.R.string.vw)?.toLowerCase()
            val view = "$viewCountString $viewCountFormat"
            val followCountString  = CountFormatter.formatCompact(context,it.followerCount, LocaleManager.getInstance().currentLocale).toLowerCase()
            val followCountFormat  = context?.getString(app.buzz.share.lite.R.string.ajw)?.toLowerCase()
            val follower = "$followCountString $followCountFormat"

            requireView().findViewById<SSTextView>(R.id.circket_desc)!!.setText("$view · $follower")

            val topicFollowEventParams = EventParams(CricketMainFragment::class.java.name).apply {
                putString("topic_follow_position", "cricket", false)
                putString("topic_type", "cricket", false)
            }
            // Binds the follow button to this topic; the presenter gets the action, a status and a
            // FollowModel built from isFollowed and the topic id, in that order.
            val detailActionHandler = ServiceRegistry.getFirst(FollowActionHandler::class.java)
            detailActionHandler.buildTopicCard(
                    requireView().findViewById<FollowView>(R.id.btn_follow), it, topicFollowEventParams, 10
               )
                .also { presenter ->
                    presenter.onAction()
                    val follows = it.id
                    presenter.onStatusChanged(0)
                    presenter.onModelChanged(FollowModel(it.isFollowed, follows, ""))
                }

            loadTabs()

            // Admin-only: records the topic id once in TopicIdHolder.topicIds, creates the edit
            // panel and gives the title bar an action that reports AdminPanelClick and shows the
            // panel in the host's supportFragmentManager under the tag "admin_edit_panel".
            if (it.isAdministrator()) {
                val topicId = it.id
                if (!TopicIdHolder.topicIds.contains(topicId)) {
                    TopicIdHolder.topicIds.add(topicId)
                }
                adminEditPanel = ServiceRegistry.getFirst(TopicFragmentFactory::class.java).createTopicFragment(it)
                // The action does nothing when the host is not an AppCompatActivity.
                titleBarView?.adminAction = {
                    ((activity as? AppCompatActivity)?.let { act ->
                       if (adminEditPanel!=null) {
                           ServiceRegistry.getFirst(TopicFragmentFactory::class.java).getTopicId(adminEditPanel!!)
                           EventReporter.report(BuzzStatEvents.AdminPanelClick(0L))
                           adminEditPanel?.show(act.supportFragmentManager, "admin_edit_panel")
                       }
                    })
                }
            }

        })


        // Shows the subtitle while tips are shown and removes it from layout otherwise.
        stateViewModel?.tipsShown?.observe(
            this,
            androidx.lifecycle.Observer {
                subtitleView?.visibility = if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        )
        // When a match card notification arrives, shows the settings guide inside the coordinator
        // layout under job, which onDestroy cancels.
        ServiceRegistry.getFirst(CricketNavigator::class.java)
            .handleMatchCard(object : CricketMatchCardCallback {
                override fun onNotified() {
                    context?.let {
                        MatchDetailSettingGuideView(it).showGuide(
                            requireView().findViewById<CoordinatorLayout>(R.id.base_coordinate_layout),
                            job
                        )
                    }
                }
            })

        // Starts periodic match loading; onResume and onPause then turn autoRefresh on and off
        // around visibility.
        matchViewModel?.autoRefreshMatches("cricket_main")
        val topicId = BuzzModelConfig.heloCricketConfig.value.cricketMainTopicId
        // Without a configured main topic id, no topic ever loads, so counts, follow button, tab
        // reload and admin state never appear.
        if (topicId != null) {
            topicViewModel?.loadTopic(topicId,true)
        }
        // Entry from one of these four topic positions is tagged as a cricket_topic entrance and
        // reported as such; the enter-page event below is reported for every entry.
        when (pageStatistic.getString("topic_click_position")) {
            "content_feed", "content_detail", "cell_content", "recommend_card" -> {
                pageStatistic.putString(
                    "cricket_entrance_position",
                    "cricket_topic",
                    false
                )
                EventReporter.report(BuzzStatEvents.CricketMainEntranceClick(pageStatistic))
            }
        }
        EventReporter.report(BuzzStatEvents.EnterCricketMainEntrance(pageStatistic))
    }

    /**
     * Creates the card action listener. onMatchClick, run on the main dispatcher, adds match id,
     * type and category to the card's params and reports a detail click. Statuses 1 and 2 (live or
     * recent) pick tab "0"; any other status picks "1". Cards whose params say "cricket" open
     * match detail directly; others open the cricket main page with the detail route in
     * extra_redirect. onMatchTabClick always takes the redirect path with tab 2.
     */
    fun initMatchCardListener() {
        matchCardListener = object : MatchActionListener {
            override fun onMatchClick(matchId: MatchModel.Match, eventParamHelper: EventParams) {
                GlobalScope.launch(ThreadPools.mainDispatcher) {
                    eventParamHelper.putString(MATCH, matchId.matchId, false)
                    eventParamHelper.putString(MATCH_TYPE, CRICKET_MATCH_TYPE, false)
                    eventParamHelper.putInt(MATCH_CATEGORY, CRICKET_CATEGORY_ID)
                    EventReporter.report(BuzzStatEvents.MatchDetailPageClick(eventParamHelper))
                    var currentTab = if (matchId.status == STATUS_LIVE || matchId.status == STATUS_RECENT) "0" else "1"
                    val position = eventParamHelper.getString("cricket_detail_position")
                    if (position == "cricket") {
                        SmartRouter.buildRoute(
                            activity ?: FrameworkGlobals.application,
                            "//cricket/match_detail"
                        )
                            .withParam("live_id", matchId.liveId)
                            .withParam("match_id", matchId.matchId)
                            .withParam("match_status", matchId.status)
                            .withParam("tab", currentTab)
                            .withParam("position", position)
                            .open()
                    } else {
                        eventParamHelper.putString(
                            "cricket_entrance_position",
                            "feed_card",
                            false
                        )
                        // For status 3 and position "cricket_x" this gives a detail route with
                        // match_status=3&tab=1&position=cricket_x; encoding keeps its "?" and "&"
                        // inside the single extra_redirect value.
                        val extraRedirect =
                            "//cricket/match_detail?" +
                                    "live_id=${matchId.liveId}&" +
                                    "match_id=${matchId.matchId}&" +
                                "match_status=${matchId.status}&" +
                                "tab=$currentTab&" +
                                "position=$position"

                        SmartRouter.buildRoute(
                            activity ?: FrameworkGlobals.application,
                            "//cricket/main"
                        )
                            .withEventHelper(eventParamHelper)
                            .withParam("extra_redirect", URLEncoder.encode(extraRedirect))
                            .open()
                    }
                }
            }

            override fun onMatchTabClick(
                match: MatchModel.Match,
                eventParamHelper: EventParams
            ) {
                // Marks the entrance as feed_card before routing, so the main page's statistics
                // record where the tap came from.
                val position = eventParamHelper.getString("cricket_detail_position")
                eventParamHelper.putString(
                    "cricket_entrance_position",
                    "feed_card",
                    false
                )
                val extraRedirect =
                    "//cricket/match_detail?" +
                            "live_id=${match.liveId}&" +
                            "match_id=${match.matchId}&" +
                            "match_status=${match.status}&" +
                            "tab=2&" +
                            "position=$position"

                SmartRouter.buildRoute(
                    activity ?: FrameworkGlobals.application,
                    "//cricket/main"
                )
                    .withEventHelper(eventParamHelper)
                    .withParam("extra_redirect", URLEncoder.encode(extraRedirect))
                    .open()
            }
        }
    }

    /**
     * For logged-in users, reloads followed teams off the main thread under job and, when any
     * exist, shows the first team's avatar in place of the default icon and background. View
     * updates switch to the main dispatcher first. Auto refresh resumes, and EventBus registration
     * is guarded because onResume runs on every return to the page.
     */
    override fun onResume() {
        super.onResume()
        if (UserSessionManager.getInstance().isLogin) {
            CoroutineScope(job + ThreadPools.apiDispatcher).launch {
                // A failed load keeps the teams of an earlier one.
                myTeamModels = myTeamShowMode.getFollowTeams() ?: myTeamModels
                myTeamModels?.let { teams ->
                    if (teams.isNotEmpty()) {
                        withContext(ThreadPools.fastMainDispatcher){
                            val myTeam = teams[0]
                            requireView().findViewById<TeamColorfulAvatar>(R.id.fav_team_icon)!!
                                .bindAvatar(
                                    myTeam.team.fullName,
                                    myTeam.team.avatar
                                )
                            requireView().findViewById<SSImageView>(R.id.my_team_icon)!!
                                .visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.my_team_bg)!!
                                .setBackgroundResource(0)
                        }
                    }
                }
            }
        }
        matchViewModel?.autoRefresh = true
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Stops match polling and EventBus delivery while the page is not visible, so
     * onTopicManagement only fires between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()

        matchViewModel?.autoRefresh = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * A SupervisorJob, so one failed child coroutine does not cancel the others; cancelled in
     * onDestroy.
     */
    private val job = SupervisorJob()

    private val adminEditCallback = object : TopicFragmentFactory.TopicFactoryHost {
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * AppBarLayout reports collapse as a negative offset, so its magnitude drives the parallax
     * over a 112 dp range; an offset of −56 dp is halfway.
     */
    override fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        super.onAppBarOffsetChanged(appBarLayout, verticalOffset)
        context?.apply {
            titleBarView?.parallaxBackground(abs(verticalOffset), 112f.dipToPx(this).toInt())
        }
    }
    /**
     * Reports nothing when the selected slot holds a placeholder or lies past the end. Otherwise
     * it writes the match fields into pageStatistic itself, so later events built from
     * pageStatistic also carry the last shown match.
     */
    fun reportSelectedMatch() {
        if (matchAdapter.items.getOrNull(selectedMatchIndex) is MatchModel.Match) {
            val currentMatchId =
                (matchAdapter.items.getOrNull(selectedMatchIndex) as? MatchModel.Match)?.matchId
            pageStatistic.putString("category_name", "392", false)
            pageStatistic.putString(MATCH, currentMatchId, false)
            pageStatistic.putString(MATCH_TYPE, CRICKET_MATCH_TYPE, false)
            pageStatistic.putInt(MATCH_CATEGORY, CRICKET_CATEGORY_ID)
            EventReporter.report(BuzzStatEvents.MatchCardShow(pageStatistic))
        }
    }
    /**
     * On a TopicImpression event delivered on the main thread, starts login with source
     * "topic_admin" when the host is an AppCompatActivity; the completion callback is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicManagement(topicImpression: TopicImpression) {
        (activity as? AppCompatActivity)?.let {
            AccountServiceHolder.accountService.startLogin(it, "topic_admin") {
            }
        }
    }

    /**
     * Parameter keys and values shared by the card click and card show reports; STATUS_LIVE and
     * STATUS_RECENT decide which detail tab opens.
     */
    companion object {
        private const val MATCH = "match_id"
        private const val MATCH_TYPE = "match_type"
        private const val CRICKET_MATCH_TYPE = "cricket"
        private const val MATCH_CATEGORY = "match_category"
        private const val CRICKET_CATEGORY_ID = 392
        private const val STATUS_LIVE = 1
        private const val STATUS_RECENT = 2
    }
}
