package com.ss.android.application.app.core;

/**
 * Settings of the bottom tab's refresh tip: whether it shows, after how many load-mores, and for
 * how many seconds.
 */
public final class PerfConfig {
    public Boolean enable;
    public Integer loadMoreTimes;
    public Float duration;
}
