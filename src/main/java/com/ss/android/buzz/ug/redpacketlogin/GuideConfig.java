package com.ss.android.buzz.ug.redpacketlogin;

import com.google.gson.annotations.SerializedName;

/**
 * 引导配置
 *
 */
public final class GuideConfig {

  /**
   * 是否开启引导
   */
  @SerializedName("enable_guide")
  public boolean enableGuide;

  /**
   * 引导文案
   * 默认为空
   */
  @SerializedName("guide_text")
  public String guideText = "";
}
