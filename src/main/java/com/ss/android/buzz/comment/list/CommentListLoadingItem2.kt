package com.ss.android.buzz.comment.list

/**
 * The row after the last page of the comment list.
 */
class CommentListLoadingItem2 : ListItemBase()
