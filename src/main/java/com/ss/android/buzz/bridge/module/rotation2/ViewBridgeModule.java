package com.ss.android.buzz.bridge.module.rotation2;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

/**
 * 旋转 bridge module
 */
public abstract class ViewBridgeModule {

  /**
   * @param context 执行上下文
   * @param sensor sensor 参数
   */
  @c(a = "view.rotate", c = "ASYNC")
  public abstract void rotateMethod(@b com.bytedance.sdk.bridge.model.c context,
      @d(a = "sensor") String sensor);
}
