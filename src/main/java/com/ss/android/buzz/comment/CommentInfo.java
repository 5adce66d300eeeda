package com.ss.android.buzz.comment;

/**
 * Identifies a comment by its type, comment id and user id.
 */
public abstract interface CommentInfo
{
  public abstract int getCommentType();
  
  public abstract long getCommentId();
  
  public abstract long getUserId();
}
