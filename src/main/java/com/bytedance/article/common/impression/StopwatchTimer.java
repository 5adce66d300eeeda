package com.bytedance.article.common.impression;

/**
 * Timer state of one impression: whether it runs, when it started and when the running stretch
 * began (SystemClock.elapsedRealtime ms).
 */
public final class StopwatchTimer {
    public boolean running;
    public long startTime;
    public long lastStart;
}
