/*
 * Gson model of a video ad's metadata, playback URLs and tracking URL lists.
 */
package com.ss.android.application.article.buzzad.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Video data (for video advertisement). */
public final class AdVideo {
  @SerializedName("video_id")
  public String mId;

  @SerializedName("width")
  public int mWidth;

  @SerializedName("height")
  public int mHeight;

  @SerializedName("url_list")
  public List<String> mUrlList;

  @SerializedName("use_direct_url")
  public boolean mUseDirectUrl;

  /**
   * Starts as an empty list, so it stays non-null when the JSON omits play_track_url_list.
   */
  @SerializedName("play_track_url_list")
  public List<String> mPlayTrackUrlList = new ArrayList<>();

  @SerializedName("playover_track_url_list")
  public List<String> mPlayOverTrackUrlList = new ArrayList<>();

  @SerializedName("video_duration")
  public int mDuration;

  @SerializedName("img_uri")
  public String mImageUrl;

  @SerializedName("video_signature")
  public String mSignature;

  /**
   * Marked transient, so Gson skips it when parsing and when serializing.
   */
  public transient String localPath;
}
