/*
 * Covers the vote screen, opened through //supertopic/vote with category sports, over seeded
 * vote_tabs and vote_forums whose vote_url values point at the host named by the buzz.api.server
 * property. openBoard sets up a fresh SuperTopicVoteActivity on each call, records its controller
 * in opened, and waits for the board's rows before laying the list out. row and score find a
 * laid-out child by its tv_name text. nextStarted drains the application's started-activity queue
 * until it reaches an intent for the named class. Each test destroys everything in opened in its
 * finally block.
 */
package com.ss.android.dynamic.supertopic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.ss.android.application.app.browser.BrowserActivity
import com.bytedance.router.SmartRouter
import com.ss.android.dynamic.supertopic.topicvote.SuperTopicVoteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Voting: the vote screen's route opens it on the store's board, its topics ranked by score; a
 * signed-in vote opens the topic's vote page, whose request through the page bridge is counted in
 * the store, and the screen opened again shows the new score.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SuperTopicVoteJobTest {
    /**
     * The same host builds the vote_url values and the bridge request's url below, so both reach
     * the configured API server.
     */
    private val host = System.getProperty("buzz.api.server")
    /**
     * Board 7 under Sports holds Cricket with score 40 and Chess with 42, so Chess ranks first.
     */
    private val data = "{\"vote_tabs\": [{\"first_level\": \"Sports\", \"first_level_en\": \"sports\", \"color\": \"#FF8800\"," +
        " \"second_level\": [{\"board_id\": 7, \"board_name\": \"Weekly\", \"board_name_en\": \"weekly\", \"category_en\": \"sports\"," +
        " \"reset_cycle\": 2, \"board_color\": [\"#FF8800\", \"#FFAA00\"], \"board_history_list\": [\"May 8\"]}]}]," +
        " \"vote_forums\": {\"7\": [{\"forum_id\": 501, \"forum_name\": \"Cricket\", \"score\": 40, \"vote_url\": \"$host/vote?forum_id=501\"}," +
        " {\"forum_id\": 502, \"forum_name\": \"Chess\", \"score\": 42, \"vote_url\": \"$host/vote?forum_id=502\"}]}}"
    /**
     * Holds every controller a test starts, including a second board and the browser page, so
     * finally can tear all of them down.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * Intents for other classes are discarded. If the queue runs dry first, intent is null and
     * intent!! throws.
     */
    private fun nextStarted(name: String): Intent {
        var intent: Intent?
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        } while (intent != null && intent.component?.className != name)
        return intent!!
    }

    /** Opens the screen by the route its share link names and returns its board's list once the topics are in. */
    private fun openBoard(): RecyclerView {
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//supertopic/vote")
            .withParam("category", "sports").buildIntent()
        val screen = Robolectric.buildActivity(SuperTopicVoteActivity::class.java, intent).setup()
        opened.add(screen)
        // The board's rows arrive after setup, so the adapter is polled until it reports at least
        // 4 items.
        TestApp.await(2000) {
            (screen.get().findViewById<RecyclerView>(R.id.vote_detail_recy)?.adapter?.itemCount ?: 0) >= 4
        }
        return screen.get().findViewById<RecyclerView>(R.id.vote_detail_recy)!!.also { TestApp.layOut(it) }
    }

    /**
     * first() throws NoSuchElementException when no laid-out child shows that name.
     */
    private fun row(list: RecyclerView, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == name }

    private fun score(list: RecyclerView, name: String) = row(list, name).findViewById<TextView>(R.id.tv_score)!!.text.toString()

    @Test
    fun aVoteIsCountedInTheStoreAndShown() {
        TestApp.start(TestApp.withAccount(data, 7))
        TestApp.signIn(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), TestApp.PHONE, TestApp.CODE)
        try {
            val list = openBoard()
            assertEquals(listOf("Chess", "Cricket"), (0 until list.childCount)
                .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() })
            // Checked with startsWith, so any text after the number in the score view does not
            // matter.
            assertTrue(score(list, "Cricket").startsWith("40"))

            // The click starts BrowserActivity. Robolectric does not launch started activities
            // itself, so its intent is taken from the queue and set up by hand.
            row(list, "Cricket").findViewById<TextView>(R.id.tv_vote)!!.performClick()
            val page = Robolectric.buildActivity(BrowserActivity::class.java, nextStarted(BrowserActivity::class.java.name)).setup()
            opened.add(page)
            val webView = page.get().webView
            // The loaded URL is the vote_url with &position=rank appended.
            assertEquals("$host/vote?forum_id=501&position=rank", shadowOf(webView).lastLoadedUrl)

            // the page casts the vote through the app's page bridge
            val vote = "bytedance://request?callback=v1&key=vote&queryData=" + Uri.encode("{\"board_id\": 7, \"forum_id\": 501}") +
                "&url=" + Uri.encode("$host/api/2/forum_board/vote")
            // True means the WebView client took the URL as a bridge call instead of loading it.
            assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, vote))
            // Cricket is element 0 of board 7's array in the seed.
            val stored = server.ApiServer.get().store().map("vote_forums").getAsJsonArray("7")[0].asJsonObject
            // One vote should move Cricket's score from 40 to 41.
            TestApp.await(2000) { stored.get("score").asLong == 41L }

            // A new screen is opened rather than reading the old list, so the score comes from a
            // fresh load of the board.
            assertTrue(score(openBoard(), "Cricket").startsWith("41"))
        } finally {
            opened.forEach { it.pause().stop().destroy() }
        }
    }

    @Test
    fun aBoardWithNoPastRankingsOpensWithItsTopics() {
        // A new board has no past rankings yet, so its "board_history_list" is empty.
        TestApp.start(data.replace("[\"May 8\"]", "[]"))
        try {
            val list = openBoard()
            // An empty history must not stop the board from ranking its topics, Chess (42) ahead
            // of Cricket (40).
            assertEquals(listOf("Chess", "Cricket"), (0 until list.childCount)
                .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() })
        } finally {
            opened.forEach { it.pause().stop().destroy() }
        }
    }
}
