/*
 * Reports whether a preload config has both a stream and images; a null config gives false.
 */
package com.ss.android.framework.retrofit.utils;

import com.ss.android.framework.retrofit.interceptor.PreloadConfig;

public final class MediaUtils {
  public static final boolean hasMedia(PreloadConfig $this$hasMedia) {
    return ($this$hasMedia != null ? $this$hasMedia.getStream() : null) != null
        && $this$hasMedia.getImages() != null;
  }
}
