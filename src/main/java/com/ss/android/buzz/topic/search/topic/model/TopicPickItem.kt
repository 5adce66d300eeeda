/*
 * Sealed row types for the topic picker: TopicItem wraps a BuzzTopic, while SearchTopicItem wraps
 * a TopicSuggestion and flags search origin, defaulting to false.
 */
package com.ss.android.buzz.topic.search.topic.model

import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.search.model.TopicSuggestion

sealed class TopicPickItem {
    class TopicItem(val topic: BuzzTopic, val checked: Boolean, val searchId: Long) : TopicPickItem()

    class SearchTopicItem(
        val topic: TopicSuggestion,
        val checked: Boolean,
        val searchId: Long,
        val fromSearch: Boolean = false
    ) : TopicPickItem()
}
