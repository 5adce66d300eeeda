/*
 * Gson model of a response carrying a status string and a list of stream entries under url_list.
 */
package com.ss.android.application.article.video;

import com.google.gson.annotations.SerializedName;
import com.ss.android.application.article.video.selection.StreamEntry;

import java.util.List;

public final class UrlListResponse {
  @SerializedName("status")
  public String mStatus;

  @SerializedName("url_list")
  public List<StreamEntry> mVideoUrls;
}
