/*
 * Immutable holder for one item id, fixed at construction.
 */
package com.ss.android.buzz.immersive.view;

public final class ImmersiveItemHolder {
    public final long itemId;

    public ImmersiveItemHolder(long itemId) {
        this.itemId = itemId;
    }
}
