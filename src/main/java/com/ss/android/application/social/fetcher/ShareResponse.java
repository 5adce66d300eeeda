/*
 * Gson-mapped reply carrying a numeric code and the list read from "share_download_url".
 */
package com.ss.android.application.social.fetcher;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ShareResponse {
  @SerializedName("code")
  public int code;
  @SerializedName("share_download_url")
  public List<ImageDownloadInfo> downloadList;
}
