/*
 * Makes a FrameLayout an impression host: each constructor builds an ImpressionTracker for this
 * view, and every lifecycle, visibility and size callback is passed on to that tracker after super
 * has run. The ImpressionHost methods are final and only forward resume, pause, deferred checks
 * and the bound ImpressionState. The tracker does all the visibility work.
 */
package com.bytedance.article.common.impression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout implementation of impression tracking.
 */
public class ImpressionFrameLayout extends FrameLayout implements ImpressionHost {
    /**
     * Assigned by initTracker in each constructor after super returns. A constructor that skips
     * initTracker leaves this null, and every forwarding method then throws NullPointerException.
     */
    public ImpressionTracker impressionTracker;

    public ImpressionFrameLayout(Context context) {
        super(context);
        initTracker();
    }

    public ImpressionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTracker();
    }

    public ImpressionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTracker();
    }

    @Override public final void onImpressionResume() {
        impressionTracker.onResume();
    }

    @Override public final void onImpressionPause() {
        impressionTracker.onPause();
    }

    @Override public final void deferImpressionCheck() {
        impressionTracker.deferCheck();
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressionTracker.onViewAttached();
    }

    /**
     * After detaching, the tracker hides the view at once, or after 300 ms if deferImpressionCheck
     * was called first.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        impressionTracker.onViewDetached();
    }

    @Override public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        impressionTracker.onViewReattach();
    }

    @Override public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        impressionTracker.onViewTemporaryDetach();
    }

    @Override public final void bindImpressionData(ImpressionState state) {
        impressionTracker.setImpression(state);
    }

    /**
     * Runs for this view or any ancestor. Only the new visibility value reaches the tracker, and
     * the tracker also checks isShown.
     */
    @Override public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        impressionTracker.onWindowVisibilityChanged(visibility);
    }

    /**
     * The sizes are not passed on; the tracker takes its screen bounds from the display metrics.
     */
    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        impressionTracker.updateScreenSize(w, h, oldw, oldh);
    }

    private void initTracker() {
        impressionTracker = new ImpressionTracker(this);
    }
}
