/*
 * Mutable serializable pair of a class name and an instance count, filled through its setters;
 * AnalysisResult and MemoryWidgetResult each keep lists of it.
 */
package com.bytedance.memory.model;

import java.io.Serializable;

/** How many instances of a class the heap holds. */
public final class ClassNumber implements Serializable {
    private String className;
    private int count;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Gives "ClassNumber <name> <count>", with "null" for an unset name.
        return "ClassNumber " + className + " " + count;
    }
}
