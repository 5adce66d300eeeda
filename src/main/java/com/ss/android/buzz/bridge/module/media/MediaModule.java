/*
 * Declares the asynchronous bridge calls media.openImageViewer, media.openImmersive and
 * media.cancelLoadingImage as abstract methods for a subclass to implement. Each call gets the
 * bridge context plus named parameters. All of these parameters are strings, so values such as the
 * index or the URL list must be parsed by the implementation. Only cancelLoadingImage declares
 * that it may throw JSONException.
 */
package com.ss.android.buzz.bridge.module.media;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

import org.json.JSONException;

public abstract class MediaModule {
  @BridgeMethod(value = "media.openImageViewer", sync = "ASYNC")
  public abstract void openImageViewer(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "article") String article, @BridgeParam(value = "isRepostArticle") String isRepostArticle,
      @BridgeParam(value = "index") String index);

  @BridgeMethod(value = "media.openImmersive", sync = "ASYNC")
  public abstract void openImmersive(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "article") String article, @BridgeParam(value = "enter_from") String enterFrom,
      @BridgeParam(value = "channel_id") String channelId, @BridgeParam(value = "channel_name") String channelName);

  @BridgeMethod(value = "media.cancelLoadingImage", sync = "ASYNC")
  public abstract void cancelLoadingImage(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "url_list") String urlList) throws JSONException;
}
