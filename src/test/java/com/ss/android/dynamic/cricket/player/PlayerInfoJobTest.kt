/*
 * Starts the app on a store holding two players and opens the player page through the
 * "//cricket/player" route. The route's player_id parameter carries "p9", the first of the two
 * stored players. The test then checks that the page shows that player's name and region.
 */
package com.ss.android.dynamic.cricket.player

import android.widget.TextView
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.ss.android.dynamic.cricket.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** A player's route opens the player page with the server's player. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PlayerInfoJobTest {

    @Test
    fun playerRouteShowsThePlayer() {
        TestApp.start("""{"players": [{"player_id": "p9", "name": "Mithali Raj", "nationality": "India"},
            {"player_id": "p1", "name": "Ellyse Perry", "nationality": "Australia"}]}""")
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//cricket/player")
            .withParam("player_id", "p9").buildIntent()
        val page = Robolectric.buildActivity(PlayerInfoActivity::class.java, intent).setup().get()

        val name = page.findViewById<TextView>(R.id.tv_player_name)!!
        // The name is filled in only after the page's load answers, so the test waits up to 2000
        // ms for it. Only after that does it read the region.
        TestApp.await(2000) { name.text.toString() == "Mithali Raj" }
        assertEquals("India", page.findViewById<TextView>(R.id.tv_player_region)!!.text.toString())
    }
}
