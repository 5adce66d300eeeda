/*
 * Holds a value tied to a lifecycle: once this is registered as an observer, the ON_DESTROY event
 * sets the value to null.
 */
package com.ss.android.framework.image.service;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class LifeCycleBoundedWrapper<T> implements LifecycleObserver {
    public T value;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        value = null;
    }
}
