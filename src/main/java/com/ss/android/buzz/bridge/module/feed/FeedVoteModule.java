/*
 * Declares the async feed.voteAction bridge method with two string arguments.
 */
package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

public abstract class FeedVoteModule {

  /**
   * voteType receives the value sent under the "article" key, and index receives the value under
   * "index".
   */
  @BridgeMethod(value = "feed.voteAction", sync = "ASYNC")
  public abstract void voteActionBridge(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context,
      @BridgeParam(value = "article") String voteType,
      @BridgeParam(value = "index") String index);
}
