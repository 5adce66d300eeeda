package com.bytedance.memory.model;

import com.squareup.haha.perflib.Instance;

/** A step of the path search: an object, the node that led to it and the reference followed. */
public final class LeakNode {
    /** Set when the reference followed matched a known leak. */
    public final ExcludedRefs.Exclusion exclusion;
    public final Instance instance;
    public final LeakNode parent;
    public final LeakReference reference;

    public LeakNode(ExcludedRefs.Exclusion exclusion, Instance instance, LeakNode parent, LeakReference reference) {
        this.exclusion = exclusion;
        this.instance = instance;
        this.parent = parent;
        this.reference = reference;
    }
}
