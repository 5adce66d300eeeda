/*
 * Declares three asynchronous bridge calls under the app namespace for a subclass to implement.
 * app.sharePanel receives the image URL, title, text, link and activity name as strings, plus
 * use_water_mark as a boolean, the only non-string bridge parameter in these modules.
 * app.openDialog and app.openAnime take the same type and config strings and map to the
 * differently named openVoteDialog and playVoteAnim.
 */
package com.ss.android.buzz.bridge.module.topic;

import com.bytedance.sdk.bridge.annotation.BridgeContextParam;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

public abstract class TopicModule {
  @BridgeMethod(value = "app.sharePanel", sync = "ASYNC")
  public abstract void openSharePanel(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "img_url") String imgUrl, @BridgeParam(value = "title") String title,
      @BridgeParam(value = "text") String text, @BridgeParam(value = "link") String link,
      @BridgeParam(value = "use_water_mark") boolean useWaterMark,
      @BridgeParam(value = "activity_name") String activityName);

  @BridgeMethod(value = "app.openDialog", sync = "ASYNC")
  public abstract void openVoteDialog(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "type") String type, @BridgeParam(value = "config") String config);

  @BridgeMethod(value = "app.openAnime", sync = "ASYNC")
  public abstract void playVoteAnim(@BridgeContextParam com.bytedance.sdk.bridge.model.BridgeContext bridgeContext,
      @BridgeParam(value = "type") String type, @BridgeParam(value = "config") String config);
}
