// Stand-in for the APM SDK's init settings (given at Application start).
package com.bytedance.apm.config;

public final class ApmInitConfig {
    public boolean debugMode;
    public boolean pageTrackEnabled;
    public boolean autoPageTraceEnabled;
    public boolean traceEnabled;
    /** A main-thread stall longer than this (ms) counts as a block. */
    public long blockThresholdMs = 2500L;
    public boolean fpsTrackEnabled;
    public boolean blockDetectEnabled;
    public boolean reportPageFirstDraw;
    public boolean reportPageLaunch;
    /** Null turns the activity-leak check off. */
    public LeakDetectConfig leakDetectConfig;
    public boolean instrumentationEnabled;
    /** Null means the package name. */
    public String mainProcessName;

    private ApmInitConfig(Builder builder) {
        leakDetectConfig = builder.leakDetectConfig;
        fpsTrackEnabled = builder.fpsTrackEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public LeakDetectConfig leakDetectConfig;
        public boolean fpsTrackEnabled;

        public ApmInitConfig build() {
            return new ApmInitConfig(this);
        }
    }
}
