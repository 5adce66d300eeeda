package com.ss.android.buzz.ug.feed.repo;

import java.util.List;

import kotlinx.coroutines.Deferred;

import com.ss.android.buzz.ug.banner.UgBannerInfo;

/**
 * A interface for feed data source.
 */
public interface FeedItemsSource {

  /**
   * Load feed data items.
   */
  Deferred<List<UgBannerInfo>> fetchItems();
}
