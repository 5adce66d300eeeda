/*
 * Root of the cover models, holding the article and group id, both fixed at construction.
 */
package com.ss.android.buzz.feed.component.mediacover.model;

import com.ss.android.buzz.BuzzArticle;

public abstract class MediaCoverBase {

  /**
   * Marked transient, so Java serialization leaves it out.
   */
  public final transient BuzzArticle article;
  public final long groupId;

  public MediaCoverBase(BuzzArticle article, long groupId) {
    this.article = article;
    this.groupId = groupId;
  }
}
