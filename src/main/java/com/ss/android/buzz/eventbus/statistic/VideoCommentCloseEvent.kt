package com.ss.android.buzz.eventbus.statistic

/** The comment list over a video was closed (posted by CommentListDialog with its comment id). */
class VideoCommentCloseEvent(val commentId: Long)
