package com.ss.android.framework.statistic;

/**
 * Statistic record.
 */
public final class StatisticRecord {
    /**
     * All fields stay at Java defaults (false, zero, null) until assigned.
     */
    public boolean isSilent;

    public int count;
    public long startTime;
    public long timestamp;
    public boolean isForeground;
    public String source;
    public String pageName;
    public boolean isSent;
    public long duration;
    public int type;
    /** Stored id of the session (0 = not stored). */
    public long id;
    /** Random id that names the session in the log. */
    public String sessionId;
    public String appVersion;
    public int versionCode;
}
