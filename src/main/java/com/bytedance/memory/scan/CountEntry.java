/*
 * Per-class visit count plus the id of the first visited object.
 */
package com.bytedance.memory.scan;

public final class CountEntry {
    public int count;
    public long id;
}
