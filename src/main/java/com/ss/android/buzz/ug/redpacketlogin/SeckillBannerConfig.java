package com.ss.android.buzz.ug.redpacketlogin;

import com.google.gson.annotations.SerializedName;

/**
 * 秒杀入口配置
 *
 */
public final class SeckillBannerConfig {

  /**
   * 是否开启预加载
   */
  @SerializedName("enable_preload")
  public boolean enablePreload;

  /**
   * 是否开启秒杀入口开关
   */
  @SerializedName("enable_seckill_banner")
  public boolean enableSeckillBanner;

  /**
   * 自定义本地时间
   * 默认为0
   */
  @SerializedName("fake_local_time")
  public long fakeLocalTime;

  /**
   * bg_url 背景图片
   * 默认为空
   */
  @SerializedName("bg_url")
  public String bgUrl = "";

  /**
   * clock_url时钟图片
   * 默认为空
   */
  @SerializedName("clock_url")
  public String clockUrl = "";

  /**
   * go_url按钮图片
   * 默认为空
   */
  @SerializedName("go_url")
  public String goUrl = "";
}
