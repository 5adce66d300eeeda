package com.ss.android.buzz.comment.listener

import com.ss.android.buzz.comment.base.Comment

/**
 * Posted on the EventBus when a comment's detail (its thread of replies) is shown.
 */
class CommentDetailShowEvent(val comment: Comment)
