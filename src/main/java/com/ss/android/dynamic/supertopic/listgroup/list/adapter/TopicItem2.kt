/*
 * List item holding a mutable topic, timestamp and optional tag.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import com.ss.android.buzz.BuzzTopic

class TopicItem2(
		topic: BuzzTopic?,
		timestamp: Long,
		tag: String? = null
) : BaseItem() {
	var topic = topic
	var timestamp = timestamp
	var tag: String? = tag
}
