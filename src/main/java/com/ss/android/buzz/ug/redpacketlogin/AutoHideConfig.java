package com.ss.android.buzz.ug.redpacketlogin;

import com.google.gson.annotations.SerializedName;

/**
 * 自动隐藏配置
 *
 */
public final class AutoHideConfig {

  /**
   * 是否开启自动隐藏
   */
  @SerializedName("enable_auto_hide")
  public boolean enableAutoHide;

  /**
   * 自动隐藏时间
   */
  @SerializedName("auto_hide_time")
  public long autoHideTime;

  {
    //默认时间
    autoHideTime = 120 * 1000;
  }
}
