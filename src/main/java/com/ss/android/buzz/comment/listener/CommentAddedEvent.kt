package com.ss.android.buzz.comment.listener

import com.ss.android.buzz.comment.base.Comment

/**
 * Posted on the EventBus once a comment or a repost was published.
 */
class CommentAddedEvent(val comment: Comment)
