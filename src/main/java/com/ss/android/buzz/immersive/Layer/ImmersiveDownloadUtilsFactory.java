package com.ss.android.buzz.immersive.Layer;

import com.ss.android.application.article.video.api.IVideoDownloadUtils;

public final class ImmersiveDownloadUtilsFactory {

  /**
   * Each call gives a new instance with its own service binding and download state.
   */
  public static IVideoDownloadUtils create() {
    return new VideoDownloadUtils();
  }
}
