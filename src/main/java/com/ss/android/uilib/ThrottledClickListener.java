/*
 * Passes a click to onThrottledClick only while a static flag allows it. Each accepted click
 * clears the flag and posts a shared Runnable on the clicked view. That Runnable restores the flag
 * after delayMillis, which defaults to the system double-tap timeout.
 */
package com.ss.android.uilib;

import android.view.View;
import android.view.ViewConfiguration;

public abstract class ThrottledClickListener implements View.OnClickListener {

    public static final long DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    public long delayMillis;
    // Shared by all instances, so one accepted click blocks every listener until reset.
    public static boolean canClick = true;
    public static final Runnable resetRunnable = () -> {
        enableClick();
    };
    public abstract void onThrottledClick(View view);

    public ThrottledClickListener() {
        this.delayMillis = DOUBLE_TAP_TIMEOUT;
    }

    public static void enableClick() {
        canClick = true;
    }

    public ThrottledClickListener(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onClick(View view) {
        if (canClick) {
            // The flag is cleared before the handler runs, so clicks made inside or just after
            // onThrottledClick are ignored until the reset runs.
            canClick = false;
            view.postDelayed(resetRunnable, delayMillis);
            onThrottledClick(view);
        }
    }
}
