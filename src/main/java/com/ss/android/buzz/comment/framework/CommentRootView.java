/*
 * A RelativeLayout that paints a translucent backdrop under its children and lets the child with
 * id comment_drag_view be dragged downward through a ViewDragHelper. onInterceptTouchEvent first
 * asks an optional touch listener. It then tracks the down point to tell a tap, which goes to
 * InterceptClickListener, from a drag, and finally lets the drag helper decide. DragCallback keeps
 * the view at or below its captured top and fades the backdrop with the offset. On release it
 * settles back up or slides down one view height; arriving there notifies DragListener. startDrag
 * begins that same slide from code.
 */
package com.ss.android.buzz.comment.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.buzz.share.lite.R;

public class CommentRootView extends RelativeLayout {
  public static final int DEFAULT_STATUS_BAR_COLOR = R.color.b;
  /**
   * A color resource id, resolved into shadowPaint's color only in the constructor.
   */
  public int statusBarColor = DEFAULT_STATUS_BAR_COLOR;
  public final DragCallback dragCallback = new DragCallback();
  /**
   * Must follow dragCallback, because fields initialize in order; swapping them would create the
   * helper with a null callback.
   */
  public final ViewDragHelper dragHelper = ViewDragHelper.create(this, this.dragCallback);
  public final int touchSlop;
  public long downTime;
  public float[] downPosition;
  public boolean moved;
  /**
   * Set once the drag view is found, so startDrag slides it only the first time and later calls
   * just return true.
   */
  public boolean dragViewFound;
  /**
   * Its alpha follows the drag offset, from 128 at the start position down to 0 one view height
   * lower.
   */
  public Paint shadowPaint;
  public boolean drawBlackBg = true;
  public InterceptClickListener interceptClickListener;
  public DragListener dragListener;
  public OnTouchListener interceptTouchListener;

  @Override
  public void computeScroll() {
    // Each frame advances the settle animation; re-posting invalidation keeps computeScroll
    // running until settling ends.
    if (this.dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  public final boolean startDrag() {
    if (this.dragViewFound) {
      return true;
    }
    final View dragView = this.findViewById(R.id.comment_drag_view);
    if (dragView == null) {
      return false;
    }
    this.dragViewFound = true;
    // Captures the drag view and slides it down by its own height.
    final Runnable runnable = new Runnable() {
      @Override
      public final void run() {
        // Called directly to set captured and record initialTop. If it declines because the view
        // is already captured, the helper is not idle, or the listener refuses, initialTop keeps
        // its previous value.
        CommentRootView.this.dragCallback.tryCaptureView(dragView, 0);
        // The target is one view height lower; with initialTop 300 and height 800 it slides to
        // 1100, the spot that triggers onDragReleased.
        CommentRootView.this.dragHelper.smoothSlideViewTo(dragView, dragView.getLeft(), dragView.getTop() + dragView.getHeight());
        ViewCompat.postInvalidateOnAnimation(CommentRootView.this);
      }
    };
    if (dragView.getHeight() <= 0) {
      // No height yet, so run it later on the UI thread.
      this.post(new Runnable() {
        public final void run() {
          runnable.run();
        }
      });
    } else {
      runnable.run();
    }
    return true;
  }

  public void setDrawBlackBg(boolean b) {
    this.drawBlackBg = b;
  }

  public void setInterceptClickListener(InterceptClickListener interceptClickListener) {
    this.interceptClickListener = interceptClickListener;
  }

  public void setOnDragListener(DragListener listener) {
    this.dragListener = listener;
  }

  public void setOnInterceptTouchListener(OnTouchListener onTouchListener) {
    this.interceptTouchListener = onTouchListener;
  }

  public void setStatusBarColor(int color) {
    this.statusBarColor = color;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    this.dragHelper.processTouchEvent(event);
    // Returning true keeps this view receiving the rest of the gesture, which the drag helper
    // consumes.
    return true;
  }

  @Override
  public void draw(Canvas canvas) {
    if (this.drawBlackBg) {
      // Drawn before super.draw so the rectangle sits beneath all children.
      canvas.drawRect(0, 0, (float) this.getWidth(), (float) this.getHeight(), this.shadowPaint);
    }
    super.draw(canvas);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    OnTouchListener onTouchListener = this.interceptTouchListener;
    // When the listener claims the event, this view intercepts at once, and no tap or drag
    // tracking runs for that event.
    if (onTouchListener != null && onTouchListener.onTouch(this, event)) {
      return true;
    }
    switch (event.getActionMasked()) {
      // DOWN resets captured so a new capture can be accepted, and records the start point.
      case MotionEvent.ACTION_DOWN: {
        this.dragCallback.captured = false;
        this.downTime = System.currentTimeMillis();
        this.downPosition = new float[]{event.getX(), event.getY()};
        this.moved = false;
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        // Either axis past the slop marks a move; for example, slop 16 with a 20 pixel horizontal
        // shift.
        if (touchSlop < Math.abs(event.getX() - this.downPosition[0]) || touchSlop < Math.abs(event.getY() - this.downPosition[1])) {
          this.moved = true;
        }
        break;
      }

      case MotionEvent.ACTION_UP: {
        // A tap that stayed within the touch slop goes to the click listener.
        if (!this.moved && touchSlop >= Math.abs(event.getX() - this.downPosition[0]) && touchSlop >= Math.abs(event.getY() - this.downPosition[1])) {
          InterceptClickListener interceptClickListener = this.interceptClickListener;
          if (interceptClickListener != null) {
            // The listener's answer becomes the intercept result, and the drag helper does not see
            // this UP.
            return interceptClickListener.onIntercept(this);
          }
        }
        break;
      }

      default: {
        // Any other action, such as CANCEL or a second pointer, rules out a tap for the rest of
        // the gesture.
        this.moved = true;
      }
    }

    return this.dragHelper.shouldInterceptTouchEvent(event) || super.onInterceptTouchEvent(event);
  }

  public CommentRootView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.shadowPaint = new Paint();
    this.shadowPaint.setColor(this.getResources().getColor(this.statusBarColor));
  }

  public final class DragCallback extends ViewDragHelper.Callback {
    public int initialTop;
    public boolean captured;

    private DragCallback() {}

    @Override
    public int getViewVerticalDragRange(View child) {
      // A positive range lets the helper treat vertical motion as a drag; it equals the height
      // minus the top padding.
      return CommentRootView.this.getHeight() - CommentRootView.this.getPaddingTop();
    }

    @Override
    public boolean tryCaptureView(View child, int part) {
      if (captured) {
        return false;
      }
      // Set before the checks, so there is one attempt per gesture; a refused capture is not
      // retried until the next ACTION_DOWN.
      captured = true;
      // Captures only comment_drag_view, only while the drag state is 0 (idle), and only if the listener,
      // when set, allows it.
      if (CommentRootView.this.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && child.getId() == R.id.comment_drag_view
          && (CommentRootView.this.dragListener == null || CommentRootView.this.dragListener.canDrag(child))) {
        CommentRootView.this.getParent().requestDisallowInterceptTouchEvent(true);
        initialTop = child.getTop();
        return true;
      }
      return false;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
      // Blocks dragging above the start: with initialTop 200, a requested top of 150 gives 200,
      // while lower positions pass through.
      return top < this.initialTop ? this.initialTop : top;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
      // Settles back to the start unless flung down or dragged past half its height.
      boolean settleToOpen;
      if (yvel > (float) 0) {
        settleToOpen = false;
      } else if (!(yvel < (float) 0) && releasedChild.getTop() - this.initialTop > releasedChild.getHeight() / 2) {
        settleToOpen = false;
      } else {
        settleToOpen = true;
      }

      CommentRootView.this.dragHelper.smoothSlideViewTo(releasedChild, releasedChild.getLeft(), settleToOpen ? this.initialTop : this.initialTop + releasedChild.getHeight());
      ViewCompat.postInvalidateOnAnimation(CommentRootView.this);
    }

    @Override
    public void onViewPositionChanged(View changedView, int l, int t, int dx, int dy) {
      // An offset of 400 on an 800 pixel view gives ratio 0.5 and alpha 64.
      float ratio = 1.0F - (float) (changedView.getTop() - this.initialTop) / (float) changedView.getHeight();
      CommentRootView.this.shadowPaint.setAlpha((int) (128.0F * ratio));
      ViewCompat.postInvalidateOnAnimation(CommentRootView.this);
      // Fires only when the view lands exactly at initialTop plus its height while the drag state is
      // 2 (settling).
      if (CommentRootView.this.dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING && t == this.initialTop + changedView.getHeight() && CommentRootView.this.dragListener != null) {
        CommentRootView.this.dragListener.onDragReleased(changedView);
      }
    }
  }

  /**
   * canDrag can veto a capture; onDragReleased reports that the view settled one full height below
   * its start.
   */
  public interface DragListener {
    void onDragReleased(View view);

    boolean canDrag(View view);
  }

  /**
   * Receives taps that stay within the touch slop; its result is returned from
   * onInterceptTouchEvent.
   */
  public interface InterceptClickListener {
    boolean onIntercept(View view);
  }
}
