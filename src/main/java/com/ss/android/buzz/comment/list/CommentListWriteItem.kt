package com.ss.android.buzz.comment.list

/**
 * The row shown when there is no comment yet: it asks for the first one.
 */
class CommentListWriteItem : ListItemBase()
