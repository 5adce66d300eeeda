/*
 * Marker row with no data of its own; its class alone identifies it in the list.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

public final class DividerItem extends BaseItem {

    public DividerItem() {
        super(null);
    }
}
