package com.ss.android.buzz.bridge.module.gift2;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;

public abstract class LiveBridgeModule {

  /**
   * Takes only the context; this call declares no named parameters.
   */
  @c(a = "live.openGiftBox", c = "ASYNC")
  public abstract void openGiftBox(@b com.bytedance.sdk.bridge.model.c context);
}
