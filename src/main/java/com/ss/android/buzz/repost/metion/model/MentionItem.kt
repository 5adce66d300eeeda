package com.ss.android.buzz.repost.metion.model

/**
 * The rows of the mention list beside the users: the search header, the row that loads the next
 * page when shown, the row for no followed user and the footer after the last page.
 */
sealed class MentionItem {
    object FollowHeader : MentionItem()
    object MentionActionData : MentionItem()
    object EmptyItem : MentionItem()
    object LoadMoreItem : MentionItem()
}
