/*
 * Lookup table from FeedType ordinal to a small case number, filled once during class
 * initialisation so code can switch on an int instead of on the enum.
 */
package com.bytedance.i18n.business.service.feed2;

import com.bytedance.i18n.business.service.feed.FeedType;

public final class FeedTypeMapper {
  // Indexed by FeedType ordinal; 0 marks a feed type without its own case.
  public static final int[] FEED_TYPE_SWITCH_MAP = new int[FeedType.values().length];

  static {
    // Cases run from 1 to 11 in this order, so FEED_TYPE_SWITCH_MAP[FeedType.MAIN_FEED.ordinal()]
    // gives 11 and any FeedType not listed reads 0. Since the array is sized from
    // FeedType.values(), every ordinal is a valid index.
    FEED_TYPE_SWITCH_MAP[FeedType.POST_FEED.ordinal()] = 1;
    FEED_TYPE_SWITCH_MAP[FeedType.SAVED_FEED.ordinal()] = 2;
    FEED_TYPE_SWITCH_MAP[FeedType.GROUP_FEED.ordinal()] = 3;
    FEED_TYPE_SWITCH_MAP[FeedType.SEARCH_FEED.ordinal()] = 4;
    FEED_TYPE_SWITCH_MAP[FeedType.POPULAR_FEED.ordinal()] = 5;
    FEED_TYPE_SWITCH_MAP[FeedType.FOLLOW_FEED.ordinal()] = 6;
    FEED_TYPE_SWITCH_MAP[FeedType.SECOND_CATEGORY_FEED.ordinal()] = 7;
    FEED_TYPE_SWITCH_MAP[FeedType.POI_FEED_V1.ordinal()] = 8;
    FEED_TYPE_SWITCH_MAP[FeedType.TOPIC_DETAIL_FEED_V2.ordinal()] = 9;
    FEED_TYPE_SWITCH_MAP[FeedType.UGC_CHALLENGE_DETAIL_FEED.ordinal()] = 10;
    FEED_TYPE_SWITCH_MAP[FeedType.MAIN_FEED.ordinal()] = 11;
  }
}
