package com.ss.android.buzz.feed.framework;

import com.ss.android.buzz.feed.data.CardListItem;
import com.ss.android.utils.ui.ItemDiffCallback;

/**
 * Diff callback for CardListItem adding no behaviour beyond its parent.
 */
public final class FeedDataStore extends ItemDiffCallback<CardListItem> {

    public FeedDataStore() {
        // parent constructor with its default arguments
        super();
    }
}
