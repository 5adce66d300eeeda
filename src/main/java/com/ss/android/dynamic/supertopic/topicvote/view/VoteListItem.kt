package com.ss.android.dynamic.supertopic.topicvote.view

/**
 * Common supertype for vote list entries, such as ErrorItem2.
 */
abstract class VoteListItem
