/*
 * Receives dialog results: one chosen item, or a submitted item and/or item list, either possibly
 * null.
 */
package com.ss.android.application.article.dislike.ui;

import com.ss.android.framework.statistic.event.SelectableItem;

import java.util.List;

public interface DislikeCallback {

    void onItemSelected(SelectableItem selectedItem);

    void onItemsSubmitted(SelectableItem selectedItem, List<? extends SelectableItem> items);
}
