/*
 * Count and per-instance size for a class past InstanceCounter's cap.
 */
package com.bytedance.memory.scan;

public final class ClassStat {
    public int count;
    public long size;
    public String className;
}
