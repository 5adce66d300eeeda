/*
 * Pairs a topic with the search id reported when its row is shown.
 */
package com.ss.android.buzz.feed.search.card.topic.model

import com.ss.android.buzz.BuzzTopic

class SearchTopicItem(val topic: BuzzTopic, val searchId: Long)
