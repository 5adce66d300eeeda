package com.ss.android.uilib.base.page;

/**
 * A page (activity, fragment or its helper) that passes its lifecycle calls on to listeners.
 */
public interface LifeCycleInvoker {
    void addLifecycleListener(ActivityLifecycleListener listener);

    void removeLifecycleListener(ActivityLifecycleListener listener);
}
