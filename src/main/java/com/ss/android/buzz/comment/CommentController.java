/*
 * Contract for a comment component that refreshes and binds or unbinds data.
 */
package com.ss.android.buzz.comment;

public abstract interface CommentController {
  public abstract void refresh();

  public abstract void bind(Object data);

  public abstract void unbind(Object data);
}
