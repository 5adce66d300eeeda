package com.ss.android.buzz.ug.redpacketlogin;

import com.google.gson.annotations.SerializedName;

/**
 * 分享次数配置
 */
public final class ShareTimesConfig {

  /**
   * 今日分享次数
   */
  @SerializedName("today_share_times")
  public int todayShareTimes;

  /**
   * 分享次数的记录时间
   */
  @SerializedName("pre_share_times_record_time")
  public long preShareTimesRecordTime;

  /**
   * 上次apk分享时间
   */
  @SerializedName("pre_apk_share_time")
  public long preApkShareTime;

  /**
   * 总次数
   */
  @SerializedName("total_times")
  public int wPlanTotalTimes;
}
