/*
 * A vote-list entry that holds the exception from a failed load.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

class ErrorItem2(val e: Exception) : VoteListItem()
