/*
 * Walks the my-team flow across the main page, team selection, the favourite step, the team page
 * and the edit page, checking what the server's store keeps. Each test seeds the server with
 * `teams`, sometimes with an account and saved my_teams, and signs in where it needs to. Each
 * intent the app starts is fed into the next Robolectric activity by hand. `row` finds a list or
 * grid item by name after a layout pass. `pickIndia` is shared by the signed-in and signed-out
 * tests to reach the favourite step with India chosen.
 */
package com.ss.android.dynamic.cricket.myteam

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.ss.android.dynamic.cricket.CricketMainActivity
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.edit.CricketMyTeamEditActivity
import com.ss.android.dynamic.cricket.myteam.edit.allteam.view.ClearConfirmDialog
import com.ss.android.dynamic.cricket.myteam.select.CricketMyTeamSelectActivity
import com.ss.android.dynamic.cricket.myteam.show.MyTeamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** My team: the main page's entry opens team selection, picked teams are kept and shown. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MyTeamJobTest {

    /**
     * The text has no outer braces, so the tests wrap it as {$teams} or add more keys beside it.
     * India and Australia carry the "recommend" level, while Mumbai has only "league", and
     * selection is expected to list the first two but not Mumbai.
     */
    private val teams = """"teams": [
        {"team_id": "t1", "full_name": "India", "short_name": "IND", "match_series_levels": ["recommend", "international"]},
        {"team_id": "t2", "full_name": "Australia", "short_name": "AUS", "match_series_levels": ["recommend"]},
        {"team_id": "t3", "full_name": "Mumbai", "short_name": "MI", "match_series_levels": ["league"]}]"""

    /** The row named name in the list, laid out (null when none). */
    private fun row(list: RecyclerView, name: String): View? {
        // Children exist only after layout, so reading them without this pass could find nothing.
        TestApp.layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
            // The name is checked in both the list-item and the grid-item views, so one helper
            // serves the selection list and the favourite grid.
            it.findViewById<TextView>(R.id.cricket_myteam_list_item_name)?.text?.toString() == name ||
                it.findViewById<TextView>(R.id.cricket_myteam_grid_item_name)?.text?.toString() == name
        }
    }

    /** From the main page (no teams yet) to the favourite step with India picked. */
    private fun pickIndia(): CricketMyTeamSelectActivity {
        val ctx = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(CricketMainActivity::class.java,
            SmartRouter.buildRoute(ctx, "//cricket/main").buildIntent()).setup().get()
        // The click queues the selection intent, which nextStartedActivity removes and hands to
        // the new activity.
        main.findViewById<View>(R.id.my_team_layout)!!.performClick()
        val select = Robolectric.buildActivity(CricketMyTeamSelectActivity::class.java,
            shadowOf(ctx).nextStartedActivity).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.cricket_select_recyclerview)!!
        // Both teams are awaited first, because Mumbai's absence means something only once the
        // list has loaded.
        TestApp.await(2000) { row(list, "India") != null && row(list, "Australia") != null }
        assertNull(row(list, "Mumbai"))
        val next = select.findViewById<TextView>(R.id.cricket_bottom_view)!!
        // The next button stays disabled until a team is picked, which the poll below waits for
        // after the click.
        assertFalse(next.isEnabled)
        row(list, "India")!!.performClick()
        TestApp.await(200) { next.isEnabled }
        next.performClick()
        // The favourite step is the fragment tagged "cr_mt_sl" in the first fragment's child
        // manager. Having a view means it is ready to be clicked.
        TestApp.await(200) {
            select.supportFragmentManager.fragments[0].childFragmentManager.findFragmentByTag("cr_mt_sl")?.view != null
        }
        return select
    }

    /** Signed in, the picked team is saved as the user's home team, and the main page shows it. */
    @Test
    fun signedInPickIsSavedAndShownOnTheMainPage() {
        TestApp.start(TestApp.withAccount("{$teams}", 7))
        // Signing in on a throwaway activity before any page opens means every later page starts
        // signed in.
        TestApp.signIn(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), TestApp.PHONE, TestApp.CODE)
        val select = pickIndia()
        val favourite = select.supportFragmentManager.fragments[0].childFragmentManager.findFragmentByTag("cr_mt_sl")!!
        favourite.requireView().findViewById<View>(R.id.cricket_bottom_view)!!.performClick()
        val ctx = RuntimeEnvironment.getApplication()
        val show = shadowOf(ctx).nextStartedActivity
        assertEquals(MyTeamActivity::class.java.name, show.component!!.className)
        // Confirming on the favourite step both starts the team page and finishes selection.
        assertTrue(select.isFinishing)
        Robolectric.buildActivity(MyTeamActivity::class.java, show).setup()
        val store = server.ApiServer.get().store()
        // The store's my_teams map gets home_team t1, India's id, while the team page is up.
        TestApp.await(2000) { store.map("my_teams").get("home_team")?.asString == "t1" }

        val main = Robolectric.buildActivity(CricketMainActivity::class.java,
            SmartRouter.buildRoute(ctx, "//cricket/main").buildIntent()).setup().get()
        // The hidden my_team_icon marks that saved teams have loaded. The fav badge then shows
        // India's letter.
        TestApp.await(2000) { main.findViewById<View>(R.id.my_team_icon)!!.visibility == View.GONE }
        assertEquals("I", main.findViewById<View>(R.id.fav_team_icon)!!
            .findViewById<TextView>(app.buzz.share.lite.R.id.cricket_avatar_text)!!.text.toString())
    }

    /** Editing the saved teams from the team page: an unpicked team is dropped and the rest are saved. */
    @Test
    fun editDropsAnUnpickedTeamAndSavesTheRest() {
        // The saved state is home team t1 with t2 as a further team, so the edit page starts with
        // India at the top and Australia in the list.
        TestApp.start(TestApp.withAccount("{$teams, \"my_teams\": {\"home_team\": \"t1\", \"teams\": [\"t2\"]}}", 7))
        TestApp.signIn(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), TestApp.PHONE, TestApp.CODE)
        val ctx = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(CricketMainActivity::class.java,
            SmartRouter.buildRoute(ctx, "//cricket/main").buildIntent()).setup().get()
        // The test waits for the saved teams before clicking, so the entry opens the team page
        // rather than selection.
        TestApp.await(2000) { main.findViewById<View>(R.id.my_team_icon)!!.visibility == View.GONE }
        main.findViewById<View>(R.id.my_team_layout)!!.performClick()
        val show = Robolectric.buildActivity(MyTeamActivity::class.java, shadowOf(ctx).nextStartedActivity).setup().get()
        show.findViewById<View>(R.id.edit)!!.performClick()
        // Edit is started for a result, and its intent is kept to match that result when it is
        // delivered below.
        val editIntent = shadowOf(show).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(CricketMyTeamEditActivity::class.java, editIntent.intent).setup().get()
        val list = edit.findViewById<RecyclerView>(R.id.cricket_myteam_edit_recycler_view)!!
        TestApp.await(200) { row(list, "Australia") != null }
        assertEquals("India", edit.findViewById<TextView>(R.id.cricket_myteam_edit_item_name)!!.text.toString())
        // Unchecking Australia opens a confirmation dialog before the team is dropped.
        row(list, "Australia")!!.findViewById<View>(R.id.cricket_myteam_list_item_check)!!.performClick()
        TestApp.await(200) { edit.supportFragmentManager.fragments.any { it is ClearConfirmDialog && it.view != null } }
        val dialog = edit.supportFragmentManager.fragments.first { it is ClearConfirmDialog }
        dialog.requireView().findViewById<View>(app.buzz.share.lite.R.id.btn_clear)!!.performClick()
        // Going back finishes edit with a result. Robolectric does not pass that result on by
        // itself, so its code and intent are fed to the team page by hand.
        edit.onBackPressed()
        val result = shadowOf(edit)
        shadowOf(show).receiveResult(editIntent.intent, result.resultCode, result.resultIntent)
        val store = server.ApiServer.get().store()
        // Australia's removal empties the teams array, while home_team stays t1.
        TestApp.await(2000) { store.map("my_teams").getAsJsonArray("teams").size() == 0 }
        assertEquals("t1", store.map("my_teams").get("home_team").asString)
    }

    /** Signed in with saved teams, a reload that fails on coming back keeps them: the entry still opens the team page. */
    @Test
    fun aFailedReloadKeepsTheTeamsOnTheMainPage() {
        TestApp.start(TestApp.withAccount("{$teams, \"my_teams\": {\"home_team\": \"t1\", \"teams\": [\"t2\"]}}", 7))
        TestApp.signIn(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), TestApp.PHONE, TestApp.CODE)
        val ctx = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(CricketMainActivity::class.java,
            SmartRouter.buildRoute(ctx, "//cricket/main").buildIntent()).setup()
        val main = controller.get()
        TestApp.await(2000) { main.findViewById<View>(R.id.my_team_icon)!!.visibility == View.GONE }
        val api = server.ApiServer.get()
        // Reloads are counted by the request-line prefix, and the count taken before the failure
        // is added serves as the baseline.
        val loads = { api.requests().count { it.startsWith("GET /api/2/team/follow_list") } }
        val before = loads()
        synchronized(api) {
            // The failures entry is added under the server's lock and names the follow_list path,
            // so the next reload of that path fails.
            api.store().root().add("failures", com.google.gson.JsonParser.parseString("[{\"path\": \"/api/2/team/follow_list\"}]"))
        }
        // Pausing and resuming makes the main page reload the team list.
        controller.pause().resume()
        TestApp.await(2000) { loads() > before }
        // the failed answer's handling ends off the main thread
        repeat(200) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        main.findViewById<View>(R.id.my_team_layout)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The team page opening shows the saved teams were kept; without them, the entry would
        // lead elsewhere.
        assertEquals(MyTeamActivity::class.java.name, shadowOf(ctx).nextStartedActivity.component!!.className)
    }

    /** Opened by its link first (the module's resources not yet added by another page), selection lists the teams. */
    @Test
    fun selectionOpenedByItsLinkListsTheTeams() {
        TestApp.start("{$teams}")
        // The activity is built straight from its scheme link, with no main page opened first.
        val select = Robolectric.buildActivity(CricketMyTeamSelectActivity::class.java,
            SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "snssdk1342://cricket/myteam/select").buildIntent()).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.cricket_select_recyclerview)!!
        TestApp.await(2000) { row(list, "India") != null }
    }

    /** Signed out, the favourite step asks for sign-in; with no sign-in, nothing is kept. */
    @Test
    fun signedOutPickAsksForSignInAndKeepsNothing() {
        TestApp.start("{$teams}")
        val select = pickIndia()
        val favourite = select.supportFragmentManager.fragments[0].childFragmentManager.findFragmentByTag("cr_mt_sl")!!
        val grid = favourite.requireView().findViewById<RecyclerView>(R.id.cricket_recycler_view)!!
        // The favourite step shows its picks in a grid, which `row` reads through the grid-item
        // name.
        TestApp.await(200) { row(grid, "India") != null }
        favourite.requireView().findViewById<View>(R.id.cricket_bottom_view)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // generateSequence keeps taking started intents until the queue returns null, so every
        // intent started is checked.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertTrue(started.none { it.component?.className == MyTeamActivity::class.java.name })
        assertFalse(select.isFinishing)
        // With nobody signed in, the store's my_teams map is still empty.
        assertEquals(0, server.ApiServer.get().store().map("my_teams").size())
    }
}
