/*
 * Drives a drag-to-dismiss gesture on one child of a parent ViewGroup through ViewDragHelper. The
 * callback captures only the child whose id is contentViewId and moves it vertically. On release
 * it either settles the child back or sends it past the top or bottom edge. While the child moves,
 * its siblings fade, and the bgViewId child fades more slowly. The listener receives the alpha,
 * and a close notice once the child reaches an off-screen offset.
 */
package com.ss.android.application.article.largeimage;

import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

public final class DraggableImageHelper {

  /**
   * closedOffset and openOffset are reset on each capture to minus and plus the content height,
   * the targets for leaving upwards and downwards.
   */
  public int closedOffset;
  public int openOffset;
  public int contentViewId;
  public int bgViewId;
  public DragListener dragListener;

  public ViewGroup parentView;

  public ViewDragHelper dragHelper;

  public interface DragListener {
    void onDragClosed();

    void onDragAlpha(float alpha);
  }

  public final class DragCallback extends ViewDragHelper.Callback {

    public int initialTop;
    // 0 idle, 1 dragging, 2 settling back, 3 leaving upwards, 4 leaving downwards
    public int dragState;

    private DragCallback() {
    }

    @Override
    public int getViewVerticalDragRange(View child) {
      // The larger gap to either edge keeps the range above zero, which ViewDragHelper requires
      // before it allows vertical dragging.
      return Math.max(child.getTop(), parentView.getHeight() - child.getTop());
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
      // continueSettling(false) reports whether a settle is still running, so no new capture
      // starts while the view is moving back or away.
      if (!dragHelper.continueSettling(false)) {
        if (child.getId() == contentViewId) {
          dragState = 1;
          initialTop = child.getTop();
          closedOffset = -child.getHeight();
          openOffset = child.getHeight();
          parentView.requestDisallowInterceptTouchEvent(true);
          return true;
        }
        return false;
      }
      return false;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
      // Vertical position is unbounded, while horizontal moves keep the Callback default of 0, so
      // the view slides only up and down.
      return top;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
      dragState = 2;
      // Velocity in pixels per second decides first: a fling faster than 6000 up or down leaves in
      // that direction whatever the distance.
      if (yvel < -6000) {
        dragState = 3;
      } else if (yvel > 6000) {
        dragState = 4;
      }
      if (2 == dragState) {
        // Slow releases are judged by distance, e.g. with a 2000 px parent a move of more than 200
        // px from initialTop leaves, and a smaller one settles back.
        if (releasedChild.getTop() < initialTop - parentView.getHeight() / 10) {
          dragState = 3;
        } else if (releasedChild.getTop() > initialTop + parentView.getHeight() / 10) {
          dragState = 4;
        }
      }

      if (3 == dragState) {
        dragHelper.settleCapturedViewAt(0, closedOffset);
      } else if (4 == dragState) {
        dragHelper.settleCapturedViewAt(0, openOffset);
      } else if (releasedChild.getTop() != initialTop) {
        dragHelper.settleCapturedViewAt(0, initialTop);
      } else {
        dragState = 0;
      }
      // Invalidating lets the parent's computeScroll keep stepping the settle started above.
      parentView.postInvalidate();
    }

    /**
     * Both fades share one displacement ratio: e.g. 50 px on a 1600 px parent is 0.03125, giving 1
     * - 16 x 0.03125 = 0.5 for ordinary siblings and 1 - 2 x 0.03125 = 0.9375 for the background,
     * each floored at 0.
     */
    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
      //update alpha
      float alpha = Math.abs(((float) (top - initialTop)) / parentView.getHeight());
      //child view alpha
      alpha = (1 - alpha * 16 < 0) ? 0 : (1 - alpha * 16);

      float alpha2 = Math.abs(((float) (top - initialTop)) / parentView.getHeight());
      //bg view alpha
      alpha2 = (1 - alpha2 * 2 < 0) ? 0 : (1 - alpha2 * 2);

      float finalAlpha = alpha;
      for (int i = 0; i < parentView.getChildCount(); i++) {
        View view = parentView.getChildAt(i);
        // The dragged content view keeps its own opacity; only its siblings fade.
        if (view.getId() == contentViewId) {
          continue;
        }
        if (view.getId() == bgViewId) {
          view.setAlpha(alpha2);
        } else {
          view.setAlpha(finalAlpha);
        }
      }

      if (dragListener != null) {
        dragListener.onDragAlpha(finalAlpha);
      }

      // Without a listener the method stops here, so the state bookkeeping below runs only when a
      // listener is set.
      if (dragListener == null) {
        return;
      }

      // Reaching initialTop after a settle-back ends the gesture and returns to idle.
      if (2 == dragState && initialTop == top) {
        dragState = 0;
        return;
      }

      // Landing exactly on the off-screen offset for the chosen direction fires the close notice
      // once and resets the state.
      if ((3 == dragState && closedOffset == top) || (4 == dragState && openOffset == top)) {
        dragListener.onDragClosed();
        dragState = 0;
      }
    }

    @Override
    public int getOrderedChildIndex(int index) {
      return index;
    }
  }

  public DraggableImageHelper(ViewGroup parentView) {
    // A null parent leaves both parentView and dragHelper null.
    if (parentView == null) {
      return;
    }

    this.parentView = parentView;
    // A sensitivity of 0.5 doubles ViewDragHelper's touch slop, so a longer move is needed before
    // a drag begins.
    dragHelper = ViewDragHelper.create(this.parentView, 0.5f, new DragCallback());
  }
}
