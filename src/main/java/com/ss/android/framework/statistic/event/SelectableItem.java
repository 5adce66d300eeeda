/*
 * Holds a selection flag, false by default, and an item type of 1.
 */
package com.ss.android.framework.statistic.event;

public class SelectableItem {

    public Boolean isSelect = false;

    public int mItemType = 1;

}
