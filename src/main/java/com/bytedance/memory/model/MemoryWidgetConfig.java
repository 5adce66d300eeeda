package com.bytedance.memory.model;

import java.io.Serializable;

/**
 * Settings of the memory widget: when the Java heap counts as full, how often it is checked, and
 * how many big objects a heap analysis keeps.
 */
public final class MemoryWidgetConfig implements Serializable {
    /** Used heap / max heap at or above which the heap counts as full. */
    private final float heapFullRate;
    private final long checkIntervalMs;
    private final int numAnalyse;
    private final boolean speedUp;
    private final boolean onlyMainProcess;

    private MemoryWidgetConfig(Builder builder) {
        heapFullRate = builder.heapFullRate;
        checkIntervalMs = builder.checkIntervalMs;
        numAnalyse = builder.numAnalyse;
        speedUp = builder.speedUp;
        onlyMainProcess = builder.onlyMainProcess;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public float getHeapFullRate() {
        return heapFullRate;
    }

    public long getCheckIntervalMs() {
        return checkIntervalMs;
    }

    public int getNumAnalyse() {
        return numAnalyse;
    }

    public boolean enableSpeedUp() {
        return speedUp;
    }

    public boolean isOnlyMainProcess() {
        return onlyMainProcess;
    }

    public static final class Builder {
        private float heapFullRate = 0.9f;
        private long checkIntervalMs = 30000L;
        private int numAnalyse = 200;
        private boolean speedUp;
        private boolean onlyMainProcess = true;

        public MemoryWidgetConfig build() {
            return new MemoryWidgetConfig(this);
        }
    }
}
