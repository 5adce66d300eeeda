/*
 * Maps each FILEDOWNLOADSTATUS constant, by its ordinal, to an int case number.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter;

import com.ss.android.application.article.video.api.IVideoDownloadUtils;

public final class DownloadStatusMap {

  /**
   * The array is sized to the number of constants, so every ordinal is in range. Only
   * FULL_DOWNLOAD gets 1; every other entry stays 0, so a lookup for any other status yields 0.
   */
  public static final int[] $SwitchMap$com$ss$android$application$article$video$api$IVideoDownloadUtils$FILEDOWNLOADSTATUS = new int[IVideoDownloadUtils.FILEDOWNLOADSTATUS.values().length];

  static {
    $SwitchMap$com$ss$android$application$article$video$api$IVideoDownloadUtils$FILEDOWNLOADSTATUS[IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD.ordinal()] = 1;
  }
}
