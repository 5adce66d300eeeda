/*
 * Double-checked lazy holder: get calls create under a lock on the holder only while value is
 * null, then returns the stored value.
 */
package com.ss.android.utils.app;

public abstract class LazySingleton<T> {
    public abstract T create();

    public volatile T value;

    public final T get() {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    this.value = create();
                }
            }
        }

        return value;
    }
}
