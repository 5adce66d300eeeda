package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

/**
 * Besides article, four more String fields come with the call: section, view_tab, enter_from and
 * category_name.
 */
public abstract class FeedPageBridgeModule {

  /**
   * 跳转到 detail
   *
   * @param context 执行上下文
   * @param article article
   */
  @c(a = "feed.pageToDetail", c = "ASYNC")
  public abstract void pageToDetailBridge(@b com.bytedance.sdk.bridge.model.c context,
      @d(a = "article") String article,
      @d(a = "section") String section,
      @d(a = "view_tab") String viewTab,
      @d(a = "enter_from") String enterFrom,
      @d(a = "category_name") String categoryName);
}
