package com.ss.android.buzz.immersive.card;

import com.ss.android.buzz.feed.data.FeedItem;

public final class ImmersiveCard extends FeedItem {
    public ImmersiveCard() {
        // Fixed arguments (null, 0.0, 3, null), so every instance is built identically.
        super(null, 0.0d, 3, null);
    }
}
