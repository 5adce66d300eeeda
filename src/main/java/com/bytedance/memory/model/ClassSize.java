/*
 * Mutable serializable pair of a class name and a byte total, filled through its setters; the long
 * size keeps totals above int range.
 */
package com.bytedance.memory.model;

import java.io.Serializable;

/** How many bytes the instances of a class retain, summed. */
public final class ClassSize implements Serializable {
    private String className;
    private long size;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Gives "ClassSize <name> <size>", with "null" for an unset name.
        return "ClassSize " + className + " " + size;
    }
}
