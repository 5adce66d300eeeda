package com.ss.android.buzz.topicdetail.event

/**
 * Posted on the EventBus when the user picks another tab of a topic's detail screen.
 */
class TopicTabSelectedEvent
