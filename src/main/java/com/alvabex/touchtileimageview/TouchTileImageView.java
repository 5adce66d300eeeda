/*
 * Turns touches into image matrix changes: the scale and gesture detectors feed the Gestures
 * listener, which pans a zoomed image (clamped by inView), scales about the pinch focus, toggles
 * zoom on a double tap, or starts a pull-down drag from rest. The flags dragging and scaled,
 * shared by onTouchEvent and the listener, keep the modes apart: a drag refuses a pinch, and a
 * pinch blocks scrolling. On up or cancel, onTouchEvent ends the mode: a drag dismisses or springs
 * back, and a pinch settles to rest or back into view. Each settle is one 200 ms animation, kept
 * so the next touch down can cancel it.
 */
package com.alvabex.touchtileimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.alvabex.touchtileimageview.gesture.GestureHandler;
import com.alvabex.touchtileimageview.gesture.ScaleDetectorBase;
import com.alvabex.touchtileimageview.utils.MatrixScale;

/**
 * The image view of the viewers: it pans and zooms (pinch, double tap between the resting and
 * the best matrix), reports single taps and pulls down to dismiss, through its
 * {@link TouchImageCallback}.
 */
public class TouchTileImageView extends TouchBaseImageView {
    /** A pull-down released past this share of the view's height dismisses. */
    static final float DISMISS_SHARE = 1f / 6;

    /**
     * Read on every drag step, so a change made mid-drag shows on the next move.
     */
    public PullDownToDismissStyle pullDownToDismissStyle = PullDownToDismissStyle.TransitionAndScale;
    private final GestureHandler gestureHandler;
    /**
     * The last settle started; cancelled on ACTION_DOWN and cleared when it ends.
     */
    private Animator settleAnimator;
    /**
     * True from the first downward scroll at rest until the up or cancel that ends the gesture.
     */
    private boolean dragging;
    /**
     * Finger offsets since the drag began, summed from negated scroll distances, so a downward
     * move makes dragY positive.
     */
    private float dragX;
    private float dragY;
    /**
     * Set when a pinch begins and cleared only on up or cancel, so scrolls later in the same
     * gesture are ignored even after the fingers stop scaling.
     */
    private boolean scaled;

    public TouchTileImageView(Context context) {
        this(context, null);
    }

    public TouchTileImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TouchTileImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        gestureHandler = new GestureHandler(context, new Gestures());
    }

    public void setPullDownToDismissStyle(PullDownToDismissStyle style) {
        pullDownToDismissStyle = style;
    }

    /**
     * The view offers no alpha animation, so both alpha animators are null.
     */
    @Override
    public Animator getAlphaToOpacityAnimator() {
        return null;
    }

    @Override
    public Animator getAlphaToFullTransparentAnimator() {
        return null;
    }

    /** The resting scale, or 0 before the view has a size and an image rect. */
    private float baseScale() {
        // With a zero base, isZoomed is false and a released pinch is never below it, so it only
        // goes through inView.
        return imageRect == null || getWidth() == 0 ? 0f : MatrixScale.getScale(baseRectMatrix);
    }

    private boolean isZoomed() {
        float base = baseScale();
        // The 1% margin keeps a matrix that settled back to rest, with float error, from counting
        // as zoomed; with a base of 2.0, zoomed means above 2.02.
        return base > 0 && MatrixScale.getScale(currentDisplayMatrix) > base * 1.01f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image rect, or while the view is not idle, events skip the detectors, but
        // returning true keeps the rest of the gesture coming here.
        if (imageRect == null || !isIdle()) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && settleAnimator != null) {
            // A new touch stops a running settle, so the gesture starts from wherever the image
            // was left.
            settleAnimator.cancel();
        }
        // The scale detector runs first, so onScaleBegin can set scaled before onScroll sees the
        // same event.
        gestureHandler.scaleDetector.onTouchEvent(event);
        gestureHandler.gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Undoes any disallow set during the gesture, so the parent can intercept the next
                // one.
                parent.requestDisallowInterceptTouchEvent(false);
            }
            if (dragging) {
                // Only ACTION_UP can dismiss; a cancel always springs back.
                endDrag(action == MotionEvent.ACTION_UP);
            } else if (scaled) {
                scaled = false;
                // A pinch released below the resting scale goes back to rest; otherwise the zoom
                // is kept and only shifted to close gaps.
                settle(MatrixScale.getScale(currentDisplayMatrix) < baseScale() ? new Matrix(baseRectMatrix) : inView(currentDisplayMatrix));
            }
        }
        return true;
    }

    /** m moved so the image leaves no gap: centered on an axis it doesn't fill, else edge to edge. */
    private Matrix inView(Matrix m) {
        Matrix matrix = new Matrix(m);
        // The image rect mapped through m is where the image sits in the view.
        RectF rect = new RectF(imageRect);
        matrix.mapRect(rect);
        RectF view = getViewRect();
        float dx = 0f;
        float dy = 0f;
        // For a 1080-wide view and a mapped rect from 0 to 800, dx is 540 - 400 = 140, centering
        // it; for a rect from 100 to 1600, dx is -100, bringing its left edge to the view's left
        // edge.
        if (rect.width() <= view.width()) {
            dx = view.centerX() - rect.centerX();
        } else if (rect.left > view.left) {
            dx = view.left - rect.left;
        } else if (rect.right < view.right) {
            dx = view.right - rect.right;
        }
        if (rect.height() <= view.height()) {
            dy = view.centerY() - rect.centerY();
        } else if (rect.top > view.top) {
            dy = view.top - rect.top;
        } else if (rect.bottom < view.bottom) {
            dy = view.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    /** Animates the display matrix to target. */
    private void settle(Matrix target) {
        Animator animator = createTransformAnimator(new Matrix(currentDisplayMatrix), target, null);
        animator.setDuration(200L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an older settle also ends it; the check keeps that end from clearing
                // a newer settle that replaced it.
                if (settleAnimator == animation) {
                    settleAnimator = null;
                }
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    private void drag(float distanceX, float distanceY) {
        dragX -= distanceX;
        dragY -= distanceY;
        // Only the vertical offset counts, capped at 1: with a height of 2000 and dragY of 500,
        // progress is 0.25, the scale is 0.875 and the callback gets 0.75.
        float progress = Math.min(1f, Math.abs(dragY) / getHeight());
        // Rebuilt from the resting matrix each step, so scale and offset never compound.
        Matrix matrix = new Matrix(baseRectMatrix);
        if (pullDownToDismissStyle == PullDownToDismissStyle.TransitionAndScale) {
            float scale = 1f - progress / 2;
            RectF view = getViewRect();
            matrix.postScale(scale, scale, view.centerX(), view.centerY());
        }
        matrix.postTranslate(dragX, dragY);
        setImageMatrix(matrix);
        if (callback != null) {
            callback.onDragProgress(1f - progress);
        }
    }

    /** Released past the share (and the page agrees) it dismisses; otherwise it goes back. */
    private void endDrag(boolean released) {
        dragging = false;
        // Only a downward release past a sixth of the height (above 333.3 px for 2000) can
        // dismiss, and only if the page accepts; then the image stays where it was dropped.
        if (released && dragY > getHeight() * DISMISS_SHARE && callback != null && callback.onBackPressed()) {
            return;
        }
        // Otherwise the offsets reset, the image animates to rest and progress reports 1.
        dragX = 0f;
        dragY = 0f;
        settle(new Matrix(baseRectMatrix));
        if (callback != null) {
            callback.onDragProgress(1f);
        }
    }

    private final class Gestures extends GestureHandler.GestureListenerAdapter {
        @Override
        public boolean onDown(MotionEvent event) {
            // Claiming the down lets the detector go on to report scrolls and taps.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (callback != null) {
                callback.onPageShow();
            }
            return true;
        }

        /** Between the resting matrix and the best one, about the tapped point. */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (isZoomed()) {
                settle(new Matrix(baseRectMatrix));
            } else {
                // The factor takes the current scale to the best one: best 3 and current 1 give 3,
                // applied about the tapped point, and inView then closes any gap it opens.
                float factor = MatrixScale.getScale(configuration.getBestMatrix(getImageRotateDegrees())) / MatrixScale.getScale(currentDisplayMatrix);
                Matrix target = new Matrix(currentDisplayMatrix);
                target.postScale(factor, factor, event.getX(), event.getY());
                settle(inView(target));
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY) {
            if (scaled) {
                return false;
            }
            ViewParent parent = getParent();
            if (dragging) {
                drag(distanceX, distanceY);
                return true;
            }
            if (isZoomed()) {
                Matrix matrix = new Matrix(currentDisplayMatrix);
                matrix.postTranslate(-distanceX, -distanceY);
                // The pan is applied as clamped, so the image never leaves a gap.
                Matrix clamped = inView(matrix);
                setImageMatrix(clamped);
                // At an edge a sideways move goes to the pager.
                float[] wanted = new float[9];
                float[] got = new float[9];
                matrix.getValues(wanted);
                clamped.getValues(got);
                // If clamping removed more than half a pixel of the x move and the move was mostly
                // sideways, the parent may intercept it.
                boolean atEdge = Math.abs(wanted[Matrix.MTRANS_X] - got[Matrix.MTRANS_X]) > 0.5f && Math.abs(distanceX) > Math.abs(distanceY);
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }
            // At rest a downward, mostly vertical move pulls the image.
            if (distanceY < 0 && Math.abs(distanceY) > Math.abs(distanceX) && callback != null) {
                // Needs a callback; without one a pull-down does nothing and the parent keeps the
                // move.
                dragging = true;
                dragX = 0f;
                dragY = 0f;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                drag(distanceX, distanceY);
                return true;
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleDetectorBase detector) {
            if (dragging) {
                // A pinch can't start during a drag.
                return false;
            }
            scaled = true;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        /** Within minScale and maxScale, about the fingers' focus. */
        @Override
        public boolean onScale(ScaleDetectorBase detector) {
            float current = MatrixScale.getScale(currentDisplayMatrix);
            // Clamped to the limits: a current scale of 2, factor 1.5 and maxScale 2.5 give 2.5,
            // so the matrix is scaled by 1.25.
            float next = Math.max(minScale, Math.min(maxScale, current * detector.getScaleFactor()));
            Matrix matrix = new Matrix(currentDisplayMatrix);
            matrix.postScale(next / current, next / current, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(matrix);
            return true;
        }
    }
}
