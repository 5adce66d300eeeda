package com.ss.android.buzz.ug.redpacketlogin;

import com.google.gson.annotations.SerializedName;

/**
 * feed入口配置
 *
 */
public final class FeedEntranceConfig {

  /**
   * 是否开启预加载
   */
  @SerializedName("enable_preload")
  public boolean enablePreload;

  /**
   * 是否开启feed流入口
   */
  @SerializedName("enable_feed_entrance")
  public boolean enableFeedEntrance;

  /**
   * 显示延迟时间
   *
   * 默认为0
   */
  @SerializedName("show_delay_time")
  public long showDelayTime;

  /**
   * 点击链接
   * 默认为空
   */
  @SerializedName("landing_url")
  public String landingUrl = "";

  /**
   * 图片链接
   * 默认为空
   */
  @SerializedName("img_url")
  public String imageUrl = "";

  /**
   * 自动隐藏时间
   *
   * 默认2000
   */
  @SerializedName("auto_hide_time")
  public long autoHideTime = 2000;

  /**
   * 展示引导链接
   * 默认为空
   */
  @SerializedName("guide_url")
  public String guideUrl = "";
}
