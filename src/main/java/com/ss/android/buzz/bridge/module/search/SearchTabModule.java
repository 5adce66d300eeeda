/*
 * Declares the asynchronous search.switchTab bridge call, which passes search_tab as a string with
 * the bridge context; the Java method name differs from the bridge name.
 */
package com.ss.android.buzz.bridge.module.search;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

public abstract class SearchTabModule {
  @BridgeMethod(value = "search.switchTab", sync = "ASYNC")
  public abstract void switchTabModuleBridge(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "search_tab") String searchTab);
}
