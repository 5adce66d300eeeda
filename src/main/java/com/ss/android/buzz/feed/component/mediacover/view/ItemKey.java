/*
 * Immutable key that wraps a single item id in a final field.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

public final class ItemKey {

    public final long itemId;

    public ItemKey(long itemId) {
        this.itemId = itemId;
    }
}
