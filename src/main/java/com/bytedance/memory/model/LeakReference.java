package com.bytedance.memory.model;

import java.io.Serializable;

/** One reference out of a heap object: a field or array entry, its name and its value. */
public final class LeakReference implements Serializable {
    public final LeakTraceElement.Type type;
    public final String name;
    public final String value;

    public LeakReference(LeakTraceElement.Type type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    /** "[3]" for an array entry, the field name otherwise. */
    public String getDisplayName() {
        return type == LeakTraceElement.Type.ARRAY_ENTRY ? "[" + name + "]" : name;
    }

    @Override
    public String toString() {
        return (type == LeakTraceElement.Type.STATIC_FIELD ? "static " : "") + getDisplayName() + " = " + value;
    }
}
