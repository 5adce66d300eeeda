package com.ss.android.buzz.bridge.module.media;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

import org.json.JSONException;

/**
 * Abstract hooks for the media.* strings. Every argument except the context is declared as a
 * String, including index and isRepostArticle.
 */
public abstract class MediaModule {
  @c(a = "media.openImageViewer", c = "ASYNC")
  public abstract void openImageViewer(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "article") String article, @d(a = "isRepostArticle") String isRepostArticle,
      @d(a = "index") String index);

  @c(a = "media.openImmersive", c = "ASYNC")
  public abstract void openImmersive(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "article") String article, @d(a = "enter_from") String enterFrom,
      @d(a = "channel_id") String channelId, @d(a = "channel_name") String channelName);

  /**
   * url_list arrives as a single String, and implementations may throw JSONException.
   */
  @c(a = "media.cancelLoadingImage", c = "ASYNC")
  public abstract void cancelLoadingImage(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "url_list") String urlList) throws JSONException;
}
