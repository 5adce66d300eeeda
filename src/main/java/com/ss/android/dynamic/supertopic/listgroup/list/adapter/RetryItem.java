/*
 * Data-free row identified only by its type.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

public final class RetryItem extends BaseItem {

    public RetryItem() {
        super(null);
    }
}
