package com.ss.android.buzz.comment.list;

/**
 * Passes null to the ActionBarModel constructor and adds no state or behaviour of its own.
 */
public final class CommentListPresenter extends ActionBarModel {
  public CommentListPresenter() {
    super(null);
  }
}
