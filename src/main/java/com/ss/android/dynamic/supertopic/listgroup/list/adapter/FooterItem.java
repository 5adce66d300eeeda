/*
 * Marker row with no fields; its class is its whole meaning.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

public final class FooterItem extends BaseItem {

    public FooterItem() {
        super(null);
    }
}
