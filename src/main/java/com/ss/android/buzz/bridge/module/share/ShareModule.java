/*
 * Declares three asynchronous share bridge calls for a subclass to implement: sharing an article
 * with an action type and a position, sharing it to WhatsApp, and opening the share panel. Each
 * takes the bridge context and the article as a string. The registered names come from the
 * annotations, so renaming a Java method leaves its bridge name, such as share.openSharePannel,
 * unchanged.
 */
package com.ss.android.buzz.bridge.module.share;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

public abstract class ShareModule {
  @BridgeMethod(value = "share.shareForArticle", sync = "ASYNC")
  public abstract void shareForArticle(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "article") String article, @BridgeParam(value = "action_type") String actionType,
      @BridgeParam(value = "position") String position);

  @BridgeMethod(value = "share.share2WhatsappForArticle", sync = "ASYNC")
  public abstract void share2WhatsappForArticle(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "article") String article, @BridgeParam(value = "position") String position);

  @BridgeMethod(value = "share.openSharePannel", sync = "ASYNC")
  public abstract void openSharePannel(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "article") String article, @BridgeParam(value = "position") String position);
}
