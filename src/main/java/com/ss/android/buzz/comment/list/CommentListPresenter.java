package com.ss.android.buzz.comment.list;

/**
 * The header over a comment's hot replies in its detail; no state or behaviour of its own.
 */
public final class CommentListPresenter extends ListItemBase {
}
