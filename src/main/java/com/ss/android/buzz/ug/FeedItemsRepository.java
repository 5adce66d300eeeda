/*
 * Supplies feed banner items by starting FetchItemsTask asynchronously and handing back its
 * Deferred for the caller to await.
 */
package com.ss.android.buzz.ug;

import com.ss.android.buzz.ug.feed.repo.FeedItemsSource;
import com.ss.android.buzz.ug.banner.UgBannerInfo;
import com.ss.android.buzz.ug.repo.FetchItemsTask;
import com.ss.android.network.threadpool.ThreadPools;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

public final class FeedItemsRepository implements FeedItemsSource {

  @Override
  public Deferred<List<UgBannerInfo>> fetchItems() {
    // GlobalScope ties the job to no caller lifecycle; it runs on the API dispatcher and starts
    // immediately under DEFAULT.
    return BuildersKt.async(GlobalScope.INSTANCE, ThreadPools.getApiDispatcher(), CoroutineStart.DEFAULT,
        new FetchItemsTask());
  }

}
