package com.ss.android.application.article.video.api;

import android.app.Activity;
import android.content.Context;

import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.framework.statistic.event2.EventParams;

/**
 * Download and preload entry points for videos and articles, per-URL download status, and cache
 * upkeep (preloads, bitrate cache).
 */
public interface IVideoDownloadUtils {
    void tryDownloadVideoByUrl(Activity activity, String url, String title, EventParams eventParams, VideoCoreModel.Position position);

    void preloadVideo(Context context, BuzzArticle buzzArticle, VideoPathCallback pathCallback);

    FILEDOWNLOADSTATUS getFileDownloadStatus(String url);

    String getErrorMessage();

    String fetchVideoWithLogo(String url);

    void clearPreloads();

    void clearBitrateCache(int status);

    /**
     * State returned by getFileDownloadStatus for a URL: nothing stored, some bytes stored, or the
     * whole file.
     */
    public enum FILEDOWNLOADSTATUS {
        NONE_DOWNLOAD,
        PARTIAL_DOWNLOAD,
        FULL_DOWNLOAD
    }
}
