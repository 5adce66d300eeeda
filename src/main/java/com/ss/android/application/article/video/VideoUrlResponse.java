package com.ss.android.application.article.video;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped reply; fields stay null when the JSON lacks the key.
 */
public final class VideoUrlResponse {
  @SerializedName("status")
  public String mStatus;

  @SerializedName("url")
  public String mVideoUrl;
}
