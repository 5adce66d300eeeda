/*
 * Marker type for card list entries that adds nothing to DiffItem.
 */
package com.ss.android.buzz.feed.data;

import com.ss.android.utils.ui.diff.DiffItem;

public interface CardListItem extends DiffItem {
}
