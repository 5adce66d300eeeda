/*
 * Schedules and cancels background jobs through the platform JobScheduler, with each job
 * identified by a fixed integer id and run by JobSchedulerService. scheduleJobs sets up the
 * periodic heartbeat and refresh-token jobs, whose intervals and changed flags come from JobModel,
 * and then the local pull job. Two in-memory flags guard the cache-clean jobs: schedule returns
 * early while a flag is set, and cancel returns early while it is clear. Cache-clean attempts
 * report CacheCleanEvent outcomes. Caught exceptions mostly go to ExceptionReporter, but the local
 * pull and delayed-notification cancels swallow them.
 */
package com.jalnelin.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.jalnelin.JobSchedulerService;
import com.jalnelin.task.LocalPullTask;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class JobManagerImplv21 implements JobManager2 {

    // Job ids: 1 GCM heartbeat, 2 refresh token, 4 clean cache, 5 idle clean cache,
    // 6 local pull, 7 delayed notification
    public final String TAG = "MY_TEST";
    public Context mContext;
    public JobScheduler mJobScheduler;
    /**
     * Set after a successful schedule of id 4 and cleared by cancelCleanCacheJob or
     * markCleanCacheJobFinished. It is kept only in memory.
     */
    public boolean mCacheCleanScheduled;
    /**
     * Same lifecycle as mCacheCleanScheduled, for the idle job with id 5.
     */
    public boolean mIdleCacheCleanScheduled;

    public JobManagerImplv21(Context context) {
        mContext = context.getApplicationContext();
        // If the service lookup throws, the error is reported and mJobScheduler stays null. The
        // methods that check for null then do nothing.
        try {
            mJobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }
    /**
     * Each of these calls catches its own exceptions, so a failure in the heartbeat job does not
     * stop the refresh-token or local pull scheduling.
     */
    @Override
    public void scheduleJobs() {
        scheduleGcmHeartBeatJob();
        scheduleRefreshTokenJob();
        scheduleLocalPullTask();
    }

    @Override
    public void scheduleNotifyDelayShowJob(long delayS) {
        try {
            // Any pending id 7 job is cleared before the new delayed notification is scheduled.
            cancelNotifyDelayShowJob();

            ComponentName serviceComponent = new ComponentName(mContext, JobSchedulerService.class);
            // Id 7 matches cancelNotifyDelayShowJob. Seconds become milliseconds, so 60 gives a
            // 60000 ms minimum latency. No deadline is set, persisted jobs survive a reboot, and
            // failures are reported.
            JobInfo.Builder builder = new JobInfo.Builder(7, serviceComponent)
                    .setMinimumLatency(TimeUnit.SECONDS.toMillis(delayS))
                    .setPersisted(true);

            mJobScheduler.schedule(builder.build());
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void scheduleLocalPullTask() {
        try {
            // When local push is disabled, any pending id 6 job is cancelled instead of being
            // rescheduled.
            if (!LocalPullTask.isEnableToLocalPush()) {
                cancelLocalPullTask();
                return;
            }
            long delay = LocalPullTask.getInterval();
            // The interval goes on as a delay in milliseconds. Any exception here is dropped
            // without a report.
            scheduleLocalPullTask(delay);
        } catch (Throwable t) {

        }

    }

    @Override
    public void scheduleLocalPullTask(long delay) {
        try {
            // If LocalPullTask reports another run in progress for this delay, the existing job is
            // left untouched.
            if (LocalPullTask.isAnotherIsRunning(delay)) {
                return;
            }
            cancelLocalPullTask();
            // A delay of 0 also pushes at once here, whereas the FirebaseJobDispatcher manager
            // does so only for negative delays.
            if (delay <= 0) {
                LocalPullTask.immediateLocalPush(BaseApplication.getInstance());
                return;
            }
            ComponentName serviceComponent = new ComponentName(mContext, JobSchedulerService.class);

            // Id 6 matches cancelLocalPullTask. Converting milliseconds to milliseconds keeps the
            // value, so 7,200,000 gives a two-hour minimum latency. The job runs once, needs any
            // network, and is persisted across reboots.
            JobInfo.Builder builder = new JobInfo.Builder(6, serviceComponent)
                    .setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(delay))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true);

            mJobScheduler.schedule(builder.build());
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void markCleanCacheJobFinished() {
        // Only the flag is cleared. The next scheduleCleanCacheJob call can then schedule id 4
        // again.
        mCacheCleanScheduled = false;
    }

    @Override
    public void markIdleCleanCacheFinished() {
        // Lets the next scheduleIdleCleanCacheJob call schedule id 5 again.
        mIdleCacheCleanScheduled = false;
    }

    @Override
    public void cancelGcmJob() {
        if (mJobScheduler != null) {
            try {
                // Removes the periodic heartbeat job with id 1. scheduleGcmHeartBeatJob also calls
                // this when JobModel flags an interval change.
                mJobScheduler.cancel(1);
            } catch (Throwable t) {
                ExceptionReporter.reportException(t);
            }
        }
    }

    @Override
    public void cancelRefreshTokenJob() {
        if (mJobScheduler != null) {
            try {
                // Removes the periodic refresh-token job with id 2. scheduleRefreshTokenJob also
                // calls this when JobModel flags an interval change.
                mJobScheduler.cancel(2);
            } catch (Throwable t) {
                ExceptionReporter.reportException(t);
            }
        }
    }

    @Override
    public void cancelLocalPullTask() {
        if (mJobScheduler == null) {
            return;
        }

        try {
            // Unlike cancelGcmJob, an exception here is swallowed without a report.
            mJobScheduler.cancel(6);
        } catch (Throwable t) {

        }
    }

    @Override
    public void cancelNotifyDelayShowJob() {
        if (mJobScheduler == null) {
            return;
        }

        try {
            mJobScheduler.cancel(7);
        } catch (Throwable t) {

        }
    }

    @Override
    public void cancelCleanCacheJob() {
        // Returns early when this instance has no record of scheduling id 4, even if the system
        // still holds such a job from an earlier process.
        if (mJobScheduler == null || !mCacheCleanScheduled) {
            return;
        }

        try {
            // JobScheduler.cancel returns nothing, so the flag is cleared and success is reported
            // whenever the call does not throw.
            mJobScheduler.cancel(4);
            mCacheCleanScheduled = false;

            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Scheduler", "Cancel Schedule", true));
        } catch (Throwable t) {
            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Scheduler", "Cancel Schedule", false));
            ExceptionReporter.reportException(t);
        }

    }

    @Override
    public void cancelIdleCleanCacheJob() {
        if (mJobScheduler == null || !mIdleCacheCleanScheduled) {
            return;
        }

        try {
            // Same handling as cancelCleanCacheJob, applied to id 5.
            mJobScheduler.cancel(5);
            mIdleCacheCleanScheduled = false;

            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Scheduler Idle", "Cancel Schedule", true));
        } catch (Throwable t) {
            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Scheduler Idle", "Cancel Schedule", false));
            ExceptionReporter.reportException(t);
        }

    }

    @Override
    public void scheduleCleanCacheJob() {
        if (mJobScheduler == null || mCacheCleanScheduled) {
            return;
        }

        try {
            ComponentName serviceComponent = new ComponentName(mContext, JobSchedulerService.class);

            // Latency and deadline come from JobModel in seconds and are multiplied by 1000, so a
            // 3600 s minimum gives 3,600,000 ms. Once the deadline passes, the job runs even if
            // the network requirement is unmet.
            JobInfo.Builder builder = new JobInfo.Builder(4, serviceComponent)
                    .setMinimumLatency(JobModel.getInstance().getMinAutoCleanDelaySeconds() * 1000)
                    .setOverrideDeadline(JobModel.getInstance().getMaxAutoCleanDelaySeconds() * 1000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true);

            // JobScheduler returns RESULT_SUCCESS (1) on success and RESULT_FAILURE (0) otherwise.
            // A failure leaves the flag clear, so a later call retries.
            boolean success = mJobScheduler.schedule(builder.build()) > 0;
            mCacheCleanScheduled = success;
            // As the pre-21 manager does: the path cleaner checks the free space once scheduled.
            HPathCleanerManager.INSTANCE.doPathCleanIfNeed();

            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Scheduler", "Start Schedule", success));
        } catch (Throwable t) {
            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Scheduler", "Start Schedule", false));
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void scheduleGcmHeartBeatJob() {
        if (mJobScheduler == null) {
            return;
        }
        try {
            JobModel jobModel = JobModel.getInstance();
            // Interval in seconds from JobModel. A negative value means no heartbeat job is
            // scheduled.
            int intervalS = jobModel.mGcmWakeJobIntervalSeconds.getTypedValue();

            //in case, when the interval changed in before gcm job scheduled.
            if (jobModel.mGcmWakeJobIntervalChanged.getTypedValue()) {
                // The changed flag is cleared before cancelling, so a later call will not cancel
                // again for the same change, even if scheduling below fails.
                jobModel.mGcmWakeJobIntervalChanged.setValue(Boolean.FALSE);
                cancelGcmJob();
            }

            // This check comes after the cancel, so a change to a negative interval removes the
            // old job and schedules nothing.
            if (intervalS < 0) {
                return;
            }

            ComponentName serviceComponent = new ComponentName(mContext, JobSchedulerService.class);

            // The period is in milliseconds, so an interval of 1800 s gives 1,800,000 ms.
            // Scheduling id 1 again replaces a pending job with that id.
            JobInfo.Builder builder = new JobInfo.Builder(1, serviceComponent)
                    .setPeriodic(intervalS * 1000)
                    .setPersisted(true);

            mJobScheduler.schedule(builder.build());
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void scheduleIdleCleanCacheJob() {
        if (mJobScheduler == null || mIdleCacheCleanScheduled) {
            return;
        }

        try {
            ComponentName serviceComponent = new ComponentName(mContext, JobSchedulerService.class);

            // No latency or deadline is set. The job waits for the device to be idle and for any
            // network.
            JobInfo.Builder builder = new JobInfo.Builder(5, serviceComponent)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresDeviceIdle(true)
                    .setPersisted(true);

            // Same success test as scheduleCleanCacheJob; the flag mirrors the result.
            boolean success = mJobScheduler.schedule(builder.build()) > 0;
            mIdleCacheCleanScheduled = success;

            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Scheduler Idle", "Start Schedule", success));
        } catch (Throwable t) {
            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Scheduler Idle", "Start Schedule", false));
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void scheduleRefreshTokenJob() {
        if (mJobScheduler == null) {
            return;
        }
        try {
            JobModel jobModel = JobModel.getInstance();
            // Interval in seconds from JobModel. A negative value means no refresh-token job is
            // scheduled.
            int intervalS = jobModel.mRefreshTokenJobIntervalSeconds.getTypedValue();

            //in case, when the interval changed in before refresh token job scheduled.
            if (jobModel.mRefreshTokenJobIntervalChanged.getTypedValue()) {
                // As in scheduleGcmHeartBeatJob, the flag is cleared first, so each change cancels
                // the old id 2 job once.
                jobModel.mRefreshTokenJobIntervalChanged.setValue(Boolean.FALSE);
                cancelRefreshTokenJob();
            }

            // A change to a negative interval therefore cancels the old job and schedules nothing.
            if (intervalS < 0) {
                return;
            }

            ComponentName serviceComponent = new ComponentName(mContext, JobSchedulerService.class);

            // Same periodic conversion as the heartbeat job, so 3600 s gives 3,600,000 ms, plus a
            // requirement for any network.
            JobInfo.Builder builder = new JobInfo.Builder(2, serviceComponent)
                    .setPeriodic(intervalS * 1000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true);
            mJobScheduler.schedule(builder.build());
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }

    }

    /**
     * Reports whether a job with this id is pending. On API 24 (N) and later it uses
     * getPendingJob; older versions scan getAllPendingJobs and skip null entries. A null
     * scheduler, a null list or any exception gives false.
     */
    private boolean isJobExit(int id) {
        if (mJobScheduler == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                JobInfo jobInfo = mJobScheduler.getPendingJob(id);
                if (jobInfo != null) {
                    return true;
                }
            } else {
                List<JobInfo> jobs = mJobScheduler.getAllPendingJobs();
                if (jobs == null) {
                    return false;
                }
                for (JobInfo job : jobs) {
                    if (job == null) {
                        continue;
                    }
                    if (job.getId() == id) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
