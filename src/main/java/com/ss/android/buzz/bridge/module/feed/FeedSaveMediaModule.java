package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

/**
 * Feed Module
 */
public abstract class FeedSaveMediaModule {

  /**
   * @param source article
   */
  @c(a = "feed.saveMedia", c = "ASYNC")
  public abstract void saveMediaBridge(@b com.bytedance.sdk.bridge.model.c context,
      @d(a = "article") String source,
      @d(a = "position") String position);
}
