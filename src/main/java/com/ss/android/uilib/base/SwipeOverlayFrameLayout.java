package com.ss.android.uilib.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ss.android.uilib.blur.ScreenUtils;

/**
 * FrameLayout with a listener for horizontal swipe gestures.
 */
public class SwipeOverlayFrameLayout extends FrameLayout {

  /**
   * Maximum distance to be travelled in a vertical axis for a fling gesture to
   * be detected
   */
  public float maxVerticalDistance;
  
  /** Minimum distance to be travelled for a touch event to be considered a swipe gesture or not */
  public float minSwipeDistance;
  
  /** Gesture detector for detecting the swipe gesture */
  public GestureDetector gestureDetector;
  public boolean swipeEnabled = true;
  /**
   * disallowIntercept is the setter's switch. disallowInterceptRequested is a child's request for
   * the current gesture, cleared on each ACTION_DOWN.
   */
  public boolean disallowIntercept;
  public boolean disallowInterceptRequested;
  
  public SwipeOverlayFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }
  
  /**
   * Inits the swipe overlay
   * Creates the gesture detector detecting horizontal swipe gestures 
   * 
   * @param context the parent context
   */
  private void init(Context context) {
    // Create the gesture detector
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
      // Accepts a fling only when all of these hold: a listener is set, vertical travel is within
      // 45 dp, horizontal motion beats vertical in both velocity and distance, and horizontal
      // travel exceeds 65 dp. Zero x velocity consumes nothing.
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
        // check if a listener is hooked up at all
        if (swipeListener == null) {
          return false;
        }
        
        // check to have some primary horizontal movement
        if (Math.abs(e2.getY() - e1.getY()) > maxVerticalDistance) {
          return false;
        }
        
        float absVX, absVY, deltaX, deltaY;
        absVX = Math.abs(velocityX);
        absVY = Math.abs(velocityY);
        deltaX = Math.abs(e2.getX() - e1.getX());
        deltaY = Math.abs(e2.getY() - e1.getY());
        // check again to have some primary horizontal movement
        if (absVY >= absVX || deltaY >= deltaX) {
          return false;
        }
        
        // check again to have had a decent horizontal movement 
        if (deltaX <= minSwipeDistance) {
          return false;
        }
        boolean consumed = false;
        // check the direction
        if (velocityX > 0) {
          consumed = swipeListener.onSwipeRight();
        } else if (velocityX < 0) {
          consumed = swipeListener.onSwipeLeft();
        }
        
        return consumed;
      }
    };

    maxVerticalDistance = ScreenUtils.dpToPx(context, 45);
    minSwipeDistance = ScreenUtils.dpToPx(context, 65);
    gestureDetector = new GestureDetector(context, simpleOnGestureListener);
    gestureDetector.setOnDoubleTapListener(null);
    // With long press off, holding still does not end the gesture before a fling can be detected.
    gestureDetector.setIsLongpressEnabled(false);
  }
  
  /** Hook used to propagate a dispatchTouchEvent */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        disallowInterceptRequested = false;
      }
      // A child's disallow request blocks swipes only while setDisllowInterceptEnabled(true) is in
      // effect.
      boolean disallow = disallowInterceptRequested && disallowIntercept;
      if (swipeEnabled && gestureDetector != null && !disallow
          && gestureDetector.onTouchEvent(ev)) {
        // The consumed event is turned into a cancel so children drop pressed or pending click
        // state. The caller's event object is modified.
        ev.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(ev);
        return true;
      }
      return super.dispatchTouchEvent(ev);

    } catch (Exception e) {
    }
    // Any exception during dispatch is swallowed and reported as handled.
    return true;
  }
  
  /**
   * @see android.view.ViewGroup#requestDisallowInterceptTouchEvent(boolean)
   * @param disallowIntercept true if the child does not want the parent to
   *            intercept touch events.
   */
  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    super.requestDisallowInterceptTouchEvent(disallowIntercept);
    this.disallowInterceptRequested = disallowIntercept;
  }

  public void setDisllowInterceptEnabled(boolean disallowIntercept) { 
    this.disallowIntercept = disallowIntercept;
  }
  
  public void setOnSwipeListener(SwipeListener swipeListener) {
    this.swipeListener = swipeListener;
  }
  
  public void setSwipeEnabled(boolean swipeEnabled) {
     this.swipeEnabled = swipeEnabled;
  }

  public SwipeListener swipeListener;
  
  public interface SwipeListener {
    /**
     * The returned value becomes the fling's result and decides whether the gesture is consumed.
     */
    boolean onSwipeRight();
    boolean onSwipeLeft();
  }
  
}
