package com.ss.android.buzz.bridge.module.share;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

/**
 * Every method takes the article and a position as Strings. Only shareForArticle also takes
 * action_type.
 */
public abstract class ShareModule {
  @c(a = "share.shareForArticle", c = "ASYNC")
  public abstract void shareForArticle(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "article") String article, @d(a = "action_type") String actionType,
      @d(a = "position") String position);

  /**
   * Same arguments as openSharePannel; only the annotated strings differ.
   */
  @c(a = "share.share2WhatsappForArticle", c = "ASYNC")
  public abstract void share2WhatsappForArticle(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "article") String article, @d(a = "position") String position);

  @c(a = "share.openSharePannel", c = "ASYNC")
  public abstract void openSharePannel(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "article") String article, @d(a = "position") String position);
}
