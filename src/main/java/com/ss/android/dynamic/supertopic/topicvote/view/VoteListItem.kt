package com.ss.android.dynamic.supertopic.topicvote.view

/**
 * Common supertype for vote list entries, such as ErrorItem2 (WeeklyDateItem hands it null).
 */
abstract class VoteListItem() {
    constructor(data: Any?) : this()
}
