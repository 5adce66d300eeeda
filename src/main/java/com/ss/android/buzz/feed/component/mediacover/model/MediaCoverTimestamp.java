/*
 * Mutable holder for a single timestamp, 0 until set.
 */
package com.ss.android.buzz.feed.component.mediacover.model;

public final class MediaCoverTimestamp {

  public long timestamp;
}
