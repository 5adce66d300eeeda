/*
 * Wraps the exception from a failed vote list load, so RetryItemBinder can show a retry row.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

class ErrorItem(val error: Exception) : VoteListItem()
