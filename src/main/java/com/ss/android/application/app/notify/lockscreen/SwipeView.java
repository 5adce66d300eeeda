/*
 * Hosts one content view, which is this layout itself until setContent replaces it, and scrolls it
 * horizontally among three page positions (0, 1, 2), where mode decides which neighbours of the
 * middle page exist. goToPage clamps the target page, converts it to a scroll x through
 * getPageLeft and getPageOffset, and starts the Scroller. computeScroll then steps that animation
 * each frame and reports progress, which by default fades the content's alpha, and finishScroll
 * snaps to the end and clears pageChanged and isScrolling. Touch handling runs in two stages:
 * onInterceptTouchEvent claims gestures that move mostly vertically past a slop and feeds a shared
 * VelocityTracker, then handleTouch follows an upward drag and reports it and its release velocity
 * to the SwipeViewVerticalListener. Unhandled D-pad and Tab keys move focus among children or
 * switch pages.
 */
package com.ss.android.application.app.notify.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ss.android.framework.statistic.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;

public class SwipeView extends LinearLayout {

    /**
     * Interpolator used for smooth scrolling.
     */
    public static final Interpolator scrollInterpolator =
            new OvershootInterpolator(1.5f);

    /**
     * Scrolling configuration and state.
     */
    public int touchSlop;
    /**
     * Built with scrollInterpolator; goToPage starts it and computeScroll advances it frame by
     * frame.
     */
    public Scroller scroller;
    /**
     * Upper bound passed to computeCurrentVelocity when a vertical drag is released.
     */
    public int maxFlingVelocity;
    /**
     * Set to true when a drag or page scroll starts, and to false when the scroll finishes or
     * goToPage targets the current page.
     */
    public boolean scrollingCacheEnabled;
    /**
     * Obtained lazily in onInterceptTouchEvent while no drag is active, and recycled and nulled on
     * up, cancel or pointer up; handleTouch ignores every event while it is null.
     */
    public VelocityTracker velocityTracker;

    /**
     * Temporary values.
     */
    public View content;
    /**
     * Position of the last ACTION_DOWN; downY is the reference for the vertical distances reported
     * to the listener.
     */
    public float downX;
    /**
     * Baseline for the intercept slop test; moved to the current point once a drag begins.
     */
    public float lastMotionX;
    public float lastMotionY;
    public float downY;

    /**
     * Pointer tracked while intercepting; -1 when none.
     */
    public int activePointerId = -1;

    /**
     * Set when vertical motion passes the slop but is too horizontal, or when a down arrives
     * during an animated page change.
     */
    public boolean pendingDrag;

    /**
     * State variables.
     */
    public boolean pageChanged;
    /**
     * True from startScroll until finishScroll; handleTouch refuses touches meanwhile.
     */
    public boolean isScrolling;
    /**
     * Ranges over 0..2 and starts on the middle page, which sits at content.getLeft().
     */
    public int currentPage = 1;
    /**
     * Mode 0 allows pages 0 and 1, mode 1 allows pages 1 and 2, and mode 2 allows all three, per
     * the remapping in goToPage.
     */
    public int mode;

    /**
     * Set by onInterceptTouchEvent once a vertical drag passes the slop; its value is what that
     * method returns.
     */
    public boolean isBeingDragged;
    public SwipeProgressListener progressListener;
    public List<View> views = new ArrayList<View>();

    public SwipeViewVerticalListener verticalListener;

    public View getContent() {
        return content;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Pointer id taken from the ACTION_DOWN seen in handleTouch.
     */
    public int verticalPointerId;
    /**
     * Becomes true on the first upward move past the slop, and is reset on down, up, cancel and
     * pointer up.
     */
    public boolean isDraggingVertical;
    /**
     * A value of -1 means unknown; the next move fills it in.
     */
    public float verticalLastY;
    public float verticalLastX;

    /**
     * While true, onInterceptTouchEvent also claims the gesture; starting a vertical drag clears
     * it.
     */
    public boolean horizontalLocked = false;
    /**
     * When true, moves are skipped during interception; each ACTION_DOWN resets it.
     */
    public boolean ignoreTouch = false;
    /**
     * Mirrors the last x passed to scrollTo.
     */
    public float scrollOffsetX = 0;
    /**
     * Set once an animation passes the first view width; starting a vertical drag resets it.
     */
    public boolean swipedPastEdge = false;


    /**
     * Set the swipe mode.
     *
     * @param mode The swipe direction mode
     */
    public void setMode(int mode) {
        // Existing scroll position is not changed; the mode applies from the next goToPage or
        // width change.
        this.mode = mode;
    }

    public void setSwipeViewVerticalListener(SwipeViewVerticalListener verticalListener) {
        this.verticalListener = verticalListener;
    }

    public SwipeView(Context context) {
        // Delegates with no attributes.
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view draws nothing of its own, so only its children are drawn.
        setWillNotDraw(true);
        // Children get key focus before this view does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        Context ctx = getContext();
        this.scroller = new Scroller(ctx, scrollInterpolator);
        final ViewConfiguration configuration = ViewConfiguration.get(ctx);
        // A fixed 50 px slop is used; the configuration supplies only the fling limit.
        touchSlop = 50;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        // Until setContent is called, the bounds, offsets and alpha all apply to this view itself.
        content = this;

        progressListener = new SwipeProgressListener() {
            @Override
            public final void onProgress(float progress) {
                // Clamps 1 - |p| * 1.5 to 0..1. For example, p = 0.4 gives 0.4, and any |p| of 2/3
                // or more gives 0.
                float alphaRate = Math.max(0,
                        Math.min(1,
                                1 - Math.abs(progress) * 1.5f)
                );
                content.setAlpha(alphaRate);
            }
        };
    }

    public void setContent(View content) {
        // The previous content is removed from this layout before the new one is added.
        if (this.content != null) {
            removeView(this.content);
        }
        this.content = content;
        addView(this.content);
    }

    public int getContentLeft() {
        // Left edge of the content plus its left padding.
        return content.getLeft() + content.getPaddingLeft();
    }

    /**
     * In modes 0 and 2 this is one content width left of the content; in mode 1 it is the
     * content's own left; any other mode gives 0.
     */
    private int getLeftBound() {
        View child = content;
        switch (mode) {
            case 0:
            case 2:
                return child.getLeft() - content.getWidth();
            case 1:
                return child.getLeft();
        }
        return 0;
    }

    /**
     * In modes 1 and 2 this is one content width right of the content; in mode 0 it is the
     * content's left; any other mode gives 0.
     */
    private int getRightBound() {
        View child = content;
        switch (mode) {
            case 1:
            case 2:
                return child.getLeft() + content.getWidth();
            case 0:
                return child.getLeft();
        }
        return 0;
    }

    /**
     * Page 1 maps to the content's left, pages 0 and 2 are resolved by getPageOffset, and any
     * other value gives 0.
     */
    public final int getPageLeft(int i) {
        switch (i) {
            case 0:
            case 2:
                return getPageOffset(content, i);
            case 1:
                return content.getLeft();
        }
        return 0;
    }

    /**
     * Example with left 0 and width 1080: mode 2 gives -1080 for page 0 and 1080 for page 2; mode
     * 0 gives 0 for page 2 and mode 1 gives 0 for page 0, the same as the middle page.
     */
    public final int getPageOffset(View page, int i) {
        if (mode == 0) {
            if (i == 0) {
                return page.getLeft() - content.getWidth();
            } else if (i == 2) {
                return page.getLeft();
            }
        } else if (mode == 1) {
            if (i == 0) {
                return page.getLeft();
            } else if (i == 2) {
                return page.getLeft() + content.getWidth();
            }
        } else if (mode == 2) {
            if (i == 0) {
                return page.getLeft() - content.getWidth();
            } else if (i == 2) {
                return page.getLeft() + content.getWidth();
            }
        }
        return page.getLeft();
    }

    private int findPointerIndex(MotionEvent ev, int activePointerId) {
        // As a side effect, this.activePointerId is cleared whenever the id is not in the event,
        // including when handleTouch passes verticalPointerId.
        int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            this.activePointerId = -1;
        }
        return pointerIndex;
    }

    /**
     * Intercepts gestures that move mostly vertically past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only MOVE and DOWN change state; every action still reaches the velocity tracker below.
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (!ignoreTouch) {
                    // The field may be cleared by findPointerIndex, so its value is copied first.
                    int activePointerId = this.activePointerId;
                    final int pointerIndex = findPointerIndex(ev, activePointerId);

                    if (activePointerId == -1 || pointerIndex == -1) {
                        break;
                    }

                    float x = ev.getX(pointerIndex);
                    float dx = Math.abs(x - lastMotionX);
                    float y = ev.getY(pointerIndex);
                    float dy = Math.abs(y - lastMotionY);
                    // On an edge page the slop is halved, from 50 to 25 px.
                    int tslop = isAtEdgePage() ? touchSlop / 2 : touchSlop;
                    // Example: dy 60 and dx 100 pass (60 > 50 and 60 >= 50); with dx 130, 60 < 65
                    // fails and pendingDrag is set, because the fallback compares against the full
                    // touchSlop.
                    if ((dy > tslop) && (dy >= 0.5f * dx)) {
                        isBeingDragged = true;
                        horizontalLocked = false;
                        swipedPastEdge = false;
                        // Keeps ancestors from taking the rest of the gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (progressListener != null && !isAtEdgePage()) {
                        }
                        // The next slop test measures from here.
                        lastMotionX = x;
                        lastMotionY = y;
                        setScrollingCacheEnabled(true);
                    } else if (dy > touchSlop) {
                        pendingDrag = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Each new gesture lifts any earlier ignore.
                ignoreTouch = false;
                int actionIndex = ev.getActionIndex();
                activePointerId = ev.getPointerId(actionIndex);
                if (activePointerId == -1) {
                    break;
                }

                downX = lastMotionX = ev.getX(actionIndex);
                downY = lastMotionY = ev.getY(actionIndex);

                // The vertical tracking baseline is seeded from the same down.
                verticalLastY = downY;
                verticalLastX = lastMotionX;

                // A down during an animated page change leaves isBeingDragged as it was and marks
                // pendingDrag.
                boolean scrollingToPage = pageChanged && isScrolling;
                if (!scrollingToPage) {
                    isBeingDragged = false;
                    pendingDrag = false;
                } else {
                    pendingDrag = true;
                }
                break;
            }
        }

        // Only fed before a drag starts; once this view owns the gesture, handleTouch feeds it.
        if (!isBeingDragged) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
        }

        return isBeingDragged || horizontalLocked;
    }

    /**
     * Records whether the scrolling cache is enabled.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        if (scrollingCacheEnabled != enabled) {
            scrollingCacheEnabled = enabled;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        // Children get the key first. Only key-down D-pad left/right and Tab (Shift+Tab going
        // backward) are handled here.
        boolean handled = false;
        if (!super.dispatchKeyEvent(key)) {
            if (key.getAction() == KeyEvent.ACTION_DOWN) {
                switch (key.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        handled = moveFocus(View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = moveFocus(View.FOCUS_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_TAB:
                        if (key.hasNoModifiers()) {
                            handled = moveFocus(View.FOCUS_FORWARD);
                        } else if (key.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                            handled = moveFocus(View.FOCUS_BACKWARD);
                        }
                        break;
                }
            }
            if (!handled) {
                return false;
            }
        }
        return true;
    }

    /**
     * FOCUS_LEFT focuses any found child. FOCUS_RIGHT focuses it only if it lies further right,
     * otherwise it turns the page. Forward or backward with a found child handles nothing. With no
     * child found, the page changes.
     */
    public final boolean moveFocus(int direction) {
        View current = this.findFocus();
        // Focus on this view itself counts as none, so the search starts fresh.
        if (current == this) {
            current = null;
        }
        boolean handled = false;
        View next = FocusFinder.getInstance().findNextFocus(this, current, direction);
        if (next != null && next != current) {
            if (direction == View.FOCUS_LEFT) {
                handled = next.requestFocus();
            } else if (direction == View.FOCUS_RIGHT) {
                if (current == null || next.getLeft() > current.getLeft()) {
                    handled = next.requestFocus();
                } else {
                    handled = moveToNext();
                }
            }
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_BACKWARD) {
            handled = moveToPrevious();
        } else if (direction == View.FOCUS_RIGHT || direction == View.FOCUS_FORWARD) {
            handled = moveToNext();
        }
        if (handled) {
            // A click sound plays only when focus or the page actually moved.
            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
        }
        return handled;
    }

    /**
     * Mode 0 has no page 2, so page 1 only advances in the other modes. In mode 0 on page 1 this
     * returns false; on page 0 it calls goToPage(1).
     */
    public final boolean moveToNext() {
        boolean moved = false;
        if (currentPage <= 0 || (currentPage == 1 && mode != 0)) {
            moved = true;
            goToPage(currentPage + 1, true);
        }
        return moved;
    }

    /**
     * goToPage may remap the target: in mode 1 on page 1, page 0 becomes page 2.
     */
    public final boolean moveToPrevious() {
        boolean moved = false;
        if (currentPage > 0) {
            moved = true;
            goToPage(currentPage - 1, true);
        }
        return moved;
    }

    public final boolean isAtEdgePage() {
        return currentPage == 0 || currentPage == 2;
    }

    /**
     * Flags are cleared even when no scroll was running.
     */
    private void finishScroll() {
        if (isScrolling) {
            setScrollingCacheEnabled(false);
            scroller.abortAnimation();

            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                // Example: x 540 with width 1080 gives 0.5, which the default listener turns into
                // alpha 0.25.
                float offset = (float) x / content.getWidth();
                if (progressListener != null) {
                    progressListener.onProgress(offset);
                }
            }
            if (progressListener != null && !isAtEdgePage()) {
            }
        }

        pageChanged = false;
        isScrolling = false;
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                int w = getWidth();
                // Integer division truncates toward zero, so any x from -(w-1) to w-1 gives 0. For
                // example, x -540 with w 1080 reports -0.5, while x 1080 gives 1, which sets
                // swipedPastEdge and reports no progress.
                int pos = x / w;

                if (pos == 0) {
                    float progress = (float) (x % w) / content.getWidth();
                    if (progressListener != null) {
                        progressListener.onProgress(progress);
                    }
                } else if (!swipedPastEdge) {
                    swipedPastEdge = true;
                    if (progressListener != null && isAtEdgePage()) {
                    }
                }
            }

            // Requests another frame so computeScroll runs again.
            invalidate();
        } else {
            finishScroll();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Page offsets depend on width, so the animation is ended and the view snaps to the
        // current page's left.
        if (w != oldw) {
            finishScroll();
            scrollTo(getPageLeft(currentPage), getScrollY());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Every scroll, including those from the superclass, keeps scrollOffsetX in step.
        scrollOffsetX = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The return value tells the framework whether this view consumed the event.
        return handleTouch(ev, false);
    }

    private boolean handleTouch(MotionEvent ev, boolean startDragging) {

        // Returning false here passes the touch on while a page animates or after the tracker was
        // recycled at gesture end.
        if (isScrolling || velocityTracker == null) {
            return false;
        }

        try {
            velocityTracker.addMovement(ev);
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    verticalPointerId = ev.getPointerId(ev.getActionIndex());
                    if (verticalPointerId == -1) {
                        break;
                    }

                    // If reading fails, -1 marks the baseline as unknown so that the first move
                    // supplies it.
                    try {
                        verticalLastY = ev.getY(verticalPointerId);
                        verticalLastX = ev.getX(verticalPointerId);
                    } catch (Throwable ex) {
                        verticalLastY = -1;
                        verticalLastX = -1;
                    }
                    isDraggingVertical = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int activePointerId = verticalPointerId;
                    int pointerIndex = findPointerIndex(ev, activePointerId);
                    if (activePointerId == -1 || pointerIndex == -1) {
                        return false;
                    }
                    float y = ev.getY(pointerIndex);
                    float x = ev.getX(pointerIndex);
                    if (verticalLastY == -1) {
                        verticalLastY = y;
                    }
                    if (verticalLastX == -1) {
                        verticalLastX = x;
                    }
                    if (!isDraggingVertical) {
                        //YAxis
                        final float changeY = y - verticalLastY;
                        final float xdiff = Math.abs(x - verticalLastX);
                        final float dy = Math.abs(changeY);
                        // Only upward motion (negative changeY) counts. Example: changeY -60 and
                        // xdiff 80 pass, since 60 > 50 and 60 >= 40.
                        if (changeY < 0 && dy > touchSlop && dy >= xdiff * 0.5f) {
                            isDraggingVertical = true;
                            verticalLastX = x;
                            verticalLastY = y;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // Once dragging, the baseline follows every move.
                    if (isDraggingVertical) {
                        verticalLastX = x;
                        verticalLastY = y;
                    }

                    // Reports only while not scrolled vertically. At scroll x 0 it sends downY -
                    // y, which is positive for upward travel; otherwise it sends false and 0. The
                    // last argument is false here.
                    if (isDraggingVertical && getScrollY() == 0) {
                        if (verticalListener != null) {
                            //XAxis
                            if (getScrollX() == 0) {
                                verticalListener.onVerticalDrag(true, (int) (downY - y) , !isDraggingVertical );
                            } else {
                                verticalListener.onVerticalDrag(false, 0, !isDraggingVertical);
                            }
                        }

                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    System.out
                            .println("SwipeView Action_Up_cancel misBeingDraggedVertical " + isDraggingVertical);
                    if (isDraggingVertical) {
                        VelocityTracker velocityTrackerTemp = velocityTracker;
                        // Velocity is in pixels per second, capped at maxFlingVelocity.
                        velocityTrackerTemp.computeCurrentVelocity(1000,
                                maxFlingVelocity);
                        int velocity = (int) velocityTrackerTemp.getYVelocity(verticalPointerId);
                        int pointerIndexUp = findPointerIndex(ev, verticalPointerId);
                        if (pointerIndexUp != -1) {
                            float yUp = ev.getY(pointerIndexUp);
                            // Negative for an upward release relative to the down point.
                            float changeYUp = yUp - downY;
                            boolean isFastFilg = false;
                            // Any upward velocity sets the flag, whatever its size.
                            if (velocity < 0) {
                                isFastFilg = true;
                            }

                            // Speeds above 600 px/s are reported with a true first argument;
                            // slower releases are reported with false.
                            if (Math.abs(velocity) > 600) {
                                if (verticalListener != null) {
                                    if (getScrollX() == 0) {
                                        verticalListener.onVerticalRelease(true, isFastFilg,  changeYUp ,false);
                                    } else {
                                        verticalListener.onVerticalDrag(false, 0, false);
                                    }
                                }
                            } else {
                                if (verticalListener != null) {
                                    if (getScrollX() == 0) {
                                        verticalListener.onVerticalRelease(false, isFastFilg, changeYUp , false );
                                    } else {
                                        verticalListener.onVerticalDrag(false, 0 , false);
                                    }
                                }
                            }
                        }

                    }
                    // Reset on every end action; the next gesture obtains a new tracker during
                    // interception.
                    isDraggingVertical = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;

                    }
                    break;
            }
        } catch (Throwable ex) {
            // Any throwable is reported, and the event still counts as consumed.
            ExceptionReporter.reportException(ex);
        }
        return true;
    }

    /**
     * Go to the specified page.
     *
     * @param page target page, clamped to 0..2
     */
    public final void goToPage(int page, boolean smooth) {
        if (currentPage == page) {
            setScrollingCacheEnabled(false);
            return;
        }
        // Example: 5 becomes 2 and -3 becomes 0.
        if (page > 1) {
            page = 2;
        } else if (page <= 0) {
            page = 0;
        }
        // Mode 0 sends requests above page 1 to page 0, and mode 1 sends requests at or below 0 to
        // page 2.
        if (mode == 0
                && page > 1) {
            page = 0;
        } else if (mode == 1
                && page <= 0) {
            page = 2;
        }

        pageChanged = currentPage != page;
        currentPage = page;
        int position = getPageLeft(currentPage);
        if (pageChanged && progressListener != null) {
        }

        int oldX = getScrollX();
        int oldY = getScrollY();
        int dx = position - oldX;
        // Any vertical scroll is brought back to 0.
        int dy = 0 - oldY;
        // Already in place, so flags are cleared at once with no animation.
        if (dx == 0 && dy == 0) {
            finishScroll();
            if (progressListener != null && !isAtEdgePage()) {
            }
            return;
        }
        setScrollingCacheEnabled(true);
        isScrolling = true;

        final int width = content.getWidth();
        final int halfWidth = width / 2;
        // The ratio is capped at 1, and the derived value affects duration only when velocity is
        // positive.
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
        final float distanceInfluenceForSnapDuration = (float) halfWidth +
                (float) halfWidth *
                        (float) Math.sin((float) (0.4712389167638204 * (distanceRatio - 0.5f)));
        int duration;
        // With velocity fixed at zero, every scroll lasts 600 ms.
        int velocity = Math.abs(0);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 *
                    Math.abs(distanceInfluenceForSnapDuration / velocity));
        } else {
            duration = 600;
        }
        duration = Math.min(duration, 600);

        // The invalidate that follows triggers computeScroll to drive the animation.
        scroller.startScroll(oldX, oldY, dx, dy, duration);
        invalidate();
    }

}
