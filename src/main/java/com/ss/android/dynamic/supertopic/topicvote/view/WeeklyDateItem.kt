/*
 * A list entry holding only a date; its VoteListItem base gets null.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

class WeeklyDateItem(
    val date: String
) : VoteListItem(null)
