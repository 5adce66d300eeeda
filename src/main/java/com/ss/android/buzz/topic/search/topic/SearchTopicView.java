/*
 * Topic search contract: searchTopics takes a keyword, a source, an offset and limit window, a
 * nullable category id, a request id and a load-more flag. Results, errors, history and selection
 * checks go through the remaining methods.
 */
package com.ss.android.buzz.topic.search.topic;

import com.ss.android.buzz.BuzzTopic;
import com.ss.android.buzz.search.model.TopicSuggestion;

import java.util.List;

public abstract interface SearchTopicView extends SearchTopicBaseView {
  void searchTopics(String keyword, String source, int offset, int limit, Long categoryId, String requestId, boolean isLoadMore);

  void showSearchError(TopicSuggestion suggestion);

  void showSearchHistory(TopicSuggestion suggestion);

  void showTopicList(List<BuzzTopic> topics);

  boolean isTopicSelected(BuzzTopic topic);

}
