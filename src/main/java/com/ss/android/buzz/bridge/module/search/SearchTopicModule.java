/*
 * Declares the asynchronous search.createTopic bridge call for a subclass to implement, receiving
 * the bridge context and the topic as a string.
 */
package com.ss.android.buzz.bridge.module.search;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

public abstract class SearchTopicModule {
  @BridgeMethod(value = "search.createTopic", sync = "ASYNC")
  public abstract void createTopic(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "topic") String topic);
}
