/*
 * Stall statistics for one key: a start time is stamped, and the matching end measures the gap and
 * counts it when it exceeds 100 ms.
 */
package com.ss.android.application.article.video.selection;

public final class StallRecord implements StallSample {
    public long startTimeMs;
    public long maxStallMs;
    public int stallCount;
    public String key;


    @Override
    public long getMaxStallMs() {
        return maxStallMs;
    }

    @Override
    public int getStallCount() {
        return stallCount;
    }

    public StallRecord(String key) {
        this.key = key;
    }

    @Override
    public void recordStallStart(long timeMillis) {
        startTimeMs = timeMillis;
    }

    @Override
    public void recordStallEnd(long timeMillis) {
        // An end with no pending start is ignored, and each end clears the start so a repeated end
        // does nothing. Example: start 1000, end 1250 counts 250 ms; end 1050 counts nothing but
        // still clears the start.
        if (startTimeMs > 0) {
            long duration = 0;
            // 只统计超过100ms的卡顿
            if (timeMillis - startTimeMs > 100) {
                duration = timeMillis - startTimeMs;
                maxStallMs = Math.max(duration, maxStallMs);
                stallCount++;
            }
            startTimeMs = 0;
        }
    }
}
