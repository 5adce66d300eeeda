/*
 * Per-key stall counters fed with start and end times and read by filters.
 */
package com.ss.android.application.article.video.selection;

/**
 * 卡顿信息
 */
public interface StallSample {
    void recordStallStart(long ms);

    void recordStallEnd(long ms);

    int getStallCount();

    long getMaxStallMs();
}
