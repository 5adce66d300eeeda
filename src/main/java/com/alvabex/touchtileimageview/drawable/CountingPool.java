package com.alvabex.touchtileimageview.drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.util.concurrent.atomic.AtomicInteger;

public final class CountingPool<T> extends Pools.SynchronizedPool<T> {
    @NonNull
    public AtomicInteger size = new AtomicInteger();

    public CountingPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    /**
     * size rises only when super.release(instance) returns true and falls only when super.acquire() returns
     * non-null, so it counts held instances.
     */
    @Override
    public boolean release(@NonNull T instance) {
        final boolean success = super.release(instance);
        if (success) {
            size.getAndIncrement();
        }
        return success;
    }

    @Override
    @Nullable
    public T acquire() {
        final T t = super.acquire();
        if (t != null) {
            size.getAndDecrement();
        }
        return t;
    }
}
