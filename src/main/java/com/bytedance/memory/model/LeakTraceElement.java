package com.bytedance.memory.model;

import java.io.Serializable;
import java.util.List;

/** One object on a path from a GC root to a leaking object, and the reference it holds on. */
public final class LeakTraceElement implements Serializable {
    /** How the element refers to the next one on the trace. */
    public enum Type {
        INSTANCE_FIELD,
        STATIC_FIELD,
        LOCAL,
        ARRAY_ENTRY
    }

    /** What kind of object holds the reference. */
    public enum Holder {
        OBJECT,
        CLASS,
        THREAD,
        ARRAY
    }

    /** The reference to the next element; null on the last one. */
    public final LeakReference reference;
    public final Holder holder;
    /** The class name, then its superclasses. */
    public final List<String> classHierarchy;
    public final String className;
    public final String extra;
    /** The known leak this reference matched, if any. */
    public final ExcludedRefs.Exclusion exclusion;
    public final List<LeakReference> fieldReferences;

    public LeakTraceElement(LeakReference reference, Holder holder, List<String> classHierarchy, String extra,
                            ExcludedRefs.Exclusion exclusion, List<LeakReference> fieldReferences) {
        this.reference = reference;
        this.holder = holder;
        this.classHierarchy = classHierarchy;
        this.className = classHierarchy.get(0);
        this.extra = extra;
        this.exclusion = exclusion;
        this.fieldReferences = fieldReferences;
    }

    /** One line: "* [static ]Class.field [extra]", underlined "~~~" where the leak may start. */
    public String toString(boolean suspect) {
        StringBuilder line = new StringBuilder("* ");
        if (reference != null && reference.type == Type.STATIC_FIELD) {
            line.append("static ");
        }
        if (holder == Holder.ARRAY || holder == Holder.THREAD) {
            line.append(holder.name().toLowerCase()).append(' ');
        }
        line.append(className);
        if (reference != null) {
            String name = reference.getDisplayName();
            line.append(name.startsWith("[") ? name : "." + name);
        }
        if (extra != null) {
            line.append(' ').append(extra);
        }
        if (exclusion != null) {
            line.append(" , matching exclusion ").append(exclusion.matching);
        }
        if (suspect) {
            line.append("\n  ~~~");
        }
        return line.toString();
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /** The line, then every reference the holder has. */
    public String toDetailedString() {
        StringBuilder detail = new StringBuilder("* ").append(holder.name().toLowerCase()).append(' ')
                .append(className).append('\n');
        for (LeakReference fieldReference : fieldReferences) {
            detail.append("|   ").append(fieldReference).append('\n');
        }
        return detail.toString();
    }
}
