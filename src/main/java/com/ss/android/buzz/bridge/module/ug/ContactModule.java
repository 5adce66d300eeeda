package com.ss.android.buzz.bridge.module.ug;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;

/** The page's bridge that reads the phone's contacts (encrypted for the page). */
public abstract class ContactModule {
  @BridgeMethod(value = "app.getContact", sync = "ASYNC")
  public abstract void getContact(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext);
}
