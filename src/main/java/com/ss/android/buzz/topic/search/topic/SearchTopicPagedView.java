package com.ss.android.buzz.topic.search.topic;

import com.ss.android.buzz.search.mvp.SearchView;

/**
 * Adds paging, loadNextPage and refresh, on top of SearchView.
 */
public abstract interface SearchTopicPagedView<T extends SearchTopicBaseView> extends SearchView<T> {
  void loadNextPage();

  void refresh();

  kotlin.coroutines.d getCoroutineContext();

}
