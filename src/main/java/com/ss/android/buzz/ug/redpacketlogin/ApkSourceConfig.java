package com.ss.android.buzz.ug.redpacketlogin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 按apk来源渠道展示引导
 *
 */
public final class ApkSourceConfig {

  /**
   * 是否显示引导
   */
  @SerializedName("can_show_guide")
  public boolean canShowGuide;

  /**
   * 展示时长
   */
  @SerializedName("show_duration")
  public long showDuration;

  /**
   * 可展示的apk来源渠道
   */
  @SerializedName("can_show_apk_source")
  public List<String> canShowApkSource;
}
