/*
 * Holds one item's impression settings, copied from a Builder, with the run-time flags the tracker
 * flips and a StopwatchTimer that measures visible spans. startTracking starts or resumes the
 * timer. stopTracking and finishTracking close the current span and keep it in a lazily created
 * VisibilityTiming only if it is longer than minDuration. getVisibleDuration adds the kept spans
 * to the one still running. Times come from SystemClock.elapsedRealtime, so they are milliseconds
 * unaffected by wall-clock changes.
 */
package com.bytedance.article.common.impression;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe item view impression state.
 */
public final class ImpressionState {
    /**
     * Holds kept spans only. startTime is the moment the first kept span was closed, not when it
     * began.
     */
    public static final class VisibilityTiming {
        public long startTime;
        public List<Long> durations;
        public long maxDuration;
        public long totalDuration;

        public VisibilityTiming() {
            durations = new ArrayList<>();
        }
    }

    /**
     * Settings are set by assigning the public fields. build copies them into a new state that
     * starts active, with a fresh timer and no timing.
     */
    public static final class Builder {
        public long minDuration;
        public long delayMs;
        public float minRatio;
        public int visibilityMode;
        public boolean enabled;
        public ImpressionCallback callback;
        public VisibilityCallback visibilityListener;

        public final Builder enableTracking(boolean flag) {
            this.enabled = flag;
            return this;
        }

        public final ImpressionState build() {
            final ImpressionState state = new ImpressionState();
            state.minDuration = minDuration;
            state.delayMs = delayMs;
            state.minRatio = minRatio;
            state.visibilityMode = visibilityMode;
            state.enabled = enabled;
            state.callback = callback;
            state.visibilityListener = visibilityListener;
            return state;
        }
    }

    // cleared by ImpressionTracker.reportImpression when nothing listens any more
    public boolean active;
    public boolean enabled;
    /**
     * Cleared only by stopTracking; it decides whether startTracking resumes the timer or starts
     * over.
     */
    public boolean started;
    public boolean listening;
    public boolean paused;
    public long minDuration;
    public long delayMs;
    public float minRatio;
    public int visibilityMode;
    public ImpressionCallback callback;
    public VisibilityCallback visibilityListener;
    public VisibilityTiming timing;

    public StopwatchTimer timer;

    private ImpressionState() {
        active = true;
        timer = new StopwatchTimer();
    }

    /**
     * Becomes false once reportImpression clears active, or between the tracker's onPause and
     * onResume.
     */
    public final boolean isActive() {
        return active && !paused;
    }

    public final void resetTiming() {
        timing = null;
    }

    private void ensureTiming() {
        if (timing == null) {
            timing = new VisibilityTiming();
            timing.startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Example: kept spans totalling 1200 ms plus a span running for 300 ms give 1500. The running
     * span counts even if it would be dropped as too short when closed.
     */
    public final long getVisibleDuration() {
        long duration = 0L;
        if (timing != null) {
            duration += timing.totalDuration;
        }
        if (timer.running) {
            duration += timer.running ? SystemClock.elapsedRealtime() - timer.lastStart: 0L;
        }
        return duration;
    }

    public final void startTracking() {
        if (started) {
            if (!timer.running) {
                timer.running = true;
                timer.lastStart = SystemClock.elapsedRealtime();
            }
            return;
        }

        // A start after construction or after stopTracking throws away earlier kept spans.
        timing = null;
        // reset the timer, then start it again
        timer.running = false;
        timer.startTime = 0L;
        timer.lastStart = 0L;
        timer.running = true;
        timer.startTime = SystemClock.elapsedRealtime();
        timer.lastStart = timer.startTime;
        started = true;
    }

    public final void stopTracking() {
        started = false;
        long duration = 0;
        if (timer.running) {
            timer.running = false;
            duration = SystemClock.elapsedRealtime() - timer.lastStart;
        }
        if (exceedsMinDuration(duration)) {
            ensureTiming();
            timing.durations.add(duration);
            timing.maxDuration = Math.max(duration, timing.maxDuration);
            timing.totalDuration += duration;
        }
    }

    /**
     * Unlike stopTracking it leaves started set, so the next startTracking only resumes the timer
     * and the kept spans survive.
     */
    public final void finishTracking() {
        long duration = 0L;
        if (timer.running) {
            timer.running = false;
            duration = SystemClock.elapsedRealtime() - timer.lastStart;
        }
        if (exceedsMinDuration(duration)) {
            ensureTiming();
            timing.durations.add(duration);
            timing.maxDuration = Math.max(duration, timing.maxDuration);
            timing.totalDuration += duration;
        }
    }

    /**
     * A negative minDuration acts as 0, and the test is strict: with 500, a 500 ms span is dropped
     * and a 501 ms span kept. A stopped timer yields 0, which is never kept.
     */
    private boolean exceedsMinDuration(long duration) {
        long min = Math.max(0L, minDuration);
        return duration > min;
    }
}
