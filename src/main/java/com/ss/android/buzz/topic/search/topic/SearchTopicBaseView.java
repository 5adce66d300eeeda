/*
 * Extends the search presenter contract with binding to a paged view and its event parameters,
 * handling a topic click, and restoring saved state from a Bundle.
 */
package com.ss.android.buzz.topic.search.topic;

import android.os.Bundle;

import com.ss.android.buzz.BuzzTopic;
import com.ss.android.buzz.search.SearchContract;
import com.ss.android.framework.statistic.event2.EventParams;

public abstract interface SearchTopicBaseView extends SearchContract.SearchPresenter {
  void bindPresenter(SearchTopicPagedView<? extends SearchTopicBaseView> pagedView, EventParams eventParams);

  void onTopicClicked(BuzzTopic topic);

  void restoreState(Bundle state);

}
