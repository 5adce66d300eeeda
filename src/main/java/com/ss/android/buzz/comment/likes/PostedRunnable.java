/*
 * Runs a wrapped task when the drag wrapper's message queue delivers it; the close button uses it
 * to defer the slide-out until the panel has been laid out.
 */
package com.ss.android.buzz.comment.likes;

public final class PostedRunnable implements Runnable {
    public final BuzzLikeListDragWrapper wrapper;
    public final Runnable runnable;

    public PostedRunnable(BuzzLikeListDragWrapper buzzLikeListDragWrapper, Runnable runnable) {
        this.wrapper = buzzLikeListDragWrapper;
        this.runnable = runnable;
    }

    public final void run() {
        this.runnable.run();
    }
}
