package com.ss.android.buzz.bridge.module.search;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

public abstract class SearchTabModule {
  /**
   * The Java method name differs from the search.switchTab string it carries.
   */
  @c(a = "search.switchTab", c = "ASYNC")
  public abstract void switchTabModuleBridge(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "search_tab") String searchTab);
}
