/*
 * Row without data, told apart from others by its class.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

public final class LoadingItem extends BaseItem {

    public LoadingItem() {
        super(null);
    }
}
