// Stand-in for the APM SDK's method tracer: it keeps only which scenes are active.
package com.bytedance.frameworks.apm.trace;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MethodCollector {
    /** Set when the active scenes change. */
    public static volatile boolean sceneChanged;
    public static final Set<String> activeScenes = new CopyOnWriteArraySet<>();

    private MethodCollector() {
    }
}
