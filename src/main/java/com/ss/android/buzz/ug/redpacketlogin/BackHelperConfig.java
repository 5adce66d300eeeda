/*
 * Gson-mapped back helper settings: an enable flag, an auto-hide time and a delay before showing.
 */
package com.ss.android.buzz.ug.redpacketlogin;

import com.google.gson.annotations.SerializedName;

/**
 * 返回助手配置
 *
 */
public final class BackHelperConfig {

  /**
   * 是否开启返回助手
   */
  @SerializedName("enable_back_helper")
  public boolean enableBackHelper;

  @SerializedName("auto_hide_time")
  public final long autoHideTime;

  /**
   * 延迟显示时间
   */
  @SerializedName("delay_show_time")
  public long delayShowTime;

  public BackHelperConfig() {
    // Default applied when the deserialized JSON lacks auto_hide_time.
    autoHideTime = 10L;
  }
}
