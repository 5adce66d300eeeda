/*
 * Keeps one process-wide mutable list of Long topic ids, created empty when the class loads.
 */
package com.ss.android.buzz.topic.data;

import java.util.ArrayList;
import java.util.List;

public final class TopicIdHolder {
  public static final List<Long> topicIds;
  public static final TopicIdHolder INSTANCE;

  static {
    topicIds = new ArrayList<>();


    INSTANCE = new TopicIdHolder();
  }
}
