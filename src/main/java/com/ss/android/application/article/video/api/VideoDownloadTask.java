/*
 * Describes one download job: its media, progress, timing, stage and state, plus setters for id,
 * pause flag and failure count.
 */
package com.ss.android.application.article.video.api;

import com.ss.android.bean.MediaInfo;
import com.ss.android.bean.TaskState;

import java.util.ArrayList;

public interface VideoDownloadTask extends VideoEventReporter {
    MediaInfo getBean();

    int getProgress();

    int getDownloadId();

    long getStartTime();

    /**
     * Sub-tasks are typed only as reporters, so callers can report on them but not control them.
     */
    ArrayList<VideoEventReporter> getSubTasks();

    String getCodeLog();

    String getStage();

    int getFailureCount();

    boolean isPaused();

    void setPaused(boolean paused);

    TaskState getState();

    void setDownloadId(int downloadId);

    void setFailureCount(int failureCount);
}
