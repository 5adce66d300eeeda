/*
 * A single callback through which a caller is asked to refresh the discover content.
 */
package com.ss.android.buzz.discover.state;

public interface DiscoverCallback {
    void onRefresh();
}
