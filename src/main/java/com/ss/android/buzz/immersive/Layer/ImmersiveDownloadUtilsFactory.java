package com.ss.android.buzz.immersive.Layer;

import com.ss.android.application.article.video.api.IVideoDownloadUtils;
import com.ss.android.buzz.videodowload.VideoDownloadManager;

public final class ImmersiveDownloadUtilsFactory {

  /**
   * Each call gives a new instance with its own service binding and download state. The download
   * utils stand twice, as VideoDownloadUtils and VideoDownloadManager; the fuller
   * VideoDownloadManager is the one built.
   */
  public static IVideoDownloadUtils create() {
    return new VideoDownloadManager();
  }
}
