package com.ss.android.buzz.topic.data

import com.ss.android.buzz.BuzzTopic

/**
 * Topic data service: a live map of topics already seen, plus topic fetches and follow toggles.
 */
interface TopicDataSource {
    /** The live cache of topics by id. */
    val topics: MutableMap<Long, BuzzTopic>

    fun clearCache()

    fun putTopic(topic: BuzzTopic)

    /** A cached topic unless [ignoreCache]; otherwise loaded from the server. */
    suspend fun fetchTopic(id: Long, ignoreCache: Boolean): BuzzTopic

    /** Toggles the follow state; [following] is the current state. */
    suspend fun fetchTopicList(topicId: Long, following: Boolean): BuzzTopicToggleFollowResp
}
