/*
 * Declares the async feed.followUser bridge method, which takes user id, name, status, source and
 * article as strings.
 */
package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

public abstract class FeedFollowModule {

  /**
   * Each argument is read from the bridge call by the key in its BridgeParam annotation.
   */
  @BridgeMethod(value = "feed.followUser", sync = "ASYNC")
  public abstract void followBridge(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context,
      @BridgeParam(value = "user_id") String userId,
      @BridgeParam(value = "user_name") String userName,
      @BridgeParam(value = "status") String status,
      @BridgeParam(value = "source") String source,
      @BridgeParam(value = "article") String article);
}
