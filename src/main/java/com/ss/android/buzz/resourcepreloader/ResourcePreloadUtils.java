/*
 * Converts minutes to milliseconds; for example, 5 minutes gives 300000.
 */
package com.ss.android.buzz.resourcepreloader;

public final class ResourcePreloadUtils {
    public static final long minutesToMillis(long minutes) {
        return minutes * 60 * 1000;
    }
}
