/*
 * Handles a comment click by building a WriteCommentEvent from the click's event parameters and
 * reporting it; the clicked comment is not passed on.
 */
package com.ss.android.buzz.comment

import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.framework.WriteCommentEvent
import com.ss.android.buzz.comment.listener.CommentClickListener
import com.ss.android.framework.statistic.event2.EventParams

class CommentEventReporter : CommentClickListener {
    override fun onCommentClick(comment: Comment?, eventHelper: EventParams) {
        WriteCommentEvent(null, eventHelper).report()
    }
}
