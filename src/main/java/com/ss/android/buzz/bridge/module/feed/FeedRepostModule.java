/*
 * Declares the async feed.repost bridge method, whose itemId argument is filled from the bridge's
 * "article" key.
 */
package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

/**
 * Abstract, so a subclass supplies the repost body.
 */
public abstract class FeedRepostModule {

  /**
   * @param context 执行上下文
   * @param itemId article
   */
  @BridgeMethod(value = "feed.repost", sync = "ASYNC")
  public abstract void repostBridge(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context,
      @BridgeParam(value = "article") String itemId);
}
