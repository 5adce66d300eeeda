/*
 * Contract for a dump step that reports readiness, runs, and reports cancellation.
 */
package com.bytedance.memory.support;

public interface DumpStrategy {

    boolean isReady();

    void run();

    @SuppressWarnings("all")
    boolean isCancelled();
}
