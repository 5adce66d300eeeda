/*
 * Data-free row; list code recognises it by its type.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

public final class ErrorItem extends BaseItem {

    public ErrorItem() {
        super(null);
    }
}
