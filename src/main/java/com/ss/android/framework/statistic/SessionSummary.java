package com.ss.android.framework.statistic;

/**
 * Queued when the log sender starts, so the summary of the session in progress (its counters and
 * samples) goes out with the next batch.
 */
public final class SessionSummary extends BaseStatistic {
    public long sessionId;
}
