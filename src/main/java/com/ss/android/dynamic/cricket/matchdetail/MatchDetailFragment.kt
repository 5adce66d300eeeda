/*
 * Shows a cricket match detail page as a tabbed pager with a collapsing header, a title bar with a
 * share button, and timing reports for each sub-tab. The overrides createHeadView, createTitleView
 * and createTabs supply the header, the title bar and the pages to the base pager class.
 * onViewCreated then connects the activity-scoped view models, and a single observer pushes polled
 * match data into the header, the title bar and the live room score card. pageStartTime and
 * currentTab hold the tab-timing state that onPageSelected2, onResume and onPause share to pair
 * enter and stay events, with skipNextResume suppressing reports until the first resume has
 * passed. A one-time notification setting guide can be shown at the end of setup or later through
 * SettingGuideCallback.
 */
package com.ss.android.dynamic.cricket.matchdetail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.bean.nativeprofile.TopTab
import com.ss.android.buzz.BrowserFragment
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.cricket.CricketNavigator
import com.ss.android.cricket.cricketmatch.cricketmatchcard.callback.CricketMatchCardCallback
import com.ss.android.detailaction.ActionHelper
import com.ss.android.dynamic.chatroom.ChatRoomFragment
import com.ss.android.dynamic.chatroom.ChatRoomViewModel
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.base.CricketViewPagerFragment
import com.ss.android.dynamic.cricket.base.TabHolder
import com.ss.android.dynamic.cricket.event.EnterMatchSubTabEvent
import com.ss.android.dynamic.cricket.event.StayMatchSubTabEvent
import com.ss.android.dynamic.cricket.matchdetail.header.MatchDetailHeaderView
import com.ss.android.dynamic.cricket.matchdetail.header.MatchDetailSettingGuideView
import com.ss.android.dynamic.cricket.matchdetail.header.MatchDetailTitleView
import com.ss.android.dynamic.cricket.matchdetail.header.MatchDetailTitleView.BackClickListener
import com.ss.android.dynamic.cricket.matchdetail.header.MatchDetailTitleView.NotificationSettingClickListener
import com.ss.android.dynamic.cricket.matchdetail.liveroom.LiveRoomFragment
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.ScoreCardView
import com.ss.android.dynamic.cricket.matchdetail.model.MatchDetailPrefs
import com.ss.android.dynamic.cricket.notification.status.NotificationStatus
import com.ss.android.dynamic.cricket.share.CricketShareHelper
import com.ss.android.dynamic.cricket.share.ShareModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSViewPager
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.uilib.tablayout.listener.OnTabSelectListener
import com.ss.android.utils.safeGet
import com.ss.android.utils.app.UrlBuilder
import java.net.URLEncoder
import kotlinx.coroutines.Job

class MatchDetailFragment : CricketViewPagerFragment(), KeySupplier {

    companion object {
    }

    /**
     * Assigned in createHeadView and read by the match observer and the setup code, so every use
     * goes through a null-safe call.
     */
    var headerView: MatchDetailHeaderView? = null
    /**
     * Assigned in createTitleView; its team avatars, scores and names fade in as the app bar
     * collapses in onAppBarOffsetChanged.
     */
    var titleView: MatchDetailTitleView? = null
    /**
     * Kept from createTabs so the match observer can reach the score card inside the live room
     * page's view.
     */
    var liveRoomFragment: LiveRoomFragment? = null
    /**
     * Start time in milliseconds of the tab currently being timed; each stay event reports now
     * minus this value.
     */
    var pageStartTime = 0L
    private var liveId: String? = null
    private var matchId: String? = null
    /**
     * Defaults to 1 when the argument is absent, and is replaced by the polled status once match
     * data arrives.
     */
    private var matchStatus: Int? = null
    private var chatRoomModel: ChatRoomViewModel? = null
    private var matchDetailModel: MatchDetailViewModel? = null
    val actionService = ServiceRegistry.getFirst(ActionHelper::class.java)
    /**
     * Defaults to 1, which is the live page in the order createTabs builds: info 0, live 1, chat
     * 2, scorecard 3.
     */
    private var initialTab = 1
    /**
     * Stays true until the first onResume completes, so page selections during initial setup are
     * not reported and the first resume does not repeat the enter event sent from onViewCreated.
     */
    private var skipNextResume = true
    /**
     * Index of the tab whose viewing time is being measured, compared with each new selection in
     * onPageSelected2.
     */
    var currentTab = 1
    /**
     * Parent job handed to the setting guide view and cancelled in onDestroy, so the guide's work
     * does not outlive the fragment.
     */
    private val scope: Job = Job()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read before calling the base class so that initialTab, which getInitialPage returns,
        // already holds the argument value.
        initialTab = arguments?.getInt("tab", 1) ?: 1
        matchStatus = arguments?.getInt("match_status", 1)
        super.onViewCreated(view, savedInstanceState)
        matchStatus?.let {
            headerView?.setStatus(it)
        }
        // Both view models come from the activity's scope, so other fragments in the same
        // activity, such as the chat page, get the same instances.
        chatRoomModel =
            activity?.let {
                ViewModelProviders.of(it).get(ChatRoomViewModel::class.java)
            }
        matchDetailModel =
            activity?.let {
                ViewModelProviders.of(it).get(MatchDetailViewModel::class.java)
            }

        setupCollapsingToolbar()

        headerView?.setHeaderColor(arguments?.getString("color") ?: "")
        titleView?.setHeaderColor(arguments?.getString("color") ?: "")
        // A zero measure spec asks for the header's unconstrained size, and that height then sizes
        // the title bar's image.
        headerView?.measure(0, 0)
        headerView?.let {
            titleView?.setImageViewHeight(it.measuredHeight)
        }

        // Show setting tips
        titleView?.apply {
            // When the notification module is off, the setting icon is hidden and the tip stays
            // off, whatever the stored tip flag holds.
            if (!NotificationStatus.isModuleEnabled()) {
                findViewById<SSImageView>(R.id.setting)!!.visibility = View.GONE
                updateTipsVisibility(false)
            }
            findViewById<SSImageView>(R.id.back)!!.setOnClickListener(BackClickListener(this))
            findViewById<SSImageView>(R.id.setting)!!.setOnClickListener(
                NotificationSettingClickListener(
                    this
                )
            )
            BuzzSPModel.buzzCricketTips.let {
                // The tip appears only when the stored tip flag is true, notifications are not yet
                // enabled and the module is on; otherwise it is hidden.
                if (it.value && !BuzzSPModel.cricketNotificationEnable.value && NotificationStatus.isModuleEnabled()) {
                    updateTipsVisibility(true)
                } else {
                    updateTipsVisibility(false)
                }
            }
        }

        matchDetailModel?.detailLiveData?.observe(this, Observer { info ->
            info.matches?.run {
                // Only the first match in the response is shown; an empty or null list leaves
                // every view unchanged.
                val match = firstOrNull()
                if (match != null) {
                    match.run {

                        // Update header
                        headerView?.run {
                            teams?.run {
                                // Header binding needs exactly two teams: index 0 fills the A
                                // slots and index 1 fills the B slots, and safeGet takes the
                                // matching colour.
                                if (size == 2) {
                                    bindTeam(
                                        findViewById(R.id.iv_team_a)!!,
                                        findViewById(R.id.tv_over_a)!!,
                                        findViewById(R.id.tv_score_a)!!,
                                        findViewById(R.id.tv_team_name_a)!!,
                                        get(0),
                                        match.status,
                                        colors?.safeGet(0),
                                        findViewById(R.id.tv_name_first_a)!!
                                    )
                                    bindTeam(
                                        findViewById(R.id.iv_team_b)!!,
                                        findViewById(R.id.tv_over_b)!!,
                                        findViewById(R.id.tv_score_b)!!,
                                        findViewById(R.id.tv_team_name_b)!!,
                                        get(1),
                                        match.status,
                                        colors?.safeGet(1),
                                        findViewById(R.id.tv_name_first_b)!!
                                    )
                                }
                            }
                        }

                        // Update score card in a live round fragment
                        if (match.status == 3 || match.status == 4) {
                            // Statuses 3 and 4 fill the live room's score card; it is found
                            // through the live fragment's view, so nothing happens before that
                            // page has a view.
                            liveRoomFragment?.let { fragment ->
                                fragment.view?.findViewById<ScoreCardView>(R.id.score_card_view)
                                    ?.let { scoreCardView ->
                                        info.matches?.firstOrNull()?.let { matches ->
                                            if (scoreCardView.visibility != View.VISIBLE) {
                                                scoreCardView.visibility = View.VISIBLE
                                            }
                                            scoreCardView.findViewById<TextView>(R.id.tv_live_status)!!.text =
                                                matches.statusText
                                            matches.liveScoreCard?.innings?.runrate?.let {
                                                scoreCardView.findViewById<TextView>(R.id.tv_crr)!!.text =
                                                    "CRR: $it"
                                            }
                                            // The run-rate line stays hidden when no value has
                                            // been written to it, for example when the innings has
                                            // no runrate yet.
                                            if (TextUtils.isEmpty(
                                                    scoreCardView.findViewById<TextView>(R.id.tv_crr)!!.text
                                                )
                                            ) {
                                                scoreCardView.findViewById<TextView>(R.id.tv_crr)!!.visibility =
                                                    View.GONE
                                            }
                                            matches.teams?.let { teams ->
                                                if (matches.status == 3) {
                                                    // For status 3 each batting team is written into the
                                                    // A slot and the B slot is hidden; if two teams were
                                                    // flagged as batting, the later one in the list
                                                    // would remain.
                                                    for (team in teams) {
                                                        if (team.isTeamBatting == true) {
                                                            scoreCardView.findViewById<TextView>(R.id.tv_team_a_score)!!.text =
                                                                "${team.shortName}:${team.currentScore}"
                                                            scoreCardView.findViewById<TextView>(R.id.tv_team_b_score)!!.visibility =
                                                                View.GONE
                                                        }
                                                    }
                                                } else if (matches.status == 4 && teams.size == 2) {
                                                    // For status 4 with two teams, both scores are shown
                                                    // in list order, and the B slot is made visible
                                                    // again after a status 3 update may have hidden it.
                                                    scoreCardView.findViewById<TextView>(R.id.tv_team_a_score)!!.text =
                                                        "${teams[0].shortName}:${teams[0].currentScore}"
                                                    scoreCardView.findViewById<TextView>(R.id.tv_team_b_score)!!.text =
                                                        "${teams[1].shortName}:${teams[1].currentScore}"
                                                    scoreCardView.findViewById<TextView>(R.id.tv_team_b_score)!!.visibility =
                                                        View.VISIBLE
                                                }
                                            }
                                        }
                                    }
                            }
                        }


                        // Update title
                        titleView?.run {
                            teams?.run {
                                // The title bar binds its compact team views under the same
                                // two-team condition, using headerColors rather than colors.
                                if (size == 2) {
                                    bindTeamView(
                                        findViewById(R.id.iv_team_a)!!,
                                        findViewById(R.id.tv_score_a)!!,
                                        findViewById(R.id.tv_name_first_a)!!,
                                        get(0),
                                        headerColors?.safeGet(0)
                                    )
                                    bindTeamView(
                                        findViewById(R.id.iv_team_b)!!,
                                        findViewById(R.id.tv_score_b)!!,
                                        findViewById(R.id.tv_name_first_b)!!,
                                        get(1),
                                        headerColors?.safeGet(1)
                                    )
                                }
                            }
                        }

                        // Status is applied after the team views are bound, so the header reflects
                        // the latest polled status rather than the initial argument.
                        headerView?.setStatus(status)
                    }
                }
            }
        })

        // Keep all tabs in memory
        val viewPager = requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!
        viewPager.offscreenPageLimit = 4

        // The observer above is registered before the chat model and match polling are started.
        chatRoomModel?.start()
        matchDetailModel?.startPolling()
        currentTab = initialTab
        // atFirstTab is a base-class flag, cleared here whenever the page opens on any tab other
        // than index 0.
        if (currentTab != 0) {
            atFirstTab = false
        }
        pageStartTime = System.currentTimeMillis()

        // The enter event for the opening tab is sent here, because the first onResume skips its
        // own report while skipNextResume is still true.
        EventReporter.report(
            EnterMatchSubTabEvent(
                matchId ?: "",
                liveId ?: "",
                getPageTitle(initialTab).toString()
            )
        )

        requireView().findViewById<SlidingTabLayout>(R.id.cricket_sliding_tabs)!!
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {
                }

                override fun onTabSelect(position: Int) {
                    // When the base class's pageSelected flag is already set, this callback only
                    // clears it and does not call onPageSelected2, so the selection is not
                    // reported twice.
                    if (!pageSelected) {
                        onPageSelected2(position)
                    } else {
                        pageSelected = false
                    }
                }
            })

        //弹设置引导
        if (!ServiceRegistry.getFirst(CricketNavigator::class.java)
                .handleMatchCard(SettingGuideCallback()) && (!BuzzSPModel.cricketNotificationEnable.value &&
                        MatchDetailPrefs.firstEnterPref.firstEnterEntry().value == true &&
                        NotificationStatus.isModuleEnabled())
        ) {
            // The first-enter flag is cleared before the guide is shown, so the automatic guide
            // appears at most once across visits. If handleMatchCard returns true, this branch is
            // skipped and the guide can only come through SettingGuideCallback.
            MatchDetailPrefs.firstEnterPref.firstEnterEntry().value = false
            showSettingGuide()
        }
    }

    override fun onPageSelected2(position: Int) {
        // Page selections before the first onResume are ignored, because the opening tab is
        // already reported in onViewCreated.
        if (skipNextResume) {
            return
        }
        EventReporter.report(
            EnterMatchSubTabEvent(
                matchId ?: "",
                liveId ?: "",
                getPageTitle(position).toString()
            )
        )
        // A stay event for the previous tab is sent only when the tab actually changes. For
        // example, tab 1 opened at 1000 ms and tab 3 selected at 6000 ms reports 5000 ms for tab
        // 1; reselecting the same tab sends only an enter event and restarts the timer.
        if (currentTab != position) {
            EventReporter.report(
                StayMatchSubTabEvent(
                    matchId ?: "",
                    liveId ?: "",
                    getPageTitle(currentTab).toString(),
                    System.currentTimeMillis() - pageStartTime
                )
            )
            currentTab = position
        }
        pageStartTime = System.currentTimeMillis()
    }

    /**
     * Later resumes restart the timer and report an enter event for the page currently shown.
     */
    override fun onResume() {
        super.onResume()
        // The first resume after creation only clears skipNextResume; later resumes restart timing
        // for whichever pager item is shown.
        if (!skipNextResume) {
            pageStartTime = System.currentTimeMillis()
            EventReporter.report(
                EnterMatchSubTabEvent(
                    matchId ?: "",
                    liveId ?: "",
                    getPageTitle(requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.currentItem).toString()
                )
            )
        }
        skipNextResume = false
    }

    override fun onPause() {
        super.onPause()
        // Closes the timing for the visible pager item; the matching restart happens in onResume,
        // so background time is not counted.
        EventReporter.report(
            StayMatchSubTabEvent(
                matchId ?: "",
                liveId ?: "",
                getPageTitle(requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.currentItem).toString(),
                System.currentTimeMillis() - pageStartTime
            )
        )
    }

    fun showSettingGuide() {
        context?.let {
            // The guide is attached to the base layout's coordinator, and the fragment's job is
            // passed so the guide's work is cancelled with the fragment.
            MatchDetailSettingGuideView(it).showGuide(
                requireView().findViewById<CoordinatorLayout>(R.id.base_coordinate_layout),
                scope
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the job given to the setting guide, so its work stops with the fragment.
        scope.cancel()
    }

    override fun getInitialPage(): Int {
        return initialTab
    }

    override fun createHeadView(inflater: LayoutInflater, parent: ViewGroup): View {
        // The header is stored in a field before it is returned, since onViewCreated and the match
        // observer use it after setup.
        headerView = MatchDetailHeaderView(parent.context)
        return headerView!!
    }

    override fun createTitleView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = MatchDetailTitleView(parent.context)
        titleView = view
        // The title bar uses the page's statistic parameters, and the share setup below passes
        // them on.
        titleView!!.eventParamHelper = pageStatistic
        val url =
            BuzzSPModel.cricketShareConfig.getConfig().shareMatchDetail.let {
                if (it.isNullOrEmpty())
                    "http://m.cricket-share.example/activity/cricket/match" else it
            }
        val matchIdStr = arguments?.getString("match_id", "") ?: ""
        val liveIdStr = arguments?.getString("live_id") ?: ""
        // The share link carries a deep-link schema in open_url alongside plain match_id and
        // live_id parameters. For example, live id 9 and match id 123 give a schema ending in
        // live_id=9&match_id=123&app_launch_by=Share Page Link, and all three parameters are added
        // to the base address.
        val schema = "snssdk2882://cricket/match_detail?live_id=$liveIdStr&match_id=$matchIdStr&app_launch_by=Share Page Link"
        val shareUrl = UrlBuilder(url).run {
            addParam("match_id", matchIdStr)
            addParam("live_id", liveIdStr)
            addParam("open_url", schema)
            toString()
        }
        val shareText = ServiceRegistry.getFirst(ShareTextProvider::class.java).formatText(liveIdStr, matchIdStr)
        val model = ShareModel(shareText, shareUrl, DetailActionRegistry.DetailActions.matchDetailPage)
        CricketShareHelper.setupShareView(
            view.findViewById(R.id.share)!!,
            view.actionHelper,
            view.eventParamHelper,
            model
        )
        return view
    }

    override fun createTabs(): List<TabHolder> {
        // liveId is never null after this line because of the empty-string fallback, so the live
        // and chat pages below are always added and four tabs are always built.
        liveId = arguments?.getString("live_id", "") ?: ""
        matchId = arguments?.getString("match_id", "")
        val tabs = ArrayList<TabHolder>()
        ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(null, 2).also {
            val bundle = Bundle()
            // The info page is a browser fragment loading an offline web page whose route argument
            // is URL-encoded, with the match id appended as a plain parameter.
            bundle.putString(
                "bundle_url",
                "https://s0.static-cdn.example/feoffline/cricket/static/html/cricket/index.html?route=${URLEncoder.encode(
                    "/app/cricket/match/info",
                    "UTF-8"
                )}&match_id=$matchId"
            )
            bundle.putBoolean("use_universal_params", true)
            bundle.putBoolean("nested_scroll", true)
            bundle.putBoolean("show_loading", true)
            it.arguments = bundle
            val topTab = TopTab()
            topTab.id = "info"
            topTab.setIsDefault(true)
            topTab.showName = getString(app.buzz.share.lite.R.string.a08)
            tabs.add(TabHolder(topTab, it))
        }
        // The live page and the chat page both receive the same live id in their arguments and are
        // added in that order, at indexes 1 and 2.
        liveId?.run {
            val topTab = TopTab()
            topTab.id = "live"
            topTab.setIsDefault(true)
            topTab.showName = getString(app.buzz.share.lite.R.string.zd)
            val fragment = LiveRoomFragment()
            liveRoomFragment = fragment
            val bundle = Bundle()
            bundle.putString("live_id", this)
            fragment.arguments = bundle
            tabs.add(TabHolder(topTab, fragment))

            val chatTab = TopTab()
            chatTab.id = "chat"
            chatTab.setIsDefault(true)
            chatTab.showName = getString(app.buzz.share.lite.R.string.a07)
            pageStatistic.putString("extra_from", "cricket", false)
            tabs.add(
                TabHolder(
                    chatTab,
                    ChatRoomFragment().also {
                        val bundle = Bundle()
                        bundle.putString("live_id", this)
                        // The channel comes back from the page statistics just written above; the
                        // chat page type is "cricket" only when that value equals "cricket",
                        // otherwise it is "forum".
                        val enterFrom = pageStatistic.getString("extra_from") ?: ""
                        it.channel = enterFrom
                        if (enterFrom == "cricket") {
                            it.pageType = "cricket"
                        } else {
                            it.pageType = "forum"
                        }
                        it.arguments = bundle
                    }
                )
            )
        }
        // The scorecard page is built like the info page, with a different route, and is always
        // the last tab.
        ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(null, 2).also {
            val bundle = Bundle()
            bundle.putString(
                "bundle_url",
                "https://s0.static-cdn.example/feoffline/cricket/static/html/cricket/index.html?route=${URLEncoder.encode(
                    "/app/cricket/match/score",
                    "UTF-8"
                )}&match_id=$matchId"
            )
            bundle.putBoolean("use_universal_params", true)
            bundle.putBoolean("nested_scroll", true)
            bundle.putBoolean("show_loading", true)
            it.arguments = bundle
            val topTab = TopTab()
            topTab.id = "scorecard"
            topTab.setIsDefault(true)
            topTab.showName = getString(app.buzz.share.lite.R.string.a09)
            tabs.add(TabHolder(topTab, it))
        }
        return tabs
    }

    override fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        super.onAppBarOffsetChanged(appBarLayout, verticalOffset)
        // Handle title view
        titleView?.run {
            // verticalOffset is zero when the app bar is fully expanded and grows negative as it
            // collapses, so its absolute value is the distance scrolled.
            val offset = Math.abs(verticalOffset)
            val range = appBarLayout.totalScrollRange
            // The title background moves up by the scrolled distance, so it follows the collapsing
            // header.
            findViewById<SSImageView>(R.id.iv_background)!!.translationY =
                -offset.toFloat()
            // Alpha is the fraction of the scroll range covered. For example, range 300 and offset
            // -150 give 0.5, and full collapse gives 1, so the compact team views fade in as the
            // header leaves.
            val alpha = 1F * offset / range
            findViewById<AvatarView>(R.id.iv_team_a)!!.alpha = alpha
            findViewById<AvatarView>(R.id.iv_team_b)!!.alpha = alpha
            findViewById<TextView>(R.id.tv_score_a)!!.alpha = alpha
            findViewById<TextView>(R.id.tv_score_b)!!.alpha = alpha
            findViewById<TextView>(R.id.tv_name_first_a)!!.alpha = alpha
            findViewById<TextView>(R.id.tv_name_first_b)!!.alpha = alpha
        }
        chatRoomModel?.viewerCount?.setValue(Math.abs(verticalOffset) - appBarLayout.totalScrollRange)
    }

    override fun getLayerPath(): String {
        // A fixed string is returned as this page's layer key, whatever arguments the page was
        // opened with.
        return "MatchDetailFragment"
    }

    /**
     * Handed to handleMatchCard in onViewCreated; when notified, it shows the setting guide
     * through the same method the automatic path uses.
     */
    inner class SettingGuideCallback : CricketMatchCardCallback {

        override fun onNotified() {
            showSettingGuide()
        }
    }
}
