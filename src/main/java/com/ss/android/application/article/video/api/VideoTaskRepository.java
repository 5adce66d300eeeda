/*
 * Holds download tasks and their listeners; a task is submitted either from a MediaInfo with a
 * reporter and event params, or from a bare URL with an entry label and a boxed position.
 */
package com.ss.android.application.article.video.api;

import android.app.Activity;

import com.ss.android.bean.MediaInfo;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.ArrayList;

public interface VideoTaskRepository {
    ArrayList<VideoDownloadTask> getAllTasks();

    void addTaskListener(VideoTaskListener taskListener);

    void removeTaskListener(VideoTaskListener taskListener);

    void submitTask(MediaInfo mediaInfo, VideoEventReporter listener, Activity activity, EventParams page);

    void submitUrlTask(String url, Activity activity, String playEnter, Short pos);
}
