package com.ss.android.application.article.video.api;

import android.app.Activity;
import android.content.Context;

import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.framework.statistic.event2.EventParams;

/**
 * Download entry points for videos and articles, plus per-URL status and file path lookups.
 */
public interface IVideoDownloadUtils {
    void downloadVideo(Activity activity, String url, String videoId, EventParams page, VideoCoreModel.Position position);

    void downloadArticle(Context context, BuzzArticle buzzArticle, VideoPathCallback pathCallback);

    FILEDOWNLOADSTATUS getDownloadStatus(String url);

    String getDownloadDir();

    String getFilePath(String url);

    void cancelAll();

    void setProgress(int progress);

    /**
     * State returned by getDownloadStatus for a URL: nothing stored, some bytes stored, or the
     * whole file.
     */
    public enum FILEDOWNLOADSTATUS {
        NONE_DOWNLOAD,
        PARTIAL_DOWNLOAD,
        FULL_DOWNLOAD
    }
}
