/*
 * Media cover model for one media entry in a double list, holding its MediaInfo, feed id and
 * index.
 */
package com.ss.android.buzz.status.doublelist.item;

import com.ss.android.bean.MediaInfo;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.BzImage;
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel;

public final class DoubleListMediaItem extends MediaCoverModel {

    public final int index;
    public final MediaInfo bean;
    public final long feedId;
    /**
     * Holds -1 until something assigns it; the constructor does not set this field.
     */
    public int position = -1;

    public DoubleListMediaItem(int position, MediaInfo bean, long feedId, int index, long groupId, long itemId, BzImage image, BuzzArticle buzzArticle) {
        super(groupId, itemId, image, buzzArticle);
        this.bean = bean;
        this.feedId = feedId;
        this.index = index;
    }


}
