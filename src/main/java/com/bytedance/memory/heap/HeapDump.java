package com.bytedance.memory.heap;

import com.bytedance.memory.model.ExcludedRefs;
import com.bytedance.memory.model.ReachAbility;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/** A heap dump file handed to HeapAnalyzerService, with what the analysis needs to know. */
public final class HeapDump implements Serializable {
    public final File heapDumpFile;
    public final ExcludedRefs excludedRefs;
    /** Asked in order whether each object on a leak trace should be reachable. */
    public final List<Class<? extends ReachAbility.Checker>> reachAbilityInspectorClasses;
    /** Logs the analysis in detail. */
    public final boolean isDebug;

    public HeapDump(File heapDumpFile, ExcludedRefs excludedRefs,
                    List<Class<? extends ReachAbility.Checker>> reachAbilityInspectorClasses, boolean isDebug) {
        this.heapDumpFile = heapDumpFile;
        this.excludedRefs = excludedRefs;
        this.reachAbilityInspectorClasses = reachAbilityInspectorClasses;
        this.isDebug = isDebug;
    }

    @Override
    public String toString() {
        return "HeapDump{file=" + heapDumpFile + ", debug=" + isDebug + "}";
    }
}
