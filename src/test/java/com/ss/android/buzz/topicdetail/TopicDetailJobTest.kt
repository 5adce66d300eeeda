package com.ss.android.buzz.topicdetail

import app.buzz.share.lite.TestApp
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.topic.data.TopicDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ApiServer

/**
 * Job 2, topic detail: the topic detail's view model loads the topic's info from the server
 * stand-in, and joining the topic (the topic repository's call that the join button makes once
 * signed in) reaches the store. (The detail screen itself is not in the build yet.)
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

    @Test
    fun joiningATopicTheServerRefusesFails() {
        TestApp.start("{\"topics\": [], \"failures\": [{\"path\": \"/api/2/topic/follow\", \"status\": 500}]}")
        val result = runBlocking { ServiceRegistry.getFirst(TopicDataSource::class.java).fetchTopicList(1732, false) }
        assertFalse(result.isSuccess())
        assertEquals(false, result.followed)
    }
}
