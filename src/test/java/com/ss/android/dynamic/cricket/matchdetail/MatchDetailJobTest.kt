package com.ss.android.dynamic.cricket.matchdetail

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.ss.android.dynamic.cricket.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ApiServer

/** The match page (the match step; it follows the match's score). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MatchDetailJobTest {

    private fun openMatch(teamB: String = "AUS"): MatchDetailActivity = openMatchPage(teamB).get()

    private fun openMatchPage(teamB: String = "AUS"): ActivityController<MatchDetailActivity> {
        TestApp.start("""{"matches": [{"match_id": "m1", "live_id": "L1", "status": 3, "status_text": "Live",
              "teams": [{"team_id": "t1", "short_name": "IND", "score": "245/6", "score_over": "45.2 ov"},
                        {"team_id": "t2", "short_name": "$teamB", "score": "301/8", "score_over": "50 ov"}]},
              {"match_id": "m2", "live_id": "L2", "status": 1, "teams": []}],
            "lives": [{"live_id": "L1", "status": 3}],
            "live_talks": [{"id": "c1", "live_id": "L1", "text": "FOUR! driven through the covers"},
              {"id": "c2", "live_id": "L2", "text": "toss at 2 pm"}]}""")
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//cricket/match_detail")
            .withParam("live_id", "L1").withParam("match_id", "m1").withParam("match_status", 3)
            .withParam("tab", "1").buildIntent()
        return Robolectric.buildActivity(MatchDetailActivity::class.java, intent).setup()
    }

    private fun score(page: MatchDetailActivity) =
        page.findViewById<View>(R.id.base_head_layout)!!.findViewById<TextView>(R.id.tv_score_a)?.text?.toString()

    /** The match route's page shows the server's match: the innings in the header, the commentary on the live tab. */
    @Test
    fun matchRouteShowsTheInningsAndCommentary() {
        val page = openMatch()
        TestApp.await(2000) { score(page) == "245/6" }
        assertEquals("AUS", page.findViewById<View>(R.id.base_head_layout)!!.findViewById<TextView>(R.id.tv_team_name_b)!!.text.toString())
        val commentary = page.fragment!!.liveRoomFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_commentary)!!
        TestApp.await(2000) {
            TestApp.layOut(commentary)
            (0 until commentary.childCount).any {
                commentary.getChildAt(it).findViewById<TextView>(R.id.tv_live_content)?.text?.toString() ==
                    "FOUR! driven through the covers"
            }
        }
    }

    /** While the match is live, a score change in the store reaches the page's header. */
    @Test
    fun liveScoreChangeReachesThePage() {
        val page = openMatch()
        TestApp.await(2000) { score(page) == "245/6" }
        val teams = ApiServer.get().store().find("matches", "match_id", "m1").getAsJsonArray("teams")
        teams[0].asJsonObject.addProperty("score", "251/6")
        TestApp.await(2000) { score(page) == "251/6" }
    }

    /** A team with an empty short name: the page still shows both scores, with an empty badge letter for it. */
    @Test
    fun teamWithEmptyShortNameShowsItsScoreAndAnEmptyBadge() {
        val page = openMatch(teamB = "")
        // Neither team has an avatar or a color, so the header and the title bar both draw a letter badge.
        val header = page.findViewById<View>(R.id.base_head_layout)!!
        val title = page.findViewById<View>(R.id.base_title_layout)!!
        // The title bar is bound after the header, so its team B score shows once both binds are done.
        TestApp.await(2000) { title.findViewById<TextView>(R.id.tv_score_b)?.text?.toString() == "301/8" }
        assertEquals("301/8", header.findViewById<TextView>(R.id.tv_score_b)!!.text.toString())
        assertEquals("", header.findViewById<TextView>(R.id.tv_name_first_b)!!.text.toString())
        assertEquals("", title.findViewById<TextView>(R.id.tv_name_first_b)!!.text.toString())
        assertEquals(View.VISIBLE, title.findViewById<TextView>(R.id.tv_name_first_b)!!.visibility)
    }

    /** Turning the screen keeps the match's view model, and it holds nothing of the page it replaced. */
    @Test
    fun recreatedPageLeavesTheKeptViewModelHoldingNoOldPage() {
        val controller = openMatchPage()
        val first = controller.get()
        val second = controller.recreate().get()
        assertNotSame(first, second)
        val listener = ViewModelProviders.of(second).get(MatchDetailViewModel::class.java).listener!!
        assertTrue(listener.javaClass.declaredFields.none { it.isAccessible = true; it.get(listener) === first })
    }
}
