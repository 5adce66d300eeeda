/*
 * Decides whether one host view is on screen and turns each change of that answer into callbacks
 * on the bound ImpressionState. checkVisibility runs on attach, reattach, scroll, resume, window
 * visibility and state binding, and flips the visible flag only on a change. dispatchVisibility
 * then reports a show, at once or after delayMs, or passes a hide to the listeners. Detach paths
 * hide through scheduleCheck, which waits 300 ms if deferCheck came first, so a quick reattach
 * cancels the hide. All delayed work runs on a main-looper Handler.
 */
package com.bytedance.article.common.impression;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tracks whether the host view is visible on screen and passes visibility
 * changes to the bound ImpressionState.
 * The hosts call it from these lifecycle callbacks:
 * - onAttachedToWindow
 * - onDetachedFromWindow
 * - onVisibilityChanged
 * - onStartTemporaryDetach
 * - onFinishTemporaryDetach
 */
public final class ImpressionTracker {
    public View view;
    /**
     * Cached by resolveRootView, but checkVisibility clears it before each measured pass, so the
     * root is read again every time.
     */
    public View rootView;
    public Handler handler;

    public int screenWidth;
    public int screenHeight;
    /**
     * Holds the last result, or a forced hide; listeners are called only when it changes.
     */
    public boolean visible;
    public boolean scrollListening;
    /**
     * True while delayedCheckTask is posted. deferred is set by deferCheck and used up by the next
     * scheduleCheck, or cleared by restartTracking.
     */
    public boolean delayedCheck;
    public boolean deferred;
    // copied from ImpressionState.visibilityMode
    public int visibilityMode;

    public ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override public final void onScrollChanged() {
                    checkVisibility();
                }
            };

    public ImpressionState impression;
    /**
     * Posted by dispatchVisibility when delayMs is not zero. Each dispatch removes it first, so a
     * hide within the delay cancels the report.
     */
    public Runnable reportTask = new Runnable() {
        @Override public final void run() {
            reportImpression();
        }
    };

    public boolean checkScheduled;
    /**
     * With no bound state, tracking is allowed. Otherwise it follows isActive, which blocks checks
     * and dispatches while the state is paused or inactive.
     */
    private boolean canTrack() {
        return impression != null ? impression.isActive() : true;
    }

    public ImpressionTracker(View host) {
        view = host;
        handler = new Handler(Looper.getMainLooper());
        screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        screenHeight = view.getResources().getDisplayMetrics().heightPixels;
    }

    public final void updateScreenSize(int w, int h, int oldw, int oldh) {
        screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        screenHeight = view.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The internal listener's hide runs while the old state is still bound, so it finishes the old
     * state's timing. A null state sets the mode to 0. The recheck runs even when the same state
     * is bound again.
     */
    public final void setImpression(ImpressionState state) {
        if (impression != state) {
            // Report the old state as hidden before switching.
            if (visible) {
                if (impression != null && impression.visibilityListener != null) {
                    impression.visibilityListener.onVisibilityChanged(false);
                }
                visibilityListener.onVisibilityChanged(false);
                visible = false;
            }
            impression = state;
            visibilityMode = state != null ? state.visibilityMode : 0;
        }
        checkVisibility();
    }

    public final void deferCheck() {
        deferred = true;
    }

    public final void onViewAttached() {
        registerScrollListener();
        restartTracking();
    }

    public final void onViewDetached() {
        unregisterScrollListener();
        scheduleCheck();
    }

    public final void onViewTemporaryDetach() {
        unregisterScrollListener();
        scheduleCheck();
    }

    public final void onViewReattach() {
        registerScrollListener();
        restartTracking();
    }

    private View resolveRootView() {
        if (rootView == null) {
            rootView = view.getRootView();
        }
        return rootView;
    }

    private void registerScrollListener() {
        if (!scrollListening) {
            scrollListening = true;
            view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    private void unregisterScrollListener() {
        if (scrollListening) {
            scrollListening = false;
            view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Cancels a pending delayed hide, so a view detached and reattached within 300 ms keeps
     * visible set and sends no hide. Only a view not already visible is checked again.
     */
    private void restartTracking() {
        checkScheduled = true;
        handler.removeCallbacks(delayedCheckTask);
        delayedCheck = false;
        deferred = false;

        if (!visible) {
            checkVisibility();
        }
    }

    /**
     * paused is cleared before the check, because canTrack would otherwise stop it.
     */
    public final void onResume() {
        if (impression != null) {
            impression.paused = false;
        }
        if (visibilityMode == 0 || visibilityMode == 2) {
            checkVisibility();
        }
    }

    /**
     * The hide goes out before paused is set, because dispatchVisibility does nothing once
     * canTrack is false.
     */
    public final void onPause() {
        if (visibilityMode == 0 || visibilityMode == 2) {
            if (visible) {
                dispatchVisibility(false);
                visible = false;
            }
        }
        if (impression != null) {
            impression.paused = true;
        }
    }

    /**
     * delayedCheck must be cleared first, or scheduleCheck would return at once. deferred is
     * already false, so the call goes on to the hide.
     */
    public Runnable delayedCheckTask = new Runnable() {
        @Override public final void run() {
            delayedCheck = false;
            scheduleCheck();
        }
    };

    // mark the view hidden, after a 300 ms delay if a deferred check was requested
    public final void scheduleCheck() {
        checkScheduled = false;

        if (delayedCheck) {
            return;
        }

        handler.removeCallbacks(delayedCheckTask);

        if (deferred) {
            handler.postDelayed(delayedCheckTask, 300L);
            deferred = false;
            delayedCheck = true;
            return;
        }

        if (visible) {
            visible = false;
            dispatchVisibility(false);
        }
    }

    /**
     * first is true only on the first report for a state, since listening is not reset here. A
     * state that is not enabled and has no callback or listener is deactivated after its report,
     * and canTrack then blocks it until another state is bound.
     */
    public final void reportImpression() {
        if (impression != null) {
            if (impression.visibilityListener != null) {
                impression.visibilityListener.onVisibilityChanged(true);
            }
            if (impression.callback != null) {
                ImpressionCallback listener = impression.callback;
                boolean first = !impression.listening;
                impression.listening = true;
                listener.onImpression(first);
            }
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
            if (!impression.enabled && impression.callback == null && impression.visibilityListener == null) {
                impression.active = false;
                visible = false;
            }
        }
    }

    /**
     * The early returns keep the visible flag as it was, so a view that is gone or detached is not
     * reported hidden here.
     */
    public final void checkVisibility() {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getParent() == null) return;
        if (!view.isShown()) return;
        if (!canTrack()) return;

        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        boolean visibleByTiming = false;
        if (visible) {
            int itemTop = rect.top;
            int itemBottom = rect.bottom;
            int itemLeft = rect.left;
            int itemRight = rect.right;
            rootView = null;
            if (itemBottom > 0 && itemBottom > resolveRootView().getTop() && itemTop < screenHeight &&
                    itemTop < resolveRootView().getBottom() && itemRight > 0 && itemRight > resolveRootView().getLeft() &&
                    itemLeft < screenWidth && itemLeft <= resolveRootView().getRight()) {
                // Example: a 200x100 view showing a 200x40 rect gives min(1.0, 0.4) = 0.4, which
                // fails a minRatio of 0.5 because the test is strict. A minRatio of 0 or less
                // accepts any on-screen rect.
                float minRatio = impression != null ? impression.minRatio : 0f;
                if (!(minRatio > 0f)) {
                    visibleByTiming = true;
                } else {
                    float ratio = Math.min((float) rect.width() / view.getWidth(), (float) rect.height() / view.getHeight());
                    if (ratio > minRatio) {
                        visibleByTiming = true;
                    }
                }
            }
        }

        // The local visible shadows the field; this.visible is the stored flag.
        if (this.visible != visibleByTiming) {
            this.visible = visibleByTiming;
            dispatchVisibility(visibleByTiming);
        }
    }

    /**
     * A show with a bound state goes to reportImpression. A hide, or any call with no state, goes
     * to both listeners.
     */
    private void dispatchVisibility(boolean visible) {
        if (!canTrack()) return;
        handler.removeCallbacks(reportTask);
        if (impression != null && visible) {
            if (impression.delayMs == 0L) {
                reportImpression();
            } else {
                handler.postDelayed(reportTask, impression.delayMs);
            }
        } else {
            if (impression != null && impression.visibilityListener != null) {
                impression.visibilityListener.onVisibilityChanged(visible);
            }
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visible);
            }
        }
    }

    /**
     * The scroll listener follows window visibility in every mode, but only mode 0 rechecks or
     * hides here.
     */
    public final void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE && view.isShown()) {
            registerScrollListener();
            if (visibilityMode == 0 && !visible) {
                checkVisibility();
            }
        } else {
            unregisterScrollListener();
            if (visibilityMode == 0 && visible) {
                visible = false;
                dispatchVisibility(visible);
            }
        }
    }

    /**
     * Only an enabled state is timed. A hide calls finishTracking, which leaves started set, so
     * the next show resumes and keeps earlier spans.
     */
    public VisibilityCallback visibilityListener = new VisibilityCallback() {
        @Override public final void onVisibilityChanged(boolean visible) {
            if (impression != null && impression.enabled) {
                if (visible) {
                    impression.startTracking();
                } else {
                    impression.finishTracking();
                }
            }
        }
    };
}
