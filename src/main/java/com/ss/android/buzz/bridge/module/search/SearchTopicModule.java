package com.ss.android.buzz.bridge.module.search;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

/**
 * Declares createTopic with one String topic beside the context.
 */
public abstract class SearchTopicModule {
  @c(a = "search.createTopic", c = "ASYNC")
  public abstract void createTopic(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "topic") String topic);
}
