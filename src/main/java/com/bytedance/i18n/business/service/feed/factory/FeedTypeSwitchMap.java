/*
 * Builds two lookup tables once, when the class is loaded, that turn a FeedType into a small case
 * number. Each table is an int array indexed by FeedType.ordinal(). Any type not assigned a number
 * keeps Java's default of 0, so only the listed types reach a numbered case.
 */
package com.bytedance.i18n.business.service.feed.factory;

import com.bytedance.i18n.business.service.feed.FeedType;

// Ordinal-to-case tables used by switches over FeedType.
public final class FeedTypeSwitchMap
{
  /**
   * Sized by values().length, so every ordinal is a valid index. FOLLOW_FEED maps to 1 and
   * MAIN_FEED maps to 2; every other type stays 0.
   */
  public static final int[] $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType = new int[FeedType.values().length];
  /**
   * Blank final field; the static block assigns it exactly once, before its first read.
   */
  public static final int[] $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$;

  static
  {
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType[FeedType.FOLLOW_FEED.ordinal()] = 1;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType[FeedType.MAIN_FEED.ordinal()] = 2;
    // The same FeedType can have a different number here than in the first table: FOLLOW_FEED is 7
    // here but 1 above, and MAIN_FEED is 15 here but 2 above.
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$ = new int[FeedType.values().length];
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.POST_FEED.ordinal()] = 1;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.SAVED_FEED.ordinal()] = 2;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.GROUP_FEED.ordinal()] = 3;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.GALLERY_FEED.ordinal()] = 4;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.SEARCH_FEED.ordinal()] = 5;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.POPULAR_FEED.ordinal()] = 6;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.FOLLOW_FEED.ordinal()] = 7;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.SECOND_CATEGORY_FEED.ordinal()] = 8;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.POI_FEED_V1.ordinal()] = 9;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.TOPIC_DETAIL_FEED_V2.ordinal()] = 10;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.UGC_CHALLENGE_DETAIL_FEED.ordinal()] = 11;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.CONFIGURABLE_H5_FEED.ordinal()] = 12;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.STATUS_SINGLE_LIST_FEED.ordinal()] = 13;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.STATUS_DOUBLE_LIST_FEED.ordinal()] = 14;
    $SwitchMap$com$bytedance$i18n$business$service$feed$FeedType$[FeedType.MAIN_FEED.ordinal()] = 15;
  }
}
