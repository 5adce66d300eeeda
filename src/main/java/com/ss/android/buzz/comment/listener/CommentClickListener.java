/*
 * Callback told which comment was clicked, along with event parameters for it.
 */
package com.ss.android.buzz.comment.listener;

import com.ss.android.buzz.comment.base.Comment;
import com.ss.android.framework.statistic.event2.EventParams;

public interface CommentClickListener {
    void onCommentClick(Comment comment, EventParams loginParamsBuilder);
}
