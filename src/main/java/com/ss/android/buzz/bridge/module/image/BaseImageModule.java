package com.ss.android.buzz.bridge.module.image;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

/** The page's image upload bridge (the id card picture of a live application). */
public abstract class BaseImageModule {
  /** from_type "0" picks and uploads a new picture, "1" shows the cached one. */
  @BridgeMethod(value = "app.openImageUploader", sync = "ASYNC")
  public abstract void openImageUploader(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "from_type") String fromType, @BridgeParam(value = "page_type") String pageType,
      @BridgeParam(value = "extra") String extra);
}
