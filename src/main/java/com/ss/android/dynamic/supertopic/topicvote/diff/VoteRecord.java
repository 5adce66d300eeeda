/*
 * Immutable pair of an int index and a long timestamp. It has no equals or hashCode of its own, so
 * two records with the same values are still unequal.
 */
package com.ss.android.dynamic.supertopic.topicvote.diff;

public final class VoteRecord {

    public final int index;

    public final long timestamp;

    public VoteRecord(int index, long timestamp) {
        this.index = index;
        this.timestamp = timestamp;
    }
}
