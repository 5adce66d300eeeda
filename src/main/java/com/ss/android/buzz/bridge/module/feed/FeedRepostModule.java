package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

/**
 * The parameter named itemId carries the annotation value "article", not "item_id".
 */
public abstract class FeedRepostModule {

  /**
   * @param context 执行上下文
   * @param itemId article
   */
  @c(a = "feed.repost", c = "ASYNC")
  public abstract void repostBridge(@b com.bytedance.sdk.bridge.model.c context,
      @d(a = "article") String itemId);
}
