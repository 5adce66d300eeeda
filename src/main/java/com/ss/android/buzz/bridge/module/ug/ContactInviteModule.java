package com.ss.android.buzz.bridge.module.ug;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

/** The page's bridge that invites the contacts it picked ({"contact": [{id, name, phoneNumber}]}). */
public abstract class ContactInviteModule {
  @BridgeMethod(value = "app.inviteByContact", sync = "ASYNC")
  public abstract void inviteByContact(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "data") String data, @BridgeParam(value = "position") String position);
}
