/*
 * Feed items source that performs no fetch and always yields null.
 */
package com.ss.android.buzz.ug.feed.repo;

import java.util.List;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.CompletableDeferredKt;

import com.ss.android.buzz.ug.banner.UgBannerInfo;

public final class EmptyFeedItemsSource implements FeedItemsSource {

  @Override
  public Deferred<List<UgBannerInfo>> fetchItems() {
    // Already completed, so await returns null immediately; callers must handle a null list.
    return (Deferred) CompletableDeferredKt.CompletableDeferred((Object) null);
  }
}
