package com.ss.android.dynamic.supertopic

import android.view.View
import android.widget.TextView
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
 * Job 1, the detail screen: its route opens the topic the server stand-in holds, and the header
 * shows its name and its view and follower counts.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SuperTopicDetailJobTest {
    @Test
    fun theDetailShowsTheTopic() {
        TestApp.start("{\"topics\": [{\"id\": 601, \"name\": \"Monsoon\", \"status\": 1, \"views_count\": 120, " +
            "\"follower_count\": 45, \"description\": \"Rain talk\"}]}")
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//supertopic/topic_detail")
            .withParam("topic_id", 601L).buildIntent()
        val activity = Robolectric.buildActivity(SuperTopicDetailActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        fun text(id: Int) = page.findViewById<TextView>(id)!!.text.toString()
        TestApp.await(2000) { text(R.id.tv_topic_name) == "Monsoon" }
        assertEquals("120 vw", text(R.id.tv_posts))
        assertEquals("45 ajw", text(R.id.tv_followers))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.topic_content_view)!!.visibility)
    }
}
