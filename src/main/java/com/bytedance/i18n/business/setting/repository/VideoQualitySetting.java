/*
 * Holds one string that Gson fills from the JSON key in the annotation.
 */
package com.bytedance.i18n.business.setting.repository;

import com.google.gson.annotations.SerializedName;

public final class VideoQualitySetting
{
  @SerializedName("i18n_video_download_quality")
  public String videoQuality;
}
