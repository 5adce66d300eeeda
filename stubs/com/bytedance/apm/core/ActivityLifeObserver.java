// Stand-in for the APM SDK's activity lifecycle hub: forwards callbacks to registered listeners
// and counts started activities.
package com.bytedance.apm.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityLifeObserver implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeObserver instance = new ActivityLifeObserver();
    private static boolean registered;

    private final CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;

    public static ActivityLifeObserver getInstance() {
        return instance;
    }

    /** Hooks the observer into the application once; a null application is ignored. */
    public static synchronized void init(Application application) {
        if (application != null && !registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public void register(Application.ActivityLifecycleCallbacks listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks l : listeners) l.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        for (Application.ActivityLifecycleCallbacks l : listeners) l.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks l : listeners) l.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks l : listeners) l.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) startedCount--;
        for (Application.ActivityLifecycleCallbacks l : listeners) l.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks l : listeners) l.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks l : listeners) l.onActivityDestroyed(activity);
    }
}
