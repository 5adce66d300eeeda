package com.ss.android.buzz.bridge.module.topic;

import com.bytedance.sdk.bridge.a.b;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a.d;

public abstract class TopicModule {
  /**
   * use_water_mark is the only non-String argument in these modules.
   */
  @c(a = "app.sharePanel", c = "ASYNC")
  public abstract void openSharePanel(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "img_url") String imgUrl, @d(a = "title") String title,
      @d(a = "text") String text, @d(a = "link") String link,
      @d(a = "use_water_mark") boolean useWaterMark,
      @d(a = "activity_name") String activityName);

  /**
   * The method names differ from app.openDialog and app.openAnime. Both methods take type and
   * config as Strings.
   */
  @c(a = "app.openDialog", c = "ASYNC")
  public abstract void openVoteDialog(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "type") String type, @d(a = "config") String config);

  @c(a = "app.openAnime", c = "ASYNC")
  public abstract void playVoteAnim(@b com.bytedance.sdk.bridge.model.c bridgeContext,
      @d(a = "type") String type, @d(a = "config") String config);
}
