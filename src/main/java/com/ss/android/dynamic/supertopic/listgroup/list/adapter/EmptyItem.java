/*
 * Marker row that carries no fields; only its class sets it apart.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

public final class EmptyItem extends BaseItem {

    public EmptyItem() {
        super(null);
    }
}
