/*
 * Notifies a listener that a DoubleListItem changed.
 */
package com.ss.android.buzz.status.doublelist;

import com.ss.android.buzz.status.doublelist.item.DoubleListItem;

public interface DoubleListCallback {

    void onItemsChanged(DoubleListItem item);

}
