package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

public abstract class FeedVoteModule {

  /**
   * The parameter voteType carries the annotation value "article", and index is a String, not an
   * int.
   */
  @c(a = "feed.voteAction", c = "ASYNC")
  public abstract void voteActionBridge(@b com.bytedance.sdk.bridge.model.c context,
      @d(a = "article") String voteType,
      @d(a = "index") String index);
}
