package com.alvabex.touchtileimageview.drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

public final class CountingPool<T> extends androidx.core.e.e.c<T> {
    @NonNull
    public AtomicInteger size = new AtomicInteger();

    public CountingPool(int maxPoolSize) {
        super(10);
    }

    /**
     * size rises only when super.a(instance) returns true and falls only when super.a() returns
     * non-null, so it counts held instances.
     */
    @Override
    public boolean a(@NonNull T instance) {
        final boolean success = super.a(instance);
        if (success) {
            size.getAndIncrement();
        }
        return success;
    }

    @Override
    @Nullable
    public T a() {
        final T t = super.a();
        if (t != null) {
            size.getAndDecrement();
        }
        return t;
    }
}
