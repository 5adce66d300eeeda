/*
 * Marker row carrying nothing but its type.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

public final class MoreItem extends BaseItem {
    public MoreItem() {
        super(null);
    }
}
