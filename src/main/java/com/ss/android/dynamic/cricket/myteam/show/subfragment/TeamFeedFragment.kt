/*
 * Shows one team's feed on top of BuzzFeedFragment, optionally limited to featured posts.
 * newInstance stores the team, the featured flag and a category name in arguments. onCreate copies
 * that category into eventParams. fillEventParams reads the team and the flag back into fields,
 * and createEngineParam reads those fields, so it only sees them if fillEventParams ran first.
 * Scrolling can mark tips as shown, and a RankInfo event can trigger a reload.
 */
package com.ss.android.dynamic.cricket.myteam.show.subfragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.feed.framework.extend.FeedHost
import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel
import com.ss.android.dynamic.cricket.main.model.RankInfo
import com.ss.android.dynamic.cricket.main.viewmodel.TipsViewModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeamFeedFragment : BuzzFeedFragment() {

    /**
     * Scoped to the host activity, so anything else in that activity that asks for TipsViewModel
     * shares this instance.
     */
    var tipsViewModel: TipsViewModel? = null
    private var teamModel: BuzzTeamModel? = null
    internal var isFeatured: Boolean = false

    companion object {
        fun newInstance(team: BuzzTeamModel?, isFeatured: Boolean): TeamFeedFragment {
            return TeamFeedFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_team", team)
                    putBoolean("key_featured", isFeatured)
                    // The category name stored here depends on the featured flag.
                    putString("category_name", if (isFeatured) "3923" else "392")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.apply {
            tipsViewModel = ViewModelProviders.of(this).get(TipsViewModel::class.java)
        }

        super.onCreate(savedInstanceState)

        var categroy = arguments?.getString("category_name")
        categroy?.apply { eventParams.putString("category_name", this, false) }
    }

    override fun fillEventParams(helper: EventParams) {
        super.fillEventParams(helper)

        teamModel = arguments?.getParcelable("key_team")
        isFeatured = arguments?.getBoolean("key_featured") ?: false
        helper.putString("view_tab", "cricket_team", false)
        teamModel?.apply {
            helper.putString("team_id", teamId, false);
            helper.putString("immersive_category_param", forumId, false);
        }
    }

    override fun onPageScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onPageScrolled(recyclerView, dx, dy)
        (recyclerView.layoutManager as? LinearLayoutManager)?.run {
            // When TipsGuideModel accepts the first visible position, tipsShown is set to true.
            // Later qualifying scrolls set it again.
            if (TipsGuideModel.shouldShowTips(findFirstVisibleItemPosition())) {
                tipsViewModel?.tipsShown?.setValue(true)
            }
        }
    }

    override fun createEngineParam(): CoreEngineParam {
        // The engine category is "392" in both modes. Featured mode differs only by the
        // only_featured query parameter added below.
        val param = CoreEngineParam(category = "392")

        // A missing team or forumId is reported but does not stop the engine from being built.
        // Without a forumId, categoryParameter stays at its default.
        if (null == teamModel) {
            EventReporter.report(BuzzStatEvents.RdCategoryNull("team", "team is null"))
        } else if(null == teamModel?.forumId){
            EventReporter.report(BuzzStatEvents.RdCategoryNull("team", "team forumId is null, teamid: ${teamModel?.teamId}"))
        }

        teamModel?.forumId?.apply { param.categoryParameter = this }
        param.openFirstQueryCache = false
        if (isFeatured) {
            param.setQueryExtraParam("only_featured", "1")
        }
        return param
    }

    override fun createExtenders(): MutableList<FeedExtension> {
        val list = mutableListOf<FeedExtension>()
        // Added ahead of the base class's extensions.
        list.add(ScrollTopSubscriber(this, eventParams))
        list.addAll(super.createExtenders())
        return list
    }

    override fun getKey(): String {
        return "392";
    }

    inner class ScrollTopSubscriber(private val bridge: FeedHost, val paramHelper: EventParams) : FeedExtension {

        /**
         * EventBus delivers RankInfo posts to this method on the main thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onScrollTopEvent(event: RankInfo) {
            // The rank picks which fragment reacts: a featured fragment handles rank 4 and a
            // normal one handles rank 0. For example, rank 4 with isFeatured = false is ignored.
            if ((isFeatured && event.rank == 4) || (!isFeatured && event.rank == 0)) {
                // The reload happens only when canLoadMore is false, isVisible2 is false and
                // isActive is true. It then logs a double_tap_category refresh and calls
                // loadFeed(100, true).
                if (!bridge.canLoadMore() && !bridge.isVisible2() && bridge.isActive()) {

                    BuzzStatEvents.RefreshEvent.sendRefreshEvent(bridge.getHostContext(), "double_tap_category", paramHelper)
                    bridge.loadFeed(100, true)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
