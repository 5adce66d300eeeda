/*
 * Declares the asynchronous search.switchInputVisible bridge call for a subclass to implement; its
 * visible flag arrives as a string beside the bridge context.
 */
package com.ss.android.buzz.bridge.module.search;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

public abstract class SearchInputModule {
  @BridgeMethod(value = "search.switchInputVisible", sync = "ASYNC")
  public abstract void switchInputVisible(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "visible") String visible);
}
