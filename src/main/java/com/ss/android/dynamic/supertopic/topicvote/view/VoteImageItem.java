/*
 * Immutable vote row pairing an image with a long count. Both are fixed at construction.
 */
package com.ss.android.dynamic.supertopic.topicvote.view;

import com.ss.android.buzz.BzImage;

public final class VoteImageItem extends VoteListItem {

    public final BzImage image;

    public final long count;

    /**
     * A null image is accepted and stored as is.
     */
    public VoteImageItem(BzImage image, long count) {
        super(null);
        this.image = image;
        this.count = count;
    }
}
