/*
 * Opens a topic link for topic 1731 through SmartRouter and builds SuperTopicDetailActivity from
 * the intent the router started. The test then finds the nested feed fragment and waits for its
 * one article card. It finally checks the fragment's topicId and that a stream request carried
 * category 392 with the topic as category_parameter.
 */
package com.ss.android.buzz.topicdetail

import android.os.Looper
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.ss.android.application.startup.AppInitializer
import com.ss.android.buzz.BuzzTopicDetailFragmentV2
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.dynamic.supertopic.topicdetail.SuperTopicDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ApiServer

/**
 * Topic detail: a topic link (//buzz/topic_detail_v2, what hashtags and topic cards open) opens the
 * topic's detail, whose first tab is the topic feed (BuzzTopicDetailFragmentV2, made by the
 * registry's feed fragment factory); it asks the stand-in for the topic's stream and lists it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TopicDetailFeedJobTest {
    @Test
    fun theTopicLinkOpensTheTopicFeed() {
        TestApp.start("{\"topics\": [{\"id\": 1731, \"name\": \"Cricket\", \"status\": 1}], \"streams\": {\"392\": [" +
            "{\"cell_type\": 0, \"group_id\": 51, \"item_id\": 51, \"list_style\": 66, \"article_class\": \"Image\"," +
            " \"title\": \"Sixes at dusk\", \"behot_time\": 1700000000000, \"forum\": {\"id\": 1731, \"name\": \"Cricket\"}}]}}")
        val app = RuntimeEnvironment.getApplication()
        // The route is opened only after AppInitializer.init, and open() must return true for the
        // link to have resolved.
        AppInitializer.init(app)
        assertTrue(SmartRouter.buildRoute(app, "//buzz/topic_detail_v2").withParam("topic_id", 1731L).open())
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(SuperTopicDetailActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        // The feed is looked for one level down, among the child fragments of the activity's
        // fragments; it is null until that nested fragment exists.
        fun feed() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<BuzzTopicDetailFragmentV2>().firstOrNull()
        // Yields an empty list while the feed or its adapter is missing, keeping only article
        // cards.
        fun titles() = feed()?.adapter?.getContentItems().orEmpty().filterIsInstance<ArticleCardData>()
            .map { it.article.title }
        TestApp.await(2000) { titles().isNotEmpty() }
        assertEquals(listOf("Sixes at dusk"), titles())
        assertEquals(1731L, feed()!!.topicId)
        // The leading space and the trailing "&" tie the match to the start of the path and to
        // more parameters following.
        assertTrue(ApiServer.get().requests().any { it.contains(" /api/2/stream?category=392&category_parameter=1731&") })
    }
}
