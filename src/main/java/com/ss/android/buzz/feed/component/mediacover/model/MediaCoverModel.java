/*
 * Adds the cover image and item id, both fixed at construction, plus a mutable audio panel model.
 */
package com.ss.android.buzz.feed.component.mediacover.model;

import com.ss.android.buzz.BzImage;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder.AudioPanelModel;

/**
 * MediaCover通用Model
 */
public abstract class MediaCoverModel extends MediaCoverBase {

  public final BzImage image;
  public final long itemId;
  /**
   * The constructor does not set this field, so it stays null until a caller assigns it.
   */
  public AudioPanelModel audioPanelModel;

  public MediaCoverModel(long groupId, long itemId, BzImage image, BuzzArticle article) {
    super(article, groupId);
    this.itemId = itemId;
    this.image = image;
  }
}
