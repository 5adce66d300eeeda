package com.bytedance.memory.model;

/** Whether an object on a leak trace is expected to be reachable. */
public enum ReachAbility {
    REACHABLE,
    UNREACHABLE,
    UNKNOWN;

    /** Tells, for one element of a trace, whether its object should still be reachable. */
    public interface Checker {
        ReachAbility check(LeakTraceElement element);
    }
}
