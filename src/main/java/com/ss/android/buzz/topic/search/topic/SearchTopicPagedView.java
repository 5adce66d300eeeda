/*
 * Search load view that adds next-page loading, refresh, and the coroutine context for its work.
 */
package com.ss.android.buzz.topic.search.topic;

import com.ss.android.buzz.search.SearchContract;

public abstract interface SearchTopicPagedView<T extends SearchTopicBaseView> extends SearchContract.SearchLoadView<T> {
  void loadNextPage();

  void refresh();

  kotlin.coroutines.CoroutineContext getViewCoroutineContext();

}
