/*
 * Notified by InstanceCounter for each visit it does not suppress.
 */
package com.bytedance.memory.scan;

public interface Callback2 {
    void onVisited();
}
