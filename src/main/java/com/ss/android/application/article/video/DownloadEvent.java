/*
 * Statistics event for a download outcome, serialized by Gson under the shown key names and logged
 * under the tag rd_base_download_event.
 */
package com.ss.android.application.article.video;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.V3Event;

public class DownloadEvent extends V3Event {
  /**
   * Copies all six values as given; the boxed types let any of them be null.
   */
  public DownloadEvent(String mediaKey, String result, String message, Integer time, Long cost, Float speed) {
    this.mediaKey = mediaKey;
    this.result = result;
    this.message = message;
    this.fail_time = time;
    this.duration_cost = cost;
    this.duration_each_second = speed;

  }

  @SerializedName("mediaKey")
  public String mediaKey;

  @SerializedName("result")
  public String result;

  @SerializedName("message")
  public String message;

  @SerializedName("fail_time")
  public Integer fail_time; // 失败次数

  @SerializedName("duration_cost")
  public Long duration_cost; // 耗时

  /**
   * Filled from the constructor's speed argument.
   */
  @SerializedName("duration_each_second")
  public Float duration_each_second;

  @Override
  public String getTagName() {
    return "rd_base_download_event";
  }
}
