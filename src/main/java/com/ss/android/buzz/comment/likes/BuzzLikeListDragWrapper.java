/*
 * Hosts a child with id drag_view that can be dragged only rightward through a ViewDragHelper, and
 * fades the child with id bg_view as the child moves. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent, and computeScroll advances each settle animation frame
 * by frame. When released, the child settles either one width to the right or back to where the
 * drag began. A DragListener can veto a capture, and it is told when a settle lands exactly at the
 * off-screen position.
 */
package com.ss.android.buzz.comment.likes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.buzz.share.lite.R;

public class BuzzLikeListDragWrapper extends FrameLayout {
    public final DragHelperCallback dragCallback = new DragHelperCallback();
    /**
     * The helper is built during field initialisation from dragCallback, so dragCallback must be
     * declared and initialised first.
     */
    public final ViewDragHelper dragHelper = ViewDragHelper.create(this, dragCallback);
    public DragListener dragListener;
    public View bgView;

    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle is still moving, so another animation
        // frame is requested until it finishes.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.dragHelper.processTouchEvent(motionEvent);
        // Consuming every event keeps the helper receiving the whole gesture stream after a
        // capture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.dragHelper.shouldInterceptTouchEvent(motionEvent) || super.onInterceptTouchEvent(motionEvent)) {
            return true;
        }
        return false;
    }

    public BuzzLikeListDragWrapper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final class DragHelperCallback extends ViewDragHelper.Callback {

        /** Left position of the dragged view when the drag was captured. */
        public int startLeft;

        public final boolean tryCaptureView(View view, int pointerId) {
            // Capture is refused while a drag or settle is in progress, for any child other than
            // drag_view, or when a non-null listener's canDrag says no; a null listener allows the
            // drag.
            if (BuzzLikeListDragWrapper.this.dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE || view.getId() != R.id.drag_view || (BuzzLikeListDragWrapper.this.dragListener != null && !BuzzLikeListDragWrapper.this.dragListener.canDrag(view))) {
                return false;
            }
            this.startLeft = view.getLeft();
            // Stops ancestors from stealing the rest of the gesture once the drag has started.
            BuzzLikeListDragWrapper.this.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        public final int clampViewPositionHorizontal(View view, int left, int dx) {
            // The view may move right but never left of where it was captured: with startLeft 0, a
            // requested left of -30 becomes 0 and 120 stays 120.
            return left > this.startLeft ? left : this.startLeft;
        }

        /**
         * A non-zero range is what lets the helper treat horizontal movement as a drag of this
         * view.
         */
        public final int getViewHorizontalDragRange(View view) {
            return view.getWidth();
        }

        public final void onViewReleased(View view, float xvel, float yvel) {
            int left;
            int top;
            // slide out on a rightward fling or when dragged past half the width
            boolean slideOut = false;
            // Any positive xvel slides out; with no velocity, integer half width decides. With
            // width 400 and startLeft 0, a release at left 250 slides out (250 > 200), at 150 it
            // snaps back, and any negative xvel snaps back.
            if (xvel > 0.0f || (xvel >= 0.0f && view.getLeft() - this.startLeft > view.getWidth() / 2)) {
                slideOut = true;
            }
            ViewDragHelper helper = BuzzLikeListDragWrapper.this.dragHelper;
            if (slideOut) {
                left = this.startLeft + view.getWidth();
                top = view.getTop();
            } else {
                left = this.startLeft;
                top = view.getTop();
            }
            // Starting the settle only arms the helper; the invalidation drives computeScroll,
            // which moves the view each frame.
            helper.smoothSlideViewTo(view, left, top);
            ViewCompat.postInvalidateOnAnimation(BuzzLikeListDragWrapper.this);
        }

        public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
            if (BuzzLikeListDragWrapper.this.bgView != null) {
                // Alpha falls linearly with the offset: 200 px into a 400 px width gives 1 - 0.5 =
                // 0.5, and the fully slid-out position gives 0.
                float alpha = 1.0f - (((float) (left - this.startLeft)) / ((float) view.getWidth()));
                BuzzLikeListDragWrapper.this.bgView.setAlpha(alpha);
                // Only the settle phase reaching startLeft + width notifies the listener, so
                // finger drags and snap-backs never do, and nothing is reported when no bg_view
                // exists.
                if (BuzzLikeListDragWrapper.this.dragListener != null && BuzzLikeListDragWrapper.this.dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING && left == this.startLeft + view.getWidth()) {
                    BuzzLikeListDragWrapper.this.dragListener.onDragReleased(view);
                }
            }
        }

        private DragHelperCallback() {
        }
    }

    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, i, layoutParams);
        // Remembers the bg_view child when it is added, so onViewPositionChanged can fade it.
        if (view.getId() == R.id.bg_view) {
            this.bgView = view;
        }
    }

    /**
     * canDrag gates each capture attempt, and onDragReleased runs once the dragged view has
     * settled fully off to the right.
     */
    public interface DragListener {
        boolean canDrag(View view);

        void onDragReleased(View view);
    }
}
