package com.bytedance.memory.model;

/** One analysed object: whether a GC root still holds it and through which trace. */
public final class AnalysisResultItem {
    public final boolean leakFound;
    /** The trace runs through a known leak. */
    public final boolean excludedLeak;
    public final String className;
    public final LeakTrace leakTrace;
    /** Bytes the leaking object retains. */
    public final long retainedHeapSize;
    public final long analysisDurationMs;
    public long totalRetainedSize;
    /** Which search found the object ("object_node", "activity_node", "bitmap_node"). */
    public String type;

    private AnalysisResultItem(boolean leakFound, boolean excludedLeak, String className, LeakTrace leakTrace,
                               long retainedHeapSize, long analysisDurationMs) {
        this.leakFound = leakFound;
        this.excludedLeak = excludedLeak;
        this.className = className;
        this.leakTrace = leakTrace;
        this.retainedHeapSize = retainedHeapSize;
        this.analysisDurationMs = analysisDurationMs;
    }

    public static AnalysisResultItem noLeak(String className, long analysisDurationMs) {
        return new AnalysisResultItem(false, false, className, null, 0, analysisDurationMs);
    }

    public static AnalysisResultItem leakDetected(boolean excludedLeak, String className, LeakTrace leakTrace,
                                                  long retainedHeapSize, long analysisDurationMs) {
        return new AnalysisResultItem(true, excludedLeak, className, leakTrace, retainedHeapSize, analysisDurationMs);
    }
}
