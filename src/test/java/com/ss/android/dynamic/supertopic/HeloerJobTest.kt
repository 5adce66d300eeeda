/*
 * Opens the topic members screen through the "//supertopic/heloer" route for topic 501. It checks
 * the "outstanding_author" tab in three cases: two ranked users, no members, and twenty users
 * whose second page first fails and is then retried. firstTab does the shared setup. Each test
 * then waits on the tab's adapter items, which mix user rows (UserAction2) with status rows such
 * as StatusError and StatusLoading.
 */
package com.ss.android.dynamic.supertopic

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.ss.android.dynamic.supertopic.topicdetail.heloer.HeloerActivity
import com.ss.android.dynamic.supertopic.topicdetail.heloer.HeloerUserListFragment
import com.ss.android.dynamic.supertopic.topicdetail.heloer.TopicDetailFragment
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.StatusError
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.StatusLoading
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.UserAction2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ApiServer

/**
 * The heloer screen: its route opens the topic's members page, whose first tab ranks the topic's
 * outstanding authors from the server stand-in; a topic with no such members shows the empty state.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class HeloerJobTest {
    /**
     * Lays out the TopicDetailFragment in R.id.container before searching its child fragments. It
     * returns the first whose userType is "outstanding_author"; first throws if none matches.
     */
    private fun firstTab(data: String): HeloerUserListFragment {
        TestApp.start(data)
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//supertopic/heloer")
            .withParam("topic_id", 501L).buildIntent()
        val activity = Robolectric.buildActivity(HeloerActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.container) as TopicDetailFragment
        TestApp.layOut(page.requireView())
        return page.childFragmentManager.fragments.filterIsInstance<HeloerUserListFragment>()
            .first { it.userType == "outstanding_author" }
    }

    @Test
    fun theMembersAreRanked() {
        val tab = firstTab("{\"topic_members\": {\"501\": {\"outstanding_author\": [" +
            "{\"id\": 7, \"name\": \"Asha\", \"liked_count\": 30}, {\"id\": 8, \"name\": \"Ravi\", \"liked_count\": 12}]}}}")
        // Counts only UserAction2 items, because the adapter may also hold status rows.
        TestApp.await(2000) { tab.adapter.items.count { it is UserAction2 } == 2 }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.user_list)!!
        TestApp.layOut(list)
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name) }
            .map { it.text.toString() }
        assertEquals(listOf("Asha", "Ravi"), names)
        // Positions are ranks counted from 1 in list order: the 30-like user is 1 and the 12-like
        // user is 2.
        assertEquals(listOf(1, 2), tab.adapter.items.filterIsInstance<UserAction2>().map { it.position })
    }

    @Test
    fun aTopicWithoutMembersShowsTheEmptyState() {
        val tab = firstTab("{}")
        TestApp.await(2000) { tab.adapter.items.isNotEmpty() }
        // With "{}" there is no topic_members entry. The single item must be a StatusError of type
        // EMPTY_ERROR.
        assertTrue((tab.adapter.items.single() as StatusError).type == StatusError.EMPTY_ERROR)
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's rows: the first page's 15 run past the screen
    fun aNextPageRetriedAfterAFailureListsEachMemberOnce() {
        // Builds twenty users with ids 1 to 20. The failure rule answers 500 only to a request
        // whose offset is "15", so the first page of 15 loads and the next one fails.
        val users = (1..20).joinToString { "{\"id\": $it, \"name\": \"User $it\"}" }
        val tab = firstTab("{\"topic_members\": {\"501\": {\"outstanding_author\": [$users]}}, \"failures\": [{\"path\": " +
            "\"/api/2/topic/active_user_list_v2\", \"status\": 500, \"query\": {\"offset\": \"15\"}}]}")
        TestApp.await(2000) { tab.adapter.items.count { it is UserAction2 } == 15 }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.user_list)!!
        TestApp.layOut(list)
        list.scrollBy(0, 10000) // the end row asks for the next page, which fails
        // The failed next page shows as a StatusLoading of type 1 at the end of the items.
        TestApp.await(2000) { (tab.adapter.items.last() as? StatusLoading)?.type == 1 }
        // The end row keeps its loading look until it is bound again: scrolled away and back, it
        // shows the retry.
        list.scrollBy(0, -10000)
        list.scrollBy(0, 10000)
        // Dropping "failures" from the store root lets the retried request succeed.
        ApiServer.get().store().root().remove("failures")
        // tv3 is found in the end row that was bound again after scrolling back.
        list.findViewById<TextView>(R.id.tv3)!!.performClick()
        TestApp.await(2000) { tab.adapter.items.count { it is UserAction2 } >= 20 }
        val rows = tab.adapter.items.filterIsInstance<UserAction2>()
        // Each id from 1 to 20 must appear once and in order, with positions 1 to 20. A retry that
        // re-added the first page or skipped ranks would fail here, even though the wait above
        // accepts 20 or more.
        assertEquals((1L..20L).toList(), rows.map { it.user.id })
        assertEquals((1..20).toList(), rows.map { it.position })
    }
}
