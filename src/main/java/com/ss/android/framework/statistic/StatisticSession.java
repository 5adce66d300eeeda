/*
 * Holds a start and an end record with a completion flag and an elapsed time.
 */
package com.ss.android.framework.statistic;

public final class StatisticSession extends BaseStatistic {
    public boolean isComplete;
    public long elapsedTime;

    public StatisticRecord startRecord;
    public StatisticRecord endRecord;
}
