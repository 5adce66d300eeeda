/*
 * Immutable holder for one media id.
 */
package com.ss.android.buzz.feed.component.mediacover.model;

public final class MediaIdModel {

  public final long mediaId;

  public MediaIdModel(long mediaId) {
    this.mediaId = mediaId;
  }
}
