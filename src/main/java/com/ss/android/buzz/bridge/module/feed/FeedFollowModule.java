package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

public abstract class FeedFollowModule {

  /**
   * Every argument, user_id included, is declared as String; any numeric conversion is left to
   * implementations.
   */
  @c(a = "feed.followUser", c = "ASYNC")
  public abstract void followBridge(@b com.bytedance.sdk.bridge.model.c context,
      @d(a = "user_id") String userId,
      @d(a = "user_name") String userName,
      @d(a = "status") String status,
      @d(a = "source") String source,
      @d(a = "article") String article);
}
