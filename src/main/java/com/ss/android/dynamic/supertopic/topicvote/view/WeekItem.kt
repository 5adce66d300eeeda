/*
 * Vote list entry holding the current date string for a week header.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

class WeekItem(val curDate: String): VoteListItem()
