/*
 * Immutable event carrying one count integer, set once in the constructor.
 */
package com.ss.android.buzz.event;

public final class CountEvent {
    public final int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
