/*
 * Schedules a repeating AlarmManager alarm that starts AlarmJobService. The PendingIntent is
 * rebuilt the same way for scheduling and for cancelling. scheduleJobs and scheduleGcmHeartBeatJob
 * arm the alarm once, guarded by the JobModel flag mAlarmRepeatedSeted, and cancelGcmJob cancels
 * it. The cache, token, delayed-notification and local-pull methods do nothing here.
 */
package com.jalnelin.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService;
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService;
import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.business.framework.push.service.ScheduledJobs;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.AlarmJobService;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.utils.ExceptionReporter;

import java.util.concurrent.TimeUnit;

/**
 * Alarm Clock Job Manager
 */
public class AlarmJobManager implements ScheduledJobs, JobManager2 {
    public static final String TAG = "AlarmJobManager";

    public volatile static AlarmJobManager mInstance = null;

    public AlarmManager mAlarmManager;
    public Context mContext;

    public AlarmJobManager() {
        mContext = BaseApplication.getInstance().getApplicationContext();
        try {
            // If this throws, mAlarmManager stays null; later calls then fail inside their own try
            // blocks and the exception is reported.
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable t) {

        }
    }

    private PendingIntent getAlarmWakeUpIntent() {
        Intent intent = new Intent(mContext, AlarmJobService.class);
        // Context, target service, request code 0 and flags are the same on every call, so the
        // PendingIntent built for cancelGcmJob matches the one that was scheduled.
        // FLAG_UPDATE_CURRENT reuses an existing one.
        PendingIntent pendingIntent = PendingIntent
            .getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    @Override
    public void cancelGcmJob() {
        try {
            PendingIntent pendingIntent = getAlarmWakeUpIntent();
            if (pendingIntent != null) {
                // Leaves mAlarmRepeatedSeted unchanged, so scheduleGcmHeartBeatJob will not arm
                // the alarm again while that flag stays true.
                mAlarmManager.cancel(pendingIntent);
            }
        } catch (Throwable t) {
            ExceptionReporter.report(t);
        }
    }

    private long getWakeUpInterval() {
        if (ServiceRegistry.getFirstOrNull(DebugService.class)
            .isDebugModeEnabled() && ServiceRegistry.getFirstOrNull(AppInfoService.class)
            .isInternalTest()) {
            // One minute applies only with debug mode and internal test both on. Otherwise the
            // interval comes from JobModel.FOUR_HOURS_SECONDS.
            return TimeUnit.MINUTES.toMillis(1L);
        }
        return TimeUnit.SECONDS.toMillis(JobModel.FOUR_HOURS_SECONDS);
    }

    @Override
    public void scheduleGcmHeartBeatJob() {
        try {
            JobModel jobModel = JobModel.getInstance();
            // The flag turns repeat calls into no-ops, and it is set to true even when no
            // PendingIntent was obtained.
            if (!jobModel.mAlarmRepeatedSeted.getTypedValue()) {
                PendingIntent pendingIntent = getAlarmWakeUpIntent();
                if (pendingIntent != null) {
                    long interval = getWakeUpInterval();
                    // RTC does not wake a sleeping device. The first run is one interval from now:
                    // with the 1-minute debug interval that is now plus 60000 ms, then every 60000
                    // ms. On API 19 and later setRepeating is inexact.
                    mAlarmManager
                        .setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval,
                            interval,
                            pendingIntent);
                }

                jobModel.mAlarmRepeatedSeted.setValue(true);
            }
        } catch (Throwable t) {
            ExceptionReporter.report(t);
        }
    }

    @Override
    public void scheduleJobs() {
        scheduleGcmHeartBeatJob();
    }

    /**
     * This and the cache, token, notify-delay and local-pull methods after it are empty, so
     * calling them schedules or cancels nothing.
     */
    @Override
    public void scheduleCleanCacheJob() {
    }

    @Override
    public void cancelCleanCacheJob() {
    }

    @Override
    public void scheduleIdleCleanCacheJob() {
    }

    @Override
    public void cancelIdleCleanCacheJob() {
    }

    @Override
    public void markCleanCacheJobFinished() {
    }

    @Override
    public void markIdleCleanCacheFinished() {
    }

    @Override
    public void scheduleRefreshTokenJob() {
    }

    @Override
    public void cancelRefreshTokenJob() {
    }

    @Override
    public void scheduleNotifyDelayShowJob(long millisecond) {
    }

    @Override
    public void cancelNotifyDelayShowJob() {
    }

    @Override public void scheduleLocalPullTask() {

    }

    @Override public void scheduleLocalPullTask(long triggerDelayMilliSeconds) {

    }

    @Override
    public void cancelLocalPullTask() {

    }
}
