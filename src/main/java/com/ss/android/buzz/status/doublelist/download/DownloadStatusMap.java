/*
 * Maps FILEDOWNLOADSTATUS ordinals to switch case numbers for the video download status.
 */
package com.ss.android.buzz.status.doublelist.download;

import com.ss.android.application.article.video.api.IVideoDownloadUtils;

/**
 * Switch lookup table from FILEDOWNLOADSTATUS ordinals to case indices.
 */
public final class DownloadStatusMap {
    public static final int[] $SwitchMap$com$ss$android$application$article$video$api$IVideoDownloadUtils$FILEDOWNLOADSTATUS = new int[IVideoDownloadUtils.FILEDOWNLOADSTATUS.values().length];

    static {
        // Only FULL_DOWNLOAD gets case 1; every other status reads 0 and goes to the default
        // branch.
        $SwitchMap$com$ss$android$application$article$video$api$IVideoDownloadUtils$FILEDOWNLOADSTATUS[IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD.ordinal()] = 1;
    }
}
