/*
 * Wraps one JobManager2 and forwards each call to it, so it holds no scheduling state of its own.
 * The choice depends on Build.VERSION.SDK_INT: JobManagerImplv21 from API 21 up and JobManagerImpl
 * below that. Both are given the context from AppEnvironment.
 */
package com.jalnelin.job;

import android.content.Context;
import android.os.Build;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.ss.android.config.AppEnvironment;

/**
 * Forwards every JobManager2 call to one implementation that is chosen once, at
 * construction.
 */
public class JobManager implements JobManager2 {
    public static JobManager sInstance;

    /**
     * Final and assigned in both constructor branches, so it is set once construction returns.
     */
    public final JobManager2 mJobManager;

    public JobManager() {
        Context context = ServiceRegistry.getFirstOrNull(AppEnvironment.class).getContext();
        // LOLLIPOP is API 21, so a device on exactly API 21 gets JobManagerImplv21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mJobManager = new JobManagerImplv21(context);
        } else {
            mJobManager = new JobManagerImpl(context);
        }
    }

    @Override
    public void cancelCleanCacheJob() {
        mJobManager.cancelCleanCacheJob();
    }

    @Override
    public void cancelGcmJob() {
        mJobManager.cancelGcmJob();
    }

    @Override
    public void cancelIdleCleanCacheJob() {
        mJobManager.cancelIdleCleanCacheJob();
    }

    /**
     * This method and the notify-delay and local-pull forwards check mJobManager before calling
     * it; the other forwards call it directly.
     */
    @Override public void cancelLocalPullTask() {
        if (null != mJobManager) {
            mJobManager.cancelLocalPullTask();
        }
    }

    @Override public void cancelNotifyDelayShowJob() {
        if (null != mJobManager) {
            mJobManager.cancelNotifyDelayShowJob();
        }
    }

    @Override
    public void cancelRefreshTokenJob() {
        mJobManager.cancelRefreshTokenJob();
    }

    @Override
    public void markCleanCacheJobFinished() {
        mJobManager.markCleanCacheJobFinished();
    }

    @Override
    public void markIdleCleanCacheFinished() {
        mJobManager.markIdleCleanCacheFinished();
    }

    @Override
    public void scheduleCleanCacheJob() {
        mJobManager.scheduleCleanCacheJob();
    }

    @Override
    public void scheduleGcmHeartBeatJob() {
        mJobManager.scheduleGcmHeartBeatJob();
    }

    @Override
    public void scheduleIdleCleanCacheJob() {
        mJobManager.scheduleIdleCleanCacheJob();
    }

    @Override
    public void scheduleJobs() {
        // Forwards unchanged; which jobs scheduleJobs sets up is decided by the chosen
        // implementation.
        mJobManager.scheduleJobs();
    }

    @Override
    public void scheduleRefreshTokenJob() {
        mJobManager.scheduleRefreshTokenJob();
    }

    @Override
    public void scheduleNotifyDelayShowJob(long millisecond) {
        if (null != mJobManager) {
            mJobManager.scheduleNotifyDelayShowJob(millisecond);
        }
    }

    @Override public void scheduleLocalPullTask() {
        if (null != mJobManager) {
            mJobManager.scheduleLocalPullTask();
        }
    }

    @Override public void scheduleLocalPullTask(long triggerDelayMilliSeconds) {
        if (null != mJobManager) {
            mJobManager.scheduleLocalPullTask(triggerDelayMilliSeconds);
        }
    }
}
