package com.ss.android.buzz.immersive.card;

import com.ss.android.buzz.feed.data.FeedItem;

public final class ImmersiveCard extends FeedItem {
    public ImmersiveCard() {
        // FeedItem's defaults (no impression id, behot_time 0), so every instance is built identically.
        super();
    }
}
