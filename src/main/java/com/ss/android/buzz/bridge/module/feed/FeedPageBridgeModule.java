/*
 * Declares the async feed.pageToDetail bridge method, which receives an article plus section, view
 * tab, entry source and category name, all as strings.
 */
package com.ss.android.buzz.bridge.module.feed;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

/**
 * Abstract, so a subclass must supply the method body.
 */
public abstract class FeedPageBridgeModule {

  /**
   * 跳转到 detail
   *
   * @param context 执行上下文
   * @param article article
   */
  @BridgeMethod(value = "feed.pageToDetail", sync = "ASYNC")
  public abstract void pageToDetailBridge(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext context,
      @BridgeParam(value = "article") String article,
      @BridgeParam(value = "section") String section,
      @BridgeParam(value = "view_tab") String viewTab,
      @BridgeParam(value = "enter_from") String enterFrom,
      @BridgeParam(value = "category_name") String categoryName);
}
