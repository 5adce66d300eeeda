// Stand-in for the APM SDK's activity-leak check settings.
package com.bytedance.apm.config;

public final class LeakDetectConfig {
    public final boolean heapDumpEnabled;
    /** How long after an activity is destroyed it must be collected (ms). */
    public final long waitCheckTimeMs;
    public final boolean reportEnabled;
    /** Asks for a GC before deciding that an activity leaked. */
    public final boolean gcBeforeCheck;

    public LeakDetectConfig(Builder builder) {
        heapDumpEnabled = builder.heapDumpEnabled;
        waitCheckTimeMs = builder.waitCheckTimeMs;
        reportEnabled = builder.reportEnabled;
        gcBeforeCheck = builder.gcBeforeCheck;
    }

    public static final class Builder {
        public boolean heapDumpEnabled;
        public long waitCheckTimeMs = 60000L;
        public boolean reportEnabled;
        public boolean gcBeforeCheck;
    }
}
