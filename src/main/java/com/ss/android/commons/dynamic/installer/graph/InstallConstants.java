package com.ss.android.commons.dynamic.installer.graph;

import java.util.concurrent.TimeUnit;

public final class InstallConstants {
    public static final long LONG_DELAY_MILLIS;
    public static final long SHORT_DELAY_MILLIS;

    static {
        // The long delay is 15 minutes (900000 ms) and the short delay is 5 minutes (300000 ms).
        long longDelay = TimeUnit.MINUTES.toMillis(15);
        LONG_DELAY_MILLIS = longDelay;
        SHORT_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(5);
    }

    /**
     * The one feature graph every lookup shares; it also holds the retry delays.
     */
    public static final FeatureGraph DEFAULT_CALLBACK = new FeatureGraph();
}
