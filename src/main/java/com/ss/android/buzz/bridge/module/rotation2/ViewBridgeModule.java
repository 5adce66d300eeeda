package com.ss.android.buzz.bridge.module.rotation2;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

/**
 * 旋转 bridge module
 */
public abstract class ViewBridgeModule {

  /**
   * @param context 执行上下文
   * @param sensor sensor 参数
   */
  @BridgeMethod(value = "view.rotate", sync = "ASYNC")
  public abstract void rotateMethod(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context,
      @BridgeParam(value = "sensor") String sensor);
}
