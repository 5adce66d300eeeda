/*
 * A duration value with a hit count; equality and hashing use only the duration, so the count does
 * not affect lookups in a set or map.
 */
package com.ss.android.buzz.feed.analyse.duration;

public final class Duration {
    public long duration;
    public int count;

    public Duration(long duration) {
        this.duration = duration;
        // A new Duration starts by recording one occurrence.
        this.count = 1;
    }

    @Override
    public boolean equals(Object other) {
        // For example, Duration(5) with count 3 equals Duration(5) with count 1.
        return this == other || (other instanceof Duration && duration == ((Duration) other).duration);
    }

    @Override
    public int hashCode() {
        // Gives the same result as Long.hashCode(duration) by folding the high and low 32 bits
        // together.
        return (int) (duration ^ (duration >>> 32));
    }

    @Override
    public String toString() {
        return "Duration(" + "duration=" + duration + ", count=" + count + ")";
    }
}
