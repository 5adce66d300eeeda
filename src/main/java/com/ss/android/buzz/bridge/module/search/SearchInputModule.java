package com.ss.android.buzz.bridge.module.search;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

public abstract class SearchInputModule {
  /**
   * visible is declared as a String, not a boolean, unlike use_water_mark in TopicModule.
   */
  @c(a = "search.switchInputVisible", c = "ASYNC")
  public abstract void switchInputVisible(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "visible") String visible);
}
