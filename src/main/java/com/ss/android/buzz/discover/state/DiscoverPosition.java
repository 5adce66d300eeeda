/*
 * A mutable row and column pair, the value held by DiscoverState's LiveData.
 */
package com.ss.android.buzz.discover.state;

public final class DiscoverPosition {
    public int row;
    public int column;
}
