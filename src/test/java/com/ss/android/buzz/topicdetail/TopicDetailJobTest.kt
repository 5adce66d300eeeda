package com.ss.android.buzz.topicdetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.account.BuzzSignInHintDialog
import com.ss.android.buzz.feed.biz.HomeFeedJobTest
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.dynamic.supertopic.topicdetail.SuperTopicDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.time.Duration

/**
 * Topic detail: the topic detail's view model loads the topic's info from the server stand-in, and
 * joining the topic (the topic repository's call that the join button makes once signed in) reaches
 * the store; on the topic's page, opened from the topic tab's discover card, that button asks a
 * signed-out user to sign in, and then joins.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TopicDetailJobTest {
    private val data = "{\"topics\": [{\"id\": 1731, \"name\": \"Cricket\", \"description\": \"bat and ball\"," +
        " \"follower_count\": 9}]}"

    private fun stored() = ApiServer.get().store().find("topics", "id", "1731")

    @Test
    fun theTopicIsShownAndJoined() {
        TestApp.start(data)
        val model = TopicDetailViewModel()
        model.loadTopic(1731)
        TestApp.await(2000) { model.topicLiveData.value != null }
        assertEquals("Cricket", model.topicLiveData.value!!.name)
        assertEquals("bat and ball", model.topicLiveData.value!!.description)

        val topics = ServiceRegistry.getFirst(TopicDataSource::class.java)
        assertTrue(runBlocking { topics.fetchTopicList(1731, false) }.isSuccess())
        assertEquals(1, stored().get("user_subscription").asInt)
        assertEquals(10, stored().get("follower_count").asInt)
        assertTrue(topics.topics[1731L]!!.isFollowed)

        assertTrue(runBlocking { topics.fetchTopicList(1731, true) }.isSuccess())
        assertEquals(9, stored().get("follower_count").asInt)
    }

    /** Signed out, nothing asks for sign-in until the join tap; signing in from it joins. */
    @Test
    fun theTopicPagesJoinTapAsksForSignInThenJoins() {
        val app = TestApp.start(TestApp.withAccount("{\"topics\": [{\"id\": 1731, \"name\": \"Cricket\", \"status\": 1," +
            " \"follower_count\": 9}], \"discover\": [{\"cell_type\": 1, \"cell_data\": [{\"title\": \"Join Cricket\"," +
            " \"route_url\": \"sslocal://buzz/topic_detail_v2?topic_id=1731\", \"point_type\": \"topic\"}]}]}", 7))
        val main = HomeFeedJobTest.mainScreen(app).get()
        main.findViewById<View>(R.id.buzz_tab_id_topic)!!.performClick()
        val screen = main.window.decorView
        // the tab may first show a page it kept from before; this data's card comes with the answer
        TestApp.await(2000) { TestApp.layOut(screen); screen.findViewById<TextView>(R.id.kingkong_title_1)?.text?.toString() == "Join Cricket" }
        screen.findViewById<View>(R.id.kingkong_bg_1)!!.performClick()
        var opened: Intent? = null
        TestApp.await(200) {
            opened = opened ?: shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == SuperTopicDetailActivity::class.java.name }
            opened != null
        }
        val controller = Robolectric.buildActivity(SuperTopicDetailActivity::class.java, opened).setup()
        try {
            val page = controller.get().supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            TestApp.await(2000) { page.findViewById<TextView>(R.id.tv_topic_name)!!.text.toString() == "Cricket" }
            assertTrue(ShadowDialog.getShownDialogs().none { it is BuzzSignInHintDialog })
            val join = page.findViewById<FollowView>(R.id.btn_follow)!!
            assertTrue(join.isEnabled)

            join.performClick()
            // past the join button's double-tap lock, as a user's next tap is
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(TestApp.enterSignIn(TestApp.PHONE, TestApp.CODE))
            TestApp.await(2000) { stored().get("user_subscription")?.asInt == 1 }
            assertEquals(10, stored().get("follower_count").asInt)
            TestApp.await(200) { join.followStatus == 4 }
        } finally {
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun joiningATopicTheServerRefusesFails() {
        TestApp.start("{\"topics\": [], \"failures\": [{\"path\": \"/api/2/topic/follow\", \"status\": 500}]}")
        val result = runBlocking { ServiceRegistry.getFirst(TopicDataSource::class.java).fetchTopicList(1732, false) }
        assertFalse(result.isSuccess())
        assertEquals(false, result.followed)
    }
}
