/*
 * Gson model of one playable stream exposed through StreamInfo; the first entry of urls is the
 * playback URL.
 */
package com.ss.android.application.article.video.selection;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public final class StreamEntry implements StreamInfo {

  @SerializedName("text")
  public String text;

  @Override
  public int getBitRate() {
    return bitRate;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public String getCodecType() {
    return codecType;
  }

  @Override
  public String getUrl() {
    // Returns null when urls is missing or empty.
    if (urls != null && !urls.isEmpty()) {
      return urls.get(0);
    }
    return null;
  }

  @Override
  public boolean isExpired() {
    // url_expire is in seconds and 0 means never expires: a value of 100 counts as expired once
    // the clock passes 100000 ms.
    return urlExpireTime > 0 && urlExpireTime * 1000 < System.currentTimeMillis();
  }

  @SerializedName("bit_rate")
  public int bitRate;

  @SerializedName("codec_type")
  public String codecType;

  @SerializedName("urls")
  public List<String> urls;

  @SerializedName("url_expire")
  public long urlExpireTime;

  @SerializedName("preload_size")
  public Map<Long, Long> preloadSize;
}
