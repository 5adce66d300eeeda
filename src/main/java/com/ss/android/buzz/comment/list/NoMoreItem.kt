package com.ss.android.buzz.comment.list

/**
 * The row after the last page of a comment's replies.
 */
class NoMoreItem : ListItemBase()
