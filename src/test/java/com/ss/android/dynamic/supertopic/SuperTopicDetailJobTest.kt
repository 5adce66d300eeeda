/*
 * Drives the super topic detail screen from its router path in Robolectric, over topic data that
 * TestApp.start seeds into the store. Each test builds the route intent with a topic_id, sets up
 * SuperTopicDetailActivity and takes the view of the fragment in R.id.container. It then polls
 * until the header shows the topic's name before checking anything else, since the topic arrives
 * after setup returns. The second test signs in first so that the follow button's click can change
 * the stored topic.
 */
package com.ss.android.dynamic.supertopic

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.ss.android.dynamic.supertopic.topicdetail.SuperTopicDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The detail screen: its route opens the topic the server stand-in holds, and the header shows its
 * name and its view and follower counts; joining it reaches the store.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SuperTopicDetailJobTest {
    @Test
    fun theDetailShowsTheTopic() {
        // Topic 601 carries views_count 120 and follower_count 45, which the header should render
        // as "120 vw" and "45 ajw".
        TestApp.start("{\"topics\": [{\"id\": 601, \"name\": \"Monsoon\", \"status\": 1, \"views_count\": 120, " +
            "\"follower_count\": 45, \"description\": \"Rain talk\"}]}")
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//supertopic/topic_detail")
            .withParam("topic_id", 601L).buildIntent()
        val activity = Robolectric.buildActivity(SuperTopicDetailActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        fun text(id: Int) = page.findViewById<TextView>(id)!!.text.toString()
        // Polled for up to 2000 ms because the topic loads after setup. The count and visibility
        // checks below rely on that same load having finished.
        TestApp.await(2000) { text(R.id.tv_topic_name) == "Monsoon" }
        assertEquals("120 vw", text(R.id.tv_posts))
        assertEquals("45 ajw", text(R.id.tv_followers))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.topic_content_view)!!.visibility)
    }

    /** Joining from the header's button, signed in, reaches the store. */
    @Test
    fun joiningTheTopicReachesTheStore() {
        // follower_count starts at 3, so one join should leave it at 4.
        TestApp.start(TestApp.withAccount("{\"topics\": [{\"id\": 602, \"name\": \"Chess\", \"status\": 1, \"follower_count\": 3}]}", 7))
        TestApp.signIn(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), TestApp.PHONE, TestApp.CODE)
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//supertopic/topic_detail")
            .withParam("topic_id", 602L).buildIntent()
        val controller = Robolectric.buildActivity(SuperTopicDetailActivity::class.java, intent).setup()
        try {
            val page = controller.get().supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            TestApp.await(2000) { page.findViewById<TextView>(R.id.tv_topic_name)!!.text.toString() == "Chess" }
            page.findViewById<View>(R.id.btn_follow)!!.performClick()
            val topic = server.ApiServer.get().store().find("topics", "id", "602")
            // Waits until the stored topic's user_subscription turns 1, then expects
            // follower_count 3 + 1 = 4.
            TestApp.await(2000) { topic.get("user_subscription")?.asInt == 1 }
            assertEquals(4, topic.get("follower_count").asInt)
        } finally {
            // Teardown runs in finally, so a failed assertion still pauses, stops and destroys the
            // activity.
            controller.pause().stop().destroy()
        }
    }
}
