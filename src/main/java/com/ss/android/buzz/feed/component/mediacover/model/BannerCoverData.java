/*
 * Banner cover data with no article: the constructor always passes a null article.
 */
package com.ss.android.buzz.feed.component.mediacover.model;

import com.ss.android.buzz.BzImage;

public final class BannerCoverData extends MediaCoverModel {

  public BannerCoverData(long groupId, long itemId, BzImage image) {
    super(groupId, itemId, image, null);
  }
}
