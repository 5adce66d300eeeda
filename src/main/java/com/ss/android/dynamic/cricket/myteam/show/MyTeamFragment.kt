/*
 * Shows a cricket team page with a collapsing header for the chosen team, a title bar with share
 * and edit actions, and a pager whose tabs are rebuilt for each team. onCreate reads the launching
 * intent to pick the entry source and the team and forum ids, reports an entry event, and may save
 * the passed teams. onViewCreated connects activity-scoped view models: the teams list fills the
 * header, and each selected team runs onTeamChanged. onTeamChanged stores the team, rebuilds the
 * tabs, swaps them into the pager adapter, reloads the topic and recolors the header. Pages opened
 * from a team list or a match show a single-team header, while other entries show a selectable
 * list.
 */
package com.ss.android.dynamic.cricket.myteam.show

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.bean.nativeprofile.TopTab
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.BrowserFragment
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel
import com.ss.android.detailaction.ActionHelper
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.base.CricketViewPagerFragment
import com.ss.android.dynamic.cricket.base.TabHolder
import com.ss.android.dynamic.cricket.main.view.CricketMainTitleBarView
import com.ss.android.dynamic.cricket.main.viewmodel.TipsViewModel
import com.ss.android.dynamic.cricket.main.viewmodel.TopicViewModel
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.show.header.MyTeamHeaderBinder
import com.ss.android.dynamic.cricket.myteam.show.subfragment.TeamFeedFragment
import com.ss.android.dynamic.cricket.myteam.show.view.MyTeamHeaderView
import com.ss.android.dynamic.cricket.notification.status.NotificationStatus
import com.ss.android.dynamic.cricket.share.ShareModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.appbar.AppBarStateChangeListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.SSViewPager
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.pager2recycler.RecyclerNestedView
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.dipToPx
import java.io.Serializable
import kotlin.math.abs
import kotlinx.coroutines.launch
import app.buzz.share.lite.R as ShareR

class MyTeamFragment : CricketViewPagerFragment() {
    /**
     * Obtained from the activity in onViewCreated, so the header binder and select listener share
     * it; null before that.
     */
    internal var teamViewModel: MyTeamViewModel? = null
    private var topicViewModel: TopicViewModel? = null

    private var mainViewModel: TipsViewModel? = null
    private var titleBarView: CricketMainTitleBarView? = null
    /**
     * Assigned only inside createTabs once team is non-null, so nothing may read it before the
     * first onTeamChanged.
     */
    private lateinit var teamFeedFragment: TeamFeedFragment
    private lateinit var featureFeedFragment: TeamFeedFragment
    private var scheduleFragment: Fragment? = null
    private var playersFragment: Fragment? = null
    private var resultsFragment: Fragment? = null
    /**
     * Colour digits without the leading '#', read from the intent; onViewCreated adds PREFIX
     * before parsing.
     */
    private var bgColor: String? = null
    /**
     * Entry source string; isFromTeamListOrMatch and the cricket_position mapping both branch on
     * it.
     */
    private var fromSource = ""
    private var teamId: String? = null
    private var forumId: String? = null
    /**
     * Set by onTeamChanged; while it is null createTabs yields no tabs.
     */
    private var team: BuzzTeamModel? = null
    private val shareService: ActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)

    internal var headerView: MyTeamHeaderView? = null
    /**
     * Replaced with a fresh copy each time the view model's teams list changes, and passed to the
     * edit route.
     */
    internal var teams: ArrayList<MyTeamModel>? = null
    internal var topic: BuzzTopic? = null
    internal var hintView: TextView? = null
    internal val teamRepository = MyTeamRepository
    internal val topicRepository = ServiceRegistry.getFirst(TopicDataSource::class.java)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A non-empty team list in the intent takes priority, and the ids are then taken from its
        // first element.
        teams = activity?.intent?.getParcelableArrayListExtra("my_team_model")
        fromSource = activity?.intent?.getStringExtra("single_model").orEmpty()
        val teamModelList = teams

        if (teamModelList.isNullOrEmpty()) {
            teamId = activity?.intent?.getStringExtra("team_id")
            forumId = activity?.intent?.getStringExtra("forum_id")
            bgColor = activity?.intent?.getStringExtra("bgColor")
            // Without a list the source is forced to the team-list value, overriding single_model,
            // so the page takes the single-team path.
            fromSource = "from_team_list"
        } else {
            forumId = teamModelList.firstOrNull()?.team?.forumId
            teamId = teamModelList.firstOrNull()?.team?.teamId
        }
        val params = EventParams(eventParams, MyTeamFragment::class.java.name)
        params.putString("team_id", teamId, false)
        // Sources not listed here leave cricket_position unset in the entry event.
        when (fromSource) {
            "from_select" -> { params.putString("cricket_position", "my_team", false) }
            "from_home" -> { params.putString("cricket_position", "my_team", false) }
            "from_team_list" -> { params.putString(
                "cricket_position",
                activity?.intent?.getStringExtra("position"),
                false
            ) }
            "from_match" -> { params.putString("cricket_position", "match_detail_page", false) }
        }
        // topic信流跳转teamPage没有source参数的处理
        if (eventParams.getString("topic_click_position") in listOf("content_feed", "content_detail", "cell_content")) {
            eventParams.putString("cricket_position", "cricket_topic", false)
        }
        EventReporter.report(BuzzStatEvents.EnterTeamDetailPage(params))
        // When offline this returns after the entry event is reported, so saveTeams is skipped;
        // the view is still created and loads as usual.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showTextRes(ShareR.string.kj, Toast.LENGTH_SHORT)
            return
        }

        // Only the select entry saves the passed list, through the repository, with the given
        // source tag.
        if (fromSource == "from_select") { saveTeams(teams, "no_fav_teams") }

    }

    /**
     * Builds fresh fragments on every call. Tab order is schedule, players, results; when a forum
     * exists, community is inserted at index 0 as the default and Feature is appended, giving five
     * tabs, otherwise three.
     */
    override fun createTabs(): List<TabHolder> {
        if (team == null) {
            return listOf()
        }
        return mutableListOf<TabHolder>().also { list ->
            teamFeedFragment = TeamFeedFragment.newInstance(team, false)
            featureFeedFragment = TeamFeedFragment.newInstance(team, true)
            scheduleFragment = ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(null, 2).apply {
                val arguments = Bundle()
                arguments.putBoolean("use_universal_params", true)
                arguments.putBoolean("nested_scroll", true)
                arguments.putBoolean("show_loading", true)
                // The web tabs differ only in path; each URL carries the current team's id as a
                // query parameter.
                arguments.putString("bundle_url", "https://m.cricketapp.example/app/cricket/myteam/schedules?team_id=${team?.teamId}")
                this.arguments = arguments
            }
            playersFragment = ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(null, 2).apply {
                val arguments = Bundle()
                arguments.putBoolean("use_universal_params", true)
                arguments.putBoolean("nested_scroll", true)
                arguments.putBoolean("show_loading", true)
                arguments.putString("bundle_url", "https://m.cricketapp.example/app/cricket/myteam/players?team_id=${team?.teamId}")
                this.arguments = arguments
            }
            resultsFragment = ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(null, 2).apply {
                val arguments = Bundle()
                arguments.putBoolean("use_universal_params", true)
                arguments.putBoolean("nested_scroll", true)
                arguments.putBoolean("show_loading", true)
                arguments.putString("bundle_url", "https://m.cricketapp.example/app/cricket/myteam/results?team_id=${team?.teamId}")
                this.arguments = arguments
            }
            // A tab is added only if its browser fragment was created.
            if (scheduleFragment != null) {
                list.add(TabHolder(TopTab().apply {
                    id = "schedule"
                    setIsDefault(false)
                    showName = this@MyTeamFragment.resources.getString(ShareR.string.a0m)
                }, scheduleFragment!!))
            }
            if (playersFragment != null) {
                list.add(TabHolder(TopTab().apply {
                    id = "players"
                    setIsDefault(false)
                    showName = this@MyTeamFragment.resources.getString(ShareR.string.a0k)
                }, playersFragment!!))
            }
            if (resultsFragment != null) {
                list.add(TabHolder(TopTab().apply {
                    id = "Result"
                    setIsDefault(false)
                    showName = this@MyTeamFragment.resources.getString(ShareR.string.a0l)
                }, resultsFragment!!))
            }
            // hasNoForum reads forumId, which onTeamChanged updates before calling this method.
            if (!hasNoForum()) {
                list.add(0, TabHolder(TopTab().apply {
                    id = "community"
                    setIsDefault(true)
                    showName = this@MyTeamFragment.resources.getString(ShareR.string.a0i)
                }, teamFeedFragment))
                list.add(TabHolder(TopTab().apply {
                    id = "Feature"
                    setIsDefault(false)
                    showName = this@MyTeamFragment.resources.getString(ShareR.string.a0j)
                }, featureFeedFragment))
            }
            // Tab spacing is sized from the final count, for example 5 with a forum or 3 without.
            updateTabSpace(list.size)
        }
    }

    /**
     * Kept in a field so the teams observer and the colour and app-bar handlers can update it
     * later.
     */
    override fun createHeadView(inflater: LayoutInflater, parent: ViewGroup): View {
        headerView = MyTeamHeaderView(parent.context)
        return headerView!!
    }

    override fun createTitleView(inflater: LayoutInflater, parent: ViewGroup): View {
        titleBarView = CricketMainTitleBarView(parent.context).apply {
            eventParamHelper = pageStatistic
            // Falls back to a fixed share base when the configured value is null or empty.
            val shareTeamUrl = BuzzModelConfig.cricketShareConfig.getValue().shareTeam.takeIf {
                it?.isNotEmpty() == true
            } ?: "http://m.cricketapp.example/activity/cricket/team"
            val teamIdString = teamId.toString()
            val shareLink = UrlBuilder(shareTeamUrl).apply {
                addParam("team_id", teamIdString)
                // The open_url deep link carries the same team id, so opening the shared link
                // returns to this page for that team.
                addParam("open_url", "cricketapp://cricket/myteam/show?team_id=$teamIdString&app_launch_by=Share Page Link")
            }.toString()
            val title = ServiceRegistry.getFirst(ShareTextProvider::class.java).getText(teamId)

            share(
                ShareModel(
                    title,
                    shareLink,
                    DetailActionRegistry.DetailActions.teamDetailPage
                )
            )
        }
        titleBarView?.setTitle(context?.resources?.getString(ShareR.string.a0h) ?: "My Teams")
        titleBarView?.findViewById<SSImageView>(R.id.back)?.setOnClickListener {
            activity?.finish()
        }

        // Edit opens the team edit route with the current teams list, using request code 1.
        titleBarView?.findViewById<SSTextView>(R.id.edit)?.let {
            it.setOnDebounceClickListener { _ ->
                SmartRouter.buildRoute(activity, "//cricket/myteam/edit")
                    .withParam("my_team_model", teams as Serializable?)
                    .open(1)
            }
        }

        titleBarView?.run {
            // With notifications enabled the edit text replaces the settings icon; otherwise the
            // whole settings area is hidden.
            if (NotificationStatus.isEnabled()) {
                findViewById<SSTextView>(R.id.edit)!!.visibility = View.VISIBLE
                findViewById<SSImageView>(R.id.setting)!!.visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.setting_layout)!!.visibility = View.GONE
            }
            updateTipsVisibility(false)
        }
        // Single-team entries hide edit and clear the share icon's margins; list entries hide
        // share instead.
        if (isFromTeamListOrMatch()) {
            titleBarView?.findViewById<SSTextView>(R.id.edit)?.visibility = View.GONE
            titleBarView?.findViewById<SSImageView>(R.id.share)?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.setMargins(0, 0, 0, 0)
                }
            }
        } else {
            titleBarView?.findViewById<SSImageView>(R.id.share)?.visibility = View.GONE
        }
        return titleBarView!!
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        context?.let {
            // Title bar image height is fixed at 216dp converted to pixels.
            titleBarView?.setImageViewHeight(216f.dipToPx(it).toInt())
        }
        // Only the intent path without a team list sets bgColor, so other entries wait for
        // onTeamChanged to apply a colour.
        if (bgColor != null) {
            applyHeaderColor(PREFIX + bgColor)
        }
        activity?.let {
            teamViewModel = ViewModelProviders.of(it).get(MyTeamViewModel::class.java)
            mainViewModel = ViewModelProviders.of(it).get(TipsViewModel::class.java)
        }
        // Every selected-team change rebuilds tabs and header state through onTeamChanged.
        teamViewModel?.selectedTeam?.observe(this, Observer<MyTeamModel> {
            onTeamChanged(this, it)
        })

        // In single-team mode this reads only the first element, so the posted list must be
        // non-empty; posting it as the selected team then triggers onTeamChanged.
        teamViewModel?.teams?.observe(this, Observer<List<MyTeamModel>> {
            teams = ArrayList(it)
            val header = headerView
            if (isFromTeamListOrMatch()) {
                if (header != null) {
                    header.findViewById<RecyclerNestedView>(R.id.rv_my_team)!!.visibility = View.GONE
                    header.findViewById<LinearLayout>(R.id.single_header_layout)!!.visibility = View.VISIBLE
                    header.findViewById<TeamColorfulAvatar>(R.id.my_team_icon)!!.let { card ->
                        card.bindAvatar(it[0].team.fullName, it[0].team.avatar)
                        card.getIconView().setIconBorder(1.5f.dipToPx(card.context), Color.parseColor("#33FFFFFF"))
                    }
                    header.findViewById<SSTextView>(R.id.my_team_name)!!.text = it[0].team.fullName
                }
                teamViewModel?.selectedTeam?.postValue(it[0])
            } else {
                // List mode shows the recycler, binds the teams to the header adapter with a
                // binder tied to the shared view model, and refreshes it fully.
                if (header != null) {
                    header.findViewById<LinearLayout>(R.id.single_header_layout)!!.visibility = View.GONE
                    header.findViewById<RecyclerNestedView>(R.id.rv_my_team)!!.visibility = View.VISIBLE
                    val listener = MyTeamHeaderView.TeamSelectListener(header, teamViewModel)
                    header.items = it
                    header.updateSelectedIndex()
                    header.adapter.register(MyTeamModel::class.java, MyTeamHeaderBinder(teamViewModel, listener))
                    header.findViewById<RecyclerNestedView>(R.id.rv_my_team)!!.adapter = header.adapter
                    header.adapter.items = header.items
                    header.adapter.notifyDataSetChanged()
                }
            }
        })
        // The factory is needed because TopicViewModel takes topicRepository in its constructor;
        // it is scoped to this fragment, unlike the team view models.
        topicViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                TopicViewModel(topicRepository) as T
        }).get(TopicViewModel::class.java)
        // Cached so the latest loaded topic is available to other members of the fragment.
        topicViewModel?.topic?.observe(this, Observer {
            topic = it
        })
        // Tips visibility from the shared tips model toggles the hint view when one is set.
        mainViewModel?.tipsShown?.observe(this, Observer {
            hintView?.visibility = if (it) View.VISIBLE else View.GONE
        })
        // Teams from the intent are posted directly; a team-list or match entry loads one team by
        // id, if present; otherwise the full list is loaded.
        if (teams != null && teams!!.isNotEmpty()) {
            teamViewModel?.teams?.postValue(teams)
        } else if (isFromTeamListOrMatch()) {
            teamId?.let { id ->
                teamViewModel?.loadTeam(id)
            }
        } else {
            teamViewModel?.loadTeamList()
        }
        loadTopicFeed()
    }

    private fun loadTopicFeed() {
        // Empty or "0" means no forum, the same test as hasNoForum, and no topic is requested.
        if (!TextUtils.isEmpty(forumId) && forumId != "0") {
            topicViewModel?.loadTopic(forumId ?: "", false)
        }
    }

    /**
     * A colour string that cannot be parsed is swallowed, leaving the previous header and title
     * bar colours in place.
     */
    private fun applyHeaderColor(colorString: String) {
        try {
            if (TextUtils.isEmpty(colorString)) {
                return
            }
            val color = Color.parseColor(colorString)
            headerView?.setHeaderBackgroundColor(color)
            titleBarView?.setTitleBarBackgroundColor(color)
        } catch (ignore: Exception) {
        }
    }

    internal fun saveTeams(list: ArrayList<MyTeamModel>?, source: String) {
        teamRepository.refreshTeams(list, source)
    }

    internal fun isFromTeamListOrMatch(): Boolean {
        // True for both sources that show a single team rather than a selectable list.
        return fromSource == "from_team_list" || fromSource == "from_match"
    }

    companion object {
        private const val PREFIX = "#"
        @JvmStatic
        fun onTeamChanged(fragment: MyTeamFragment, model: MyTeamModel) {
            fragment.team = model.team
            fragment.forumId = model.team.forumId
            val tabs = fragment.createTabs()
            fragment.tabHolders = tabs
            val adapter = fragment.requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!
                .adapter as? CricketViewPagerFragment.TabPagerAdapter
            if (adapter != null) {
                // Removes the old tab fragments from the adapter's fragment manager before the
                // swap, so the new instances are not mixed with stale pages; the commit tolerates
                // state already being saved.
                val transaction = adapter.fm.beginTransaction()
                adapter.tabHolders.forEach {
                    transaction.remove(it.fragment)
                }
                transaction.commitAllowingStateLoss()
                adapter.tabHolders = tabs
                adapter.notifyDataSetChanged()
            }
            fragment.setupTabLayout(tabs)
            // Resets the pager to its initial page and marks that tab selected, because the tab
            // set may have changed length, for example from 5 to 3.
            fragment.requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.currentItem =
                fragment.getInitialPage()
            fragment.selectTab(
                fragment.requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.currentItem
            )

            // Without a forum the cached topic is cleared, so the previous team's topic is not
            // kept.
            if (!fragment.hasNoForum()) {
                fragment.loadTopicFeed()
            } else {
                fragment.topic = null
            }
            // Teams without a display style fall back to a fixed default header colour.
            val color = fragment.team?.displayStyle?.backgroundColor ?: "#E62C17"
            fragment.applyHeaderColor(color)
        }
    }

    /**
     * Passes the absolute offset over a 168dp range; for example, an offset of -84dp gives 84 of
     * 168, half of the parallax.
     */
    override fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        super.onAppBarOffsetChanged(appBarLayout, verticalOffset)
        context?.let {
            titleBarView?.parallaxBackground(
                abs(verticalOffset), 168f.dipToPx(it).toInt()
            )
        }
    }

    /**
     * Empty or "0" forum ids both count as no forum.
     */
    private fun hasNoForum() = TextUtils.isEmpty(forumId) || forumId == "0"

    /**
     * Collapsed shows the team's full name in the title and header; when expanded, single-team
     * pages hide the title, while list pages restore the generic title.
     */
    override fun onAppBarStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
        super.onAppBarStateChanged(appBarLayout, state)
        when (state) {
            AppBarStateChangeListener.State.COLLAPSED -> {
                titleBarView?.findViewById<SSTextView>(R.id.title)?.visibility = View.VISIBLE
                titleBarView?.setTitle(team?.fullName)
                headerView?.setTeamNameVisible(true)
            }
            else -> {
                if (isFromTeamListOrMatch()) {
                    titleBarView?.findViewById<SSTextView>(R.id.title)?.visibility = View.GONE
                } else {
                    titleBarView?.setTitle(context?.resources?.getString(ShareR.string.a0h) ?: "My Teams")
                }
                headerView?.setTeamNameVisible(false)
            }
        }
    }

}
