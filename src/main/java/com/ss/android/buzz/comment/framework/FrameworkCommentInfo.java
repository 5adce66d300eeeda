/*
 * Comment info type for the framework package, adding nothing to CommentInfo.
 */
package com.ss.android.buzz.comment.framework;

import com.ss.android.buzz.comment.CommentInfo;

public interface FrameworkCommentInfo extends CommentInfo {}
