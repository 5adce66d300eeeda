/*
 * Counts activities that have started but not yet stopped, for one registered hook, and notifies
 * that hook when the count leaves zero. Until registerHook is called, start and stop calls are
 * ignored and the count stays unchanged.
 */
package com.ss.android.framework.statistic;

import android.app.Activity;

import com.bytedance.i18n.business.framework.legacy.service.tracking.ActivityHook;
import com.bytedance.i18n.business.framework.legacy.service.tracking.ActivityInterceptor;

public final class ActivityTracker implements ActivityInterceptor {
    public int activityCount;
    public ActivityHook listener;

    @Override
    public void registerHook(ActivityHook hook) {
        this.listener = hook;
    }

    @Override
    public void onActivityStart(Activity activity) {
        ActivityHook hook = this.listener;
        if (hook != null) {
            hook.canHandle(activity);
            // Only the start that takes the count from 0 to 1 fires onEnter. For example, starting
            // A and then B, then stopping A, leaves the count at 1 with a single onEnter.
            if (this.activityCount == 0) {
                this.listener.onEnter(activity);
            }
            this.activityCount++;
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        ActivityHook hook = this.listener;
        if (hook != null) {
            hook.canHandle(activity);
            this.activityCount--;
            // The clamp keeps stops that had no matching start from driving the count below zero.
            if (this.activityCount < 0) {
                this.activityCount = 0;
            }
        }
    }
}
