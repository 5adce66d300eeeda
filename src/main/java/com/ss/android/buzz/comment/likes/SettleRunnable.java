/*
 * Slides the drag view off to the right by one width, as a release past the threshold would. The
 * settle's arrival at that position makes the wrapper call its listener's onDragReleased.
 */
package com.ss.android.buzz.comment.likes;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class SettleRunnable implements Runnable {
    public final BuzzLikeListDragWrapper wrapper;
    public final View view;

    public SettleRunnable(BuzzLikeListDragWrapper buzzLikeListDragWrapper, View view) {
        this.wrapper = buzzLikeListDragWrapper;
        this.view = view;
    }

    public final void run() {
        // Capturing first records startLeft, which the off-screen check in onViewPositionChanged
        // compares against; the result of the capture attempt is not checked.
        this.wrapper.dragCallback.tryCaptureView(this.view, 0);
        this.wrapper.dragHelper.smoothSlideViewTo(this.view, this.view.getLeft() + this.view.getWidth(), this.view.getTop());
        ViewCompat.postInvalidateOnAnimation(this.wrapper);
    }
}
