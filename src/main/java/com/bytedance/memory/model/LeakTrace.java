/*
 * Holds one path from a GC root to a leaked object as parallel lists of elements and their
 * expected reachability. It renders the path either fully or concisely.
 */
package com.bytedance.memory.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条完整的 GcRoot - leak path
 */
public final class LeakTrace implements Serializable {

    public final List<LeakTraceElement> elements;

    /**
     * Indexed in step with elements; toString reads it at each element's index, so it must be at
     * least as long as elements.
     */
    public final List<ReachAbility> expectedReachAbility;

    public LeakTrace(List<LeakTraceElement> elements, List<ReachAbility> expectedReachAbility) {
        this.elements = elements;
        this.expectedReachAbility = expectedReachAbility;
    }

    /**
     * @return a detailed string representation of this object.
     */
    public final String toDetailedString() {
        String result = "";
        for (LeakTraceElement element : elements) {
            // The detailed strings are joined with no separator between them.
            result += element.toDetailedString();
        }
        return result;
    }

    /**
     * @return a concise string representation of this object.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            LeakTraceElement leakTraceElement = elements.get(i);
            ReachAbility expectedReachability = expectedReachAbility.get(i);
            // Flags any UNKNOWN element and the element where a run of expected-REACHABLE ones
            // ends. For REACHABLE, REACHABLE, UNREACHABLE, only the second element is flagged.
            boolean lastElement =
                    expectedReachability == ReachAbility.UNKNOWN || (expectedReachability == ReachAbility.REACHABLE
                            && (i >= elements.size() - 1
                            || expectedReachAbility.get(i + 1) != ReachAbility.REACHABLE));
            builder.append(leakTraceElement.toString(lastElement));
            builder.append("\n");
        }
        return builder.toString();
    }
}
