/*
 * Declares two async JS bridge methods, one for page conflicts and one for state, each receiving
 * only the bridge context.
 */
package com.ss.android.buzz.appinfo;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;

public abstract class AppInfoBridgeModule {

  /**
   * The value string is the name the web side calls, and a subclass supplies the body.
   */
  @BridgeMethod(value = "app.dealWithPageConflict", sync = "ASYNC")
  public abstract void dealWithConflict(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context);

  /**
   * 获取当前状态
   */
  @BridgeMethod(value = "app.getState", sync = "ASYNC")
  public abstract void getState(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context);
}
