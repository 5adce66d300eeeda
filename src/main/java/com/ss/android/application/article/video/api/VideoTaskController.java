/*
 * Finds download tasks by id and starts or stops them, with a variant that starts one from an
 * Activity.
 */
package com.ss.android.application.article.video.api;

import android.app.Activity;

public interface VideoTaskController {

    VideoDownloadTask findTask(String taskId);

    void startTask(VideoDownloadTask videoDownloadTask);

    void startTaskFromActivity(VideoDownloadTask videoDownloadTask, Activity activity);

    void stopTask(VideoDownloadTask videoDownloadTask);
}
