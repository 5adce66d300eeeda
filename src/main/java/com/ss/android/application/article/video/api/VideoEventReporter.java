/*
 * Receives lifecycle reports for a download keyed by source id; cancel, failure and success also
 * carry a sub-task flag and a short retry count.
 */
package com.ss.android.application.article.video.api;

public interface VideoEventReporter {
    void reportPause(String sourceId, String from);

    void reportStart(String sourceId, String from);

    void reportCancel(String sourceId, boolean isSubTask, String from, short retryCount);

    void reportFailure(String sourceId, boolean isSubTask, String from, short retryCount);

    void reportProgress(String sourceId, int progress, String category);

    void reportSuccess(String sourceId, boolean isSubTask, String from, short retryCount);
}
