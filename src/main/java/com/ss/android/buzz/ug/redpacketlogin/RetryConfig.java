package com.ss.android.buzz.ug.redpacketlogin;

import com.google.gson.annotations.SerializedName;

/**
 * 重试配置
 */
public final class RetryConfig {

  /**
   * 重试次数
   *
   * 默认3次
   */
  @SerializedName("retry_count")
  public int retryCount = 3;
}
