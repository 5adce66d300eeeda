/*
 * Declares one async bridge method, live.openGiftBox, which takes only the bridge context.
 */
package com.ss.android.buzz.bridge.module.gift2;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;

public abstract class LiveBridgeModule {

  @BridgeMethod(value = "live.openGiftBox", sync = "ASYNC")
  public abstract void openGiftBox(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context);
}
