/*
 * Wraps one BuzzTopic in an immutable holder.
 */
package com.ss.android.buzz.home.topic

import com.ss.android.buzz.BuzzTopic

class TopicHolder(val topic: BuzzTopic)
