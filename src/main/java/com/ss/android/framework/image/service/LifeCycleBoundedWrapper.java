package com.ss.android.framework.image.service;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.i;
import androidx.lifecycle.r;

public abstract class LifeCycleBoundedWrapper<T> implements i {
    public T value;

    /**
     * Clears value on ON_DESTROY, so readers must expect null after that event.
     */
    @r(a = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        value = null;
    }
}
