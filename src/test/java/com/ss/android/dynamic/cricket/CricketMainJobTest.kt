/*
 * Follows the cricket main route from the server's one match to that match's detail page. The
 * activity is built from the router's intent. Its recycler is then laid out on every poll until a
 * card shows team one's short name and score. Clicking that card must start MatchDetailActivity
 * carrying the match id, and the activity is torn down at the end.
 */
package com.ss.android.dynamic.cricket

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.TestApp
import com.ss.android.dynamic.cricket.matchdetail.MatchDetailActivity
import com.bytedance.router.SmartRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The first steps: the cricket main page lists the server's matches with their scores; a match opens its page. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CricketMainJobTest {

    @Test
    fun mainRouteListsTheMatchesWithScoresAndAMatchOpensItsPage() {
        // IND has "245/6" as both score and current_score, so the card's first score reads 245/6
        // whichever of the two fields it takes.
        TestApp.start("""{"matches": [{"match_id": "m1", "live_id": "L1", "status": 3, "name": "World Cup",
              "teams": [{"team_id": "t1", "short_name": "IND", "score": "245/6", "current_score": "245/6"},
                        {"team_id": "t2", "short_name": "AUS", "score": "301/8", "score_over": "50 ov"}]}]}""")
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//cricket/main").buildIntent()
        val controller = Robolectric.buildActivity(CricketMainActivity::class.java, intent).setup()
        val page = controller.get()
        val strip = page.findViewById<RecyclerView>(R.id.recycler)!!
        // The card is kept in a var outside the lambda so the polling block can hand the matched
        // view out.
        var card: View? = null
        // The strip fills after its load, so each pass lays it out again before looking for the
        // IND card with its 245/6 score.
        TestApp.await(2000) {
            TestApp.layOut(strip)
            card = (0 until strip.childCount).map { strip.getChildAt(it) }.firstOrNull {
                it.findViewById<TextView>(app.buzz.share.lite.R.id.cricket_match_card_rank_name_one)?.text?.toString() == "IND" &&
                    it.findViewById<TextView>(app.buzz.share.lite.R.id.cricket_match_card_rank_score_one)?.text?.toString() == "245/6"
            }
            card != null
        }
        card!!.performClick()
        var opened: Intent? = null
        // nextStartedActivity removes the intent it returns, so the elvis keeps the first intent
        // found rather than reading the queue again on a later poll.
        TestApp.await(200) { opened = opened ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; opened != null }
        assertEquals(MatchDetailActivity::class.java.name, opened!!.component?.className)
        assertEquals("m1", opened!!.getStringExtra("match_id"))
        // Running the lifecycle down keeps the page from living on past the test.
        controller.pause().stop().destroy()
    }
}
