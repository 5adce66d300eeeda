package com.ss.android.buzz.appinfo;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;

/**
 * Both methods are abstract and take only the annotated context argument.
 */
public abstract class AppInfoBridgeModule {

  @c(a = "app.dealWithPageConflict", c = "ASYNC")
  public abstract void dealWithConflict(@b com.bytedance.sdk.bridge.model.c context);

  /**
   * 获取当前状态
   */
  @c(a = "app.getState", c = "ASYNC")
  public abstract void getState(@b com.bytedance.sdk.bridge.model.c context);
}
