package com.ss.android.dynamic.cricket

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Job 1's first step: the cricket main page lists the server's matches with their scores. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CricketMainJobTest {

    @Test
    fun mainRouteListsTheMatchesWithScores() {
        TestApp.start("""{"matches": [{"match_id": "m1", "live_id": "L1", "status": 3, "name": "World Cup",
              "teams": [{"team_id": "t1", "short_name": "IND", "score": "245/6", "current_score": "245/6"},
                        {"team_id": "t2", "short_name": "AUS", "score": "301/8", "score_over": "50 ov"}]}]}""")
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//cricket/main").buildIntent()
        val page = Robolectric.buildActivity(CricketMainActivity::class.java, intent).setup().get()
        val strip = page.findViewById<RecyclerView>(R.id.recycler)!!
        TestApp.await(2000) {
            TestApp.layOut(strip)
            (0 until strip.childCount).any {
                val card = strip.getChildAt(it)
                card.findViewById<TextView>(app.buzz.share.lite.R.id.cricket_match_card_rank_name_one)?.text?.toString() == "IND" &&
                    card.findViewById<TextView>(app.buzz.share.lite.R.id.cricket_match_card_rank_score_one)?.text?.toString() == "245/6"
            }
        }
    }
}
