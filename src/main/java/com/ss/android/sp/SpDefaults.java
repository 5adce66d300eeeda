/*
 * Gives each thread its own marker slot, which starts as the single shared EMPTY_DEFAULT instance
 * until that thread sets another.
 */
package com.ss.android.sp;

public final class SpDefaults {
    public static ThreadLocal<SpDefaultMarker> perThreadDefault = new ThreadLocal<SpDefaultMarker>() {
        @Override
        public final SpDefaultMarker initialValue() {
            return EMPTY_DEFAULT;
        }
    };

    public static final SpDefaultMarker EMPTY_DEFAULT = new SpDefaultMarker() {
    };

    public interface SpDefaultMarker {

    }
}
