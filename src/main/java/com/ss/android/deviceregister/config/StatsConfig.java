package com.ss.android.deviceregister.config;

/** Name of the table that keeps the registration and log statistics. */
public final class StatsConfig {
    public static volatile String statsName = "applog_stats";

    private StatsConfig() {
    }
}
