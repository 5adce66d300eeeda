/*
 * Exposes an integer count that callers can read and overwrite.
 */
package com.ss.android.buzz.counter;

public interface Counter {
    int getCount();

    void setCount(int count);
}
