/*
 * Marker row with no fields; its class identifies it.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

public final class HeaderItem extends BaseItem {

    public HeaderItem() {
        super(null);
    }
}
