/*
 * Extends the app bar's scrolling behaviour in two ways. A new touch stops any fling that is
 * running, and nested scroll steps are ignored after a fling-driven scroll. `onNestedPreScroll`
 * marks a non-touch scroll. The next `onInterceptTouchEvent` turns that mark into `blockScroll`,
 * and while it is set the pre-scroll and scroll calls skip the parent's handling.
 * `onStopNestedScroll` resets both flags.
 */
package com.ss.android.uilib.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixedFlingBehavior extends AppBarLayout.Behavior {
    public boolean nonTouchScroll;
    public boolean blockScroll;

    public FixedFlingBehavior() {
        super();
    }

    public FixedFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // reads a private field declared three levels up the class hierarchy
    private Object getSuperField(Object target, String fieldName) {
        Object value = null;

        try {
            Class fieldOwner = target.getClass().getSuperclass().getSuperclass().getSuperclass();
            Field field = fieldOwner.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent event) {
        // `blockScroll` is recomputed on every intercepted touch event from whether a non-touch
        // scroll has been seen.
        this.blockScroll = false;
        if (this.nonTouchScroll) {
            this.blockScroll = true;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // stop a running fling as soon as a new touch starts
            Object scroller = this.getSuperField(this, "scroller");
            // When the reflected field is null or is not an OverScroller, the fling is left
            // running.
            if (scroller != null && scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        }

        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(parent, child, target, type);
        // Both flags are cleared only after the parent has handled the stop.
        this.nonTouchScroll = false;
        this.blockScroll = false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // A scroll of type TYPE_NON_TOUCH comes from a fling rather than a finger, and seeing one
        // makes the next intercepted touch block scrolling.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            this.nonTouchScroll = true;
        }

        if (!this.blockScroll) {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
        }

    }

    @Override
    public void onNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!this.blockScroll) {
            super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }

    }
}
