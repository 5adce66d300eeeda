/*
 * Callbacks that DislikeAdapter passes to its view holders, covering toggle, untoggle, dislike or
 * click of the item at a position.
 */
package com.ss.android.application.article.dislike.ui;

import com.ss.android.framework.statistic.event.SelectableItem;

public interface ItemActionListener {
    void onItemToggle(SelectableItem item, int pos, int actionTimes);
    
    void onItemUntoggle(SelectableItem item, int pos, int actionTimes);
    
    void onItemDislike(SelectableItem item, int pos);
    
    void onItemClick(SelectableItem item, int pos);
}
