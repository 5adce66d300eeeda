// Stand-in for the APM SDK's callback for memory events (e.g. "reach_top_java").
package com.bytedance.apm;

public interface MemoryEventListener {
    void onEvent(String event);
}
