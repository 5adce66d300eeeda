/*
 * Wraps a page's content view in a SlideFrameLayout so that a drag can slide the page away and
 * show the activity below it. The page is held only through the weak reference this class extends,
 * so every step first checks that `get()` is still non-null. `wrapContent` builds the layout and
 * registers this object as its slide listener. `onPanelSlide` then passes the previous activity's
 * content and a fade offset to the layout. At full slide it posts `finishRunnable`, which ends the
 * page only if it is resumed. One listener on the host tracks visibility, and a second one on the
 * previous activity drops the cached reference when that activity is destroyed.
 */
package com.ss.android.uilib.base.page.slideback;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.util.Pair;
import androidx.customview.widget.ViewDragHelper;

import app.buzz.share.lite.R;

import com.ss.android.uilib.base.page.ActivityLifecycleListener;
import com.ss.android.uilib.base.page.LifeCycleInvoker;

import java.lang.ref.WeakReference;

public final class SlideBackDelegate extends WeakReference<SlideHost> implements SlideFrameLayout.SlideListener {
    /**
     * The activity shown beneath the host, cached by `getActivity` and set to null when it is
     * finishing or destroyed.
     */
    public Activity activity;
    public boolean fadeEnabled;
    /**
     * Becomes false once a lookup finds no previous activity, and after that `getActivity` stops
     * searching.
     */
    public boolean hasActivity = true;
    public SlideCondition slideCondition;
    public SlideFrameLayout slideLayout;
    /**
     * Set by `wrapContent` to minus one third of the screen width, for example -360 on a screen
     * 1080 px wide.
     */
    public float slideOffset;
    public boolean slideable = true;
    /**
     * True once the slide has reached offset 1 and `finishRunnable` has been posted but has not
     * yet run.
     */
    public boolean pendingFinish;
    /**
     * Registered on the previous activity. When that activity is destroyed, the listener drops it
     * and looks for the next one; if there is none, sliding is switched off.
     */
    public ActivityLifecycleListener transitionListener = new ActivityLifecycleListener.Adapter() {
        @Override
        public final void onDestroy() {
            SlideBackDelegate.this.detachActivity();
            SlideBackDelegate.this.activity = SlideBackDelegate.this.getActivity();
            if (SlideBackDelegate.this.activity == null) {
                SlideBackDelegate.this.hasActivity = false;
                SlideBackDelegate.this.setSlideable(false);
            }
        }
    };
    public boolean activityVisible = false;
    public boolean activityPaused = false;
    public ActivityLifecycleListener lifecycleListener = new ActivityLifecycleListener.Adapter() {
        @Override
        public final void onResume() {
            SlideBackDelegate.this.activityVisible = true;
        }

        @Override
        public final void onPause() {
            SlideBackDelegate.this.activityVisible = false;
        }

        @Override
        public final void onStop() {
            SlideBackDelegate.this.activityVisible = false;
        }

        @Override
        public final void onDestroy() {
            SlideBackDelegate.this.detachActivity();
        }

        @Override
        public final void onHide() {
            SlideBackDelegate.this.activityPaused = true;
        }

        @Override
        public final void onShow() {
            SlideBackDelegate.this.activityPaused = false;
        }
    };
    /**
     * Runs on the layout's message queue after a full slide. Because of the `activityVisible`
     * check, a page that is paused or stopped at that moment stays open.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public final void run() {
            SlideBackDelegate.this.pendingFinish = false;
            SlideHost host = SlideBackDelegate.this.get();
            if (host == null) {
                return;
            }
            if (SlideBackDelegate.this.slideCondition != null) {
                SlideBackDelegate.this.slideCondition.canSlide();
            }
            // The host is finished only if it is resumed when this runs.
            if (!SlideBackDelegate.this.activityVisible) {
                return;
            }
            host.onSlideFinish();
            // Uses the same animation for the enter and exit transitions of the finish.
            host.getActivity().overridePendingTransition(R.anim.ap, R.anim.ap);
        }
    };

    /**
     * While a finish is still pending, it is moved to the back of the queue; removing it first
     * keeps only one copy queued.
     */
    @Override
    public final void onDragStateChanged(View view, boolean leftToRight) {
        if (this.pendingFinish && !leftToRight) {
            this.pendingFinish = false;
            this.slideLayout.removeCallbacks(this.finishRunnable);
            this.slideLayout.post(this.finishRunnable);
        }
    }

    @Override
    public final void onSlideStateChanged(int state) {
        // Clears focus as soon as a drag starts.
        if (state == ViewDragHelper.STATE_DRAGGING) {
            this.slideLayout.clearFocus();
        }
    }

    /**
     * The host must also implement LifeCycleInvoker, or this cast throws.
     */
    public SlideBackDelegate(SlideHost host) {
        super(host);
        ((LifeCycleInvoker) host).addLifecycleListener(this.lifecycleListener);
    }

    /**
     * When fade is disabled the fade offset is forced to 0. The status bar colour starts as
     * R.color.r3 and is replaced by the previous activity's own colour on API 21 and later. Any
     * error while reading that window is swallowed, so the defaults stay in place. A null pair
     * passes a null view and a null background to the layout.
     */
    private void applyWindowBackground(Pair<View, Activity> contentPair, float fadeOffset) {
        if (this.slideLayout != null) {
            if (!this.fadeEnabled) {
                fadeOffset = 0.0f;
            }
            Drawable background = null;
            View decorView = null;
            if (contentPair != null) {
                decorView = contentPair.first;
            }
            int statusBar = get().getResources().getColor(R.color.r3);
            if (contentPair != null) {
                Activity previousActivity = contentPair.second;
                if (decorView != null && (previousActivity instanceof TransparentHost)) {
                    ((TransparentHost) previousActivity).makeTransparent();
                }
                if (previousActivity != null) {
                    try {
                        background = previousActivity.getWindow().getDecorView().getBackground();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            statusBar = previousActivity.getWindow().getStatusBarColor();
                        }
                    } catch (Throwable e) {
                    }
                }
            }
            this.slideLayout.setPreviousContent(decorView, fadeOffset, background, statusBar);
        }
    }

    @Override
    public final void onPanelSlide(View target, float slideOffset2) {
        this.pendingFinish = slideOffset2 >= 1.0f;
        if (slideOffset2 <= 0.0f) {
            applyWindowBackground(null, 0.0f);
        } else if (slideOffset2 < 1.0f) {
            applyWindowBackground(findContentView(), this.slideOffset * (1.0f - slideOffset2));
        } else {
            applyWindowBackground(findContentView(), 0.0f);
            int childCount = this.slideLayout.getChildCount();
            if (childCount >= 2) {
                try {
                    this.slideLayout.removeViews(1, childCount - 1);
                } catch (Exception e) {
                }
            }
            this.slideLayout.post(this.finishRunnable);
        }
    }

    /**
     * Returns null when `getActivity` finds no activity below the host.
     */
    private Pair<View, Activity> findContentView() {
        Activity activity2 = getActivity();
        if (activity2 != null) {
            return Pair.create(activity2.findViewById(android.R.id.content), activity2);
        }
        return null;
    }

    /**
     * Unregisters `transitionListener` from the cached activity and forgets it, so the next
     * `getActivity` call may look the activity up again.
     */
    public final void detachActivity() {
        if (this.activity instanceof LifeCycleInvoker) {
            ((LifeCycleInvoker) this.activity).removeLifecycleListener(this.transitionListener);
        }
        this.activity = null;
    }

    /**
     * Drops a cached activity that is finishing. When the host has been collected it returns the
     * cached value, which may be null. Otherwise it asks ActivityStack for the previous activity,
     * at most until one lookup fails, and attaches `transitionListener` to whatever it finds.
     */
    public final Activity getActivity() {
        Activity answer = this.activity;
        if (answer != null && answer.isFinishing()) {
            this.activity = null;
            answer = null;
        }
        SlideHost host = get();
        if (host == null) {
            return answer;
        }
        // look up the activity shown below the host once, until none is found
        if (answer == null && this.hasActivity) {
            answer = ActivityStack.getPreviousActivity(host.getActivity());
            this.activity = answer;
            if (answer == null) {
                this.hasActivity = false;
            }
            if (answer instanceof LifeCycleInvoker) {
                ((LifeCycleInvoker) answer).addLifecycleListener(this.transitionListener);
            }
        }
        return answer;
    }

    /**
     * The flag is kept even before the layout exists, so that `wrapContent` can apply it later.
     */
    public final void setSlideable(boolean slide) {
        this.slideable = slide;
        if (this.slideLayout != null) {
            this.slideLayout.setSlideable(slide);
        }
    }

    public final void addSlideListener(SlideFrameLayout.SlideListener listener) {
        if (get() != null && this.slideLayout != null) {
            this.slideLayout.addSlideListener(listener);
        }
    }

    /**
     * Returns the view unchanged when the host is gone. Sliding is turned off when no activity
     * lies below, because there would be nothing to reveal. Call this before the other methods
     * that use `slideLayout`, since they do nothing while it is null.
     */
    public final View wrapContent(View view) {
        SlideHost host = get();
        if (host == null) {
            return view;
        }
        if (this.slideable && findContentView() == null) {
            this.slideable = false;
        }
        this.slideOffset = ((float) host.getResources().getDisplayMetrics().widthPixels) * -0.33333334f;
        this.slideLayout = new SlideFrameLayout(host.getActivity());
        this.slideLayout.setSlideable(this.slideable);
        this.slideLayout.addSlideListener(this);
        this.slideLayout.addView(view);
        this.slideLayout.setActivityTransition(host.getActivity(), true);
        // The activity transition scales the content to 98 percent.
        this.slideLayout.setActivityTransitionScaleProportion(0.98f);
        return this.slideLayout;
    }

    public final void updateActivityTransition(boolean stopping) {
        if (get() != null && this.slideLayout != null) {
            this.slideLayout.setActivityTransition(get().getActivity(), stopping);
        }
    }

    public interface SlideCondition {
        boolean canSlide();
    }

    public interface TransparentHost {
        void makeTransparent();
    }
}
