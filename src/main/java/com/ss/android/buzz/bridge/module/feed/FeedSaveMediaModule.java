package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

/**
 * Feed Module
 */
public abstract class FeedSaveMediaModule {

  /**
   * @param source article
   */
  @BridgeMethod(value = "feed.saveMedia", sync = "ASYNC")
  public abstract void saveMediaBridge(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context,
      @BridgeParam(value = "article") String source,
      @BridgeParam(value = "position") String position);
}
