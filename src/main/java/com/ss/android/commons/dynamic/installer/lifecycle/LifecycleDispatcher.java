/*
 * Fans each Android activity lifecycle event out to every callback in
 * InstallerRegistry.lifecycleCallbacks, passing the same activity and bundle through unchanged.
 * Registering this one dispatcher with the Application lets other code add and remove its own
 * callbacks through the shared set, without touching the Application.
 */
package com.ss.android.commons.dynamic.installer.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Forwards every activity lifecycle event to the registered callbacks.
 */
public final class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Iterates a snapshot of the copy-on-write set in insertion order, so callbacks added or
        // removed meanwhile take effect on the next event. An empty set makes this a no-op.
        for (Application.ActivityLifecycleCallbacks lC : InstallerRegistry.lifecycleCallbacks) {
            // An exception thrown by one callback propagates and skips the callbacks after it; the
            // same holds in every method below.
            lC.onActivityDestroyed(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks lC : InstallerRegistry.lifecycleCallbacks) {
            lC.onActivityPaused(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks lC : InstallerRegistry.lifecycleCallbacks) {
            lC.onActivityResumed(activity);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks lC : InstallerRegistry.lifecycleCallbacks) {
            lC.onActivityStarted(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks lC : InstallerRegistry.lifecycleCallbacks) {
            lC.onActivityStopped(activity);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        for (Application.ActivityLifecycleCallbacks lC : InstallerRegistry.lifecycleCallbacks) {
            lC.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks lC : InstallerRegistry.lifecycleCallbacks) {
            lC.onActivitySaveInstanceState(activity, outState);
        }
    }
}
