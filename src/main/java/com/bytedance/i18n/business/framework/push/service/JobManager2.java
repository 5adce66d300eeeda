/*
 * Declares control of background jobs: each job with a schedule method also has a cancel method,
 * scheduleJobs excepted, and the two clean-cache jobs also have mark-finished calls. The delay
 * overloads take a plain long.
 */
package com.bytedance.i18n.business.framework.push.service;

/** Schedules and cancels the push, token, cache-clean and local-pull background jobs. */
public interface JobManager2 {
    void cancelCleanCacheJob();

    void cancelGcmJob();

    void cancelIdleCleanCacheJob();

    void cancelLocalPullTask();

    void cancelNotifyDelayShowJob();

    void cancelRefreshTokenJob();

    void markCleanCacheJobFinished();

    void markIdleCleanCacheFinished();

    void scheduleCleanCacheJob();

    void scheduleGcmHeartBeatJob();

    void scheduleIdleCleanCacheJob();

    void scheduleJobs();

    void scheduleLocalPullTask();

    void scheduleLocalPullTask(long delay);

    void scheduleNotifyDelayShowJob(long delay);

    void scheduleRefreshTokenJob();
}
