/*
 * Gson model of one video: identity, source site and type, size, duration, referer rules, degrade
 * info and the playable streams. fromJson is the entry point that also derives the transient
 * sourceType from the type string through parseSourceType, and isNativeEncrypt and isGif read that
 * derived value. urlListProvider adapts urlList to the StreamList interface that stream selectors
 * consume.
 */
package com.ss.android.application.article.video;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ss.android.application.article.video.selection.StreamEntry;
import com.ss.android.application.article.video.selection.StreamInfo;
import com.ss.android.application.article.video.selection.StreamList;
import com.ss.android.utils.GsonProvider;

import java.util.ArrayList;
import java.util.List;

public class VideoModel2 {
  static final String TYPE_YOUTUBE = "youtube";
  static final String TYPE_YOUTUBE_LEECH = "youtube_leech";
  static final String TYPE_FACEBOOK = "facebook";
  static final String TYPE_GIF = "gif";
  static final String TYPE_NATIVE = "native";
  static final String TYPE_YOUTUBE_PS = "youtube_ps";
  static final String TYPE_NATIVE_ENCRYPT = "native_encrypt";
  static final String TYPE_GIF_ENCRYPT = "gif_encrypt";
  static final String TYPE_LEECH = "leech";
  static final String TYPE_DAILYMOTION = "dailymotion";

  /**
   * Codes returned by parseSourceType, one per type string above in the same order; 0 stands for a
   * missing or unrecognised type.
   */
  static final int SOURCE_TYPE_UNKNOWN = 0;
  static final int SOURCE_TYPE_YOUTUBE = 1;
  static final int SOURCE_TYPE_YOUTUBE_LEECH = 2;
  static final int SOURCE_TYPE_FACEBOOK = 3;
  static final int SOURCE_TYPE_GIF = 4;
  static final int SOURCE_TYPE_NATIVE = 5;
  static final int SOURCE_TYPE_YOUTUBE_PS = 6;
  static final int SOURCE_TYPE_NATIVE_ENCRYPT = 7;
  static final int SOURCE_TYPE_GIF_ENCRYPT = 8;
  static final int SOURCE_TYPE_LEECH = 9;
  static final int SOURCE_TYPE_DAILYMOTION = 10;

  @SerializedName("id")
  public String id;

  // video_share_download_url
  @SerializedName("video_share_download_url")
  public String videoShareDownloadUrl;

  @SerializedName("site")
  public String site;

  @SerializedName("extra")
  public ExtraInfo extra = new ExtraInfo();

  @SerializedName("type")
  public String type;

  // 由type解析出的来源类型
  public transient int sourceType;

  @SerializedName("codec_type")
  public String codec;

  @SerializedName("width")
  public int width;

  @SerializedName("height")
  public int height;

  @SerializedName("duration")
  public double duration;

  @SerializedName("referer_vars")
  public SiteParseRules refer;

  @SerializedName("title")
  public String title;

  @SerializedName("description")
  public String description;

  /**
   * Stays 1 when the JSON has no auto_play key, because Gson builds the object through the no-arg
   * constructor and keeps initializer values.
   */
  @SerializedName("auto_play")
  public int autoPlay = 1;

  @SerializedName("degrade")
  public VideoUrlDescriptor degrade;

  @SerializedName("cdn_url")
  public String cdnUrl;

  @SerializedName("list_play")
  public boolean listPlay;

  @SerializedName("landscape_enabled")
  public boolean landscapeEnable;   // 是否开启横屏

  /**
   * Starts as an empty list, so it is not null when url_list is absent from the JSON.
   */
  @SerializedName("url_list")
  public List<StreamEntry> urlList = new ArrayList<>();

  /**
   * getStreams reads the urlList field on every call, so a list assigned to urlList later is seen
   * by the provider too.
   */
  public StreamList urlListProvider = new StreamList() {
    @Override
    public List<? extends StreamInfo> getStreams() {
      return urlList;
    }
  };

  /**
   * A video that can be played or preloaded: it has an id.
   */
  public final boolean isValid() {
    return id != null && !id.isEmpty();
  }

  public final boolean isNativeEncrypt() {
    return sourceType == VideoModel2.SOURCE_TYPE_NATIVE_ENCRYPT;
  }

  public final boolean isGif() {
    // Plain and encrypted GIF sources both count.
    return sourceType == VideoModel2.SOURCE_TYPE_GIF || sourceType == VideoModel2.SOURCE_TYPE_GIF_ENCRYPT;
  }

  public static VideoModel2 fromJson(String json) {
    // Gson skips transient fields, so sourceType would stay 0 without this assignment.
    VideoModel2 model = GsonProvider.getGson().fromJson(json, VideoModel2.class);
    model.sourceType = parseSourceType(model.type);
    return model;
  }

  /**
   * Matching is exact and case-sensitive: "gif_encrypt" gives 8, while "GIF", null or "" give 0.
   */
  public static int parseSourceType(String urlsType) {
    if (!TextUtils.isEmpty(urlsType)) {
      if (urlsType.equals(TYPE_YOUTUBE)) {
        return SOURCE_TYPE_YOUTUBE;
      } else if (urlsType.equals(TYPE_YOUTUBE_LEECH)) {
        return SOURCE_TYPE_YOUTUBE_LEECH;
      } else if (urlsType.equals(TYPE_FACEBOOK)) {
        return SOURCE_TYPE_FACEBOOK;
      } else if (urlsType.equals(TYPE_GIF)) {
        return SOURCE_TYPE_GIF;
      } else if (urlsType.equals(TYPE_NATIVE)) {
        return SOURCE_TYPE_NATIVE;
      } else if (urlsType.equals(TYPE_YOUTUBE_PS)) {
        return SOURCE_TYPE_YOUTUBE_PS;
      } else if (urlsType.equals(TYPE_NATIVE_ENCRYPT)) {
        return SOURCE_TYPE_NATIVE_ENCRYPT;
      } else if (urlsType.equals(TYPE_GIF_ENCRYPT)) {
        return SOURCE_TYPE_GIF_ENCRYPT;
      } else if (urlsType.equals(TYPE_LEECH)) {
        return SOURCE_TYPE_LEECH;
      } else if (urlsType.equals(TYPE_DAILYMOTION)) {
        return SOURCE_TYPE_DAILYMOTION;
      }
    }
    return SOURCE_TYPE_UNKNOWN;
  }

  /**
   * Contents of the JSON extra object; model.extra keeps its empty default when the key is absent.
   */
  public static final class ExtraInfo {
    @SerializedName("origin")
    public String origin;

    @SerializedName("rule")
    public String rule;
  }
}
