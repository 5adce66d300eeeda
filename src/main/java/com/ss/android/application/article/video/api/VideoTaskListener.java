/*
 * Registered through VideoTaskRepository.addTaskListener and told when download tasks are added or
 * removed.
 */
package com.ss.android.application.article.video.api;

public interface VideoTaskListener {

    void onTaskAdded(VideoDownloadTask videoDownloadTask);

    void onTaskRemoved(VideoDownloadTask videoDownloadTask);
}
