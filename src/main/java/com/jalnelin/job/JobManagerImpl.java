/*
 * Schedules and cancels background jobs through FirebaseJobDispatcher, with each job keyed by a
 * string tag and run by JobDispatchService. The local pull job follows LocalPullTask's enable flag
 * and interval, and a negative delay runs the push at once instead of scheduling a job. Two
 * in-memory flags guard the cache-clean and idle cache-clean jobs. Scheduling is skipped while a
 * flag is set and cancelling is skipped while it is clear, and the mark methods clear the flags so
 * the next schedule call goes through. Each cache-clean schedule or cancel attempt reports a
 * CacheCleanEvent with its outcome, and caught exceptions go to ExceptionReporter.
 */
package com.jalnelin.job;

import android.content.Context;

import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.jalnelin.JobDispatchService;
import com.jalnelin.task.LocalPullTask;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;

import java.util.concurrent.TimeUnit;

public class JobManagerImpl implements JobManager2 {

    public static final String TAG = "JobManagerImpl";

    public Context mContext;

    // Job tags: "4" clean cache, "5" idle clean cache, "6" local pull, "7" delayed notification
    public FirebaseJobDispatcher mDispatcher;
    /**
     * True after a successful schedule of tag "4" until a successful cancel or
     * markCleanCacheJobFinished. It is kept only in memory, so a new instance starts at false.
     */
    public boolean mCacheCleanScheduled;
    /**
     * Same lifecycle as mCacheCleanScheduled, for the idle job with tag "5".
     */
    public boolean mIdleCacheCleanScheduled;

    public JobManagerImpl(final Context context) {
        mContext = context.getApplicationContext();
        // If building the dispatcher throws, the error is dropped and mDispatcher stays null.
        // Methods that check for null then return without doing anything.
        try {
            mDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        } catch (Throwable t) {
        }
    }

    @Override
    public void scheduleJobs() {
        scheduleLocalPullTask();
    }

    @Override
    public void cancelGcmJob() {

    }

    @Override
    public void cancelRefreshTokenJob() {

    }

    @Override
    public void cancelLocalPullTask() {
        if (mDispatcher == null) {
            return;
        }
        try {
            // Cancels by tag. A failure is reported but not rethrown, so callers such as
            // scheduleLocalPullTask carry on.
            mDispatcher.cancel("6");
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void cancelNotifyDelayShowJob() {
        if (mDispatcher == null) {
            return;
        }
        try {
            mDispatcher.cancel("7");
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void scheduleGcmHeartBeatJob() {

    }

    @Override
    public void scheduleRefreshTokenJob() {

    }

    @Override
    public void scheduleLocalPullTask() {
        if (mDispatcher == null) {
            return;
        }
        try {
            // When local push is disabled, any pending tag "6" job is cancelled instead of being
            // rescheduled.
            if (!LocalPullTask.isEnableToLocalPush()) {
                cancelLocalPullTask();
                return;
            }
            long intervalMs = LocalPullTask.getInterval();
            // The interval is passed on as a delay in milliseconds. Any exception in this path is
            // swallowed without a report.
            scheduleLocalPullTask(intervalMs);
        } catch (Throwable t) {

        }
    }

    @Override
    public void scheduleLocalPullTask(long delayMs) {
        try {

            // If LocalPullTask reports another run in progress for this delay, the existing job is
            // left untouched.
            if (LocalPullTask.isAnotherIsRunning(delayMs)) {
                return;
            }

            // Any pending tag "6" job is cancelled before anything else, so the immediate-push
            // branch below also leaves no job behind.
            cancelLocalPullTask();
            // Only a negative delay pushes immediately. A delay of 0 still schedules a job whose
            // window opens at 0 seconds.
            if (delayMs < 0) {
                LocalPullTask.immediateLocalPush(BaseApplication.getInstance());
                return;
            }
            // The window is built in whole seconds, so milliseconds are truncated. For example,
            // 7,200,500 ms becomes 7200 s, giving a window from 7200 to 21600 s, four hours wide.
            long delayS = TimeUnit.MILLISECONDS.toSeconds(delayMs);
            Job.Builder builder = mDispatcher.newJobBuilder()
                    .setService(JobDispatchService.class);
            builder.setTag("6");
            builder.setReplaceCurrent(true);
            builder.setLifetime(2);
            //触发任务的时间窗口
            builder.setTrigger(Trigger.executionWindow((int) delayS, (int) (delayS + TimeUnit.HOURS.toSeconds(4))));
            // Recurring, so after each run the dispatcher schedules the job again with the same
            // window.
            builder.setRecurring(true);
            Job job = builder
                    .addConstraint(2)
                    .build();
            mDispatcher.schedule(job);
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }

    }

    @Override
    public void scheduleNotifyDelayShowJob(final long delayS) {
        try {
            // Any pending tag "7" job is cancelled before the replacement is built.
            cancelNotifyDelayShowJob();
            // Converting seconds to seconds leaves the value unchanged, so a delayS of 60 gives a
            // window from 60 to 14460 s.
            long delay = TimeUnit.SECONDS.toSeconds(delayS);
            Job.Builder builder = mDispatcher.newJobBuilder()
                    .setService(JobDispatchService.class);
            builder.setTag("7");
            builder.setReplaceCurrent(true);
            builder.setLifetime(2);
            //触发任务的时间窗口
            builder.setTrigger(Trigger.executionWindow((int) delay, (int) (delay + TimeUnit.HOURS.toSeconds(4))));
            builder.setRecurring(true);
            Job job = builder
                    .build();
            mDispatcher.schedule(job);
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void cancelCleanCacheJob() {
        // Skips the dispatcher call when this instance has no record of a scheduled tag "4" job,
        // even if one is still pending from an earlier process.
        if (mDispatcher == null || !mCacheCleanScheduled) {
            return;
        }

        try {
            // A cancel result of 0 counts as success. Any other result keeps the flag set, so a
            // later cancel tries again and scheduleCleanCacheJob keeps returning early.
            boolean success = mDispatcher.cancel("4") == 0;
            mCacheCleanScheduled = success ? false : true;

            EventReporter.report(mContext, new AppEvents.CacheCleanEvent(
                    "Job Dispatcher", "Cancel Schedule", success));

        } catch (Throwable t) {
            // An exception leaves the flag unchanged and is reported as a failed cancel.
            EventReporter.report(mContext, new AppEvents.CacheCleanEvent(
                    "Job Dispatcher", "Cancel Schedule", false));
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void cancelIdleCleanCacheJob() {
        if (mDispatcher == null || !mIdleCacheCleanScheduled) {
            return;
        }

        try {
            // Same result handling as cancelCleanCacheJob, applied to tag "5".
            boolean success = mDispatcher.cancel("5") == 0;
            mIdleCacheCleanScheduled = success ? false : true;

            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Dispatcher Idle", "Cancel Schedule",
                            success));

        } catch (Throwable t) {
            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Dispatcher Idle", "Cancel Schedule", false));
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void scheduleCleanCacheJob() {
        // A set flag means this instance already scheduled tag "4", so the call returns without
        // touching the dispatcher.
        if (mDispatcher == null || mCacheCleanScheduled) {
            return;
        }

        try {
            Job.Builder builder = mDispatcher.newJobBuilder();
            builder.setLifetime(2);
            builder = builder.setService(JobDispatchService.class);
            builder.setTag("4");
            // With replace-current off, a pending tag "4" job is kept rather than replaced by this
            // one.
            builder.setReplaceCurrent(false);
            //触发任务的时间窗口
            builder.setTrigger(Trigger.executionWindow(JobModel.getInstance().getMinAutoCleanDelaySeconds(),
                    JobModel.getInstance().getMaxAutoCleanDelaySeconds()));
            // One-off job with no setRecurring call. Its window runs from JobModel's minimum to
            // its maximum auto-clean delay, both in seconds.
            Job job = builder
                    .build();

            // A schedule result of 0 counts as success. The path cleaner runs whether or not
            // scheduling succeeded, but not when schedule throws.
            boolean success = mDispatcher.schedule(job) == 0;
            HPathCleanerManager.INSTANCE.doPathCleanIfNeed();

            // The flag mirrors the result, so a failed schedule lets the next call try again.
            mCacheCleanScheduled = success;

            EventReporter.report(mContext, new AppEvents.CacheCleanEvent(
                    "Job Dispatcher", "Start Schedule", success));

        } catch (Throwable t) {
            EventReporter.report(mContext, new AppEvents.CacheCleanEvent(
                    "Job Dispatcher", "Start Schedule", false));
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void scheduleIdleCleanCacheJob() {
        if (mDispatcher == null || mIdleCacheCleanScheduled) {
            return;
        }

        try {
            Job.Builder builder = mDispatcher.newJobBuilder();
            builder.setLifetime(2);
            builder = builder.setService(JobDispatchService.class);
            builder.setTag("5");
            // Unlike tag "4", no trigger window is set here, and two constraints are added.
            Job job = builder
                    .addConstraint(4)
                    .addConstraint(2)
                    .build();

            boolean success = mDispatcher.schedule(job) == 0;

            mIdleCacheCleanScheduled = success;

            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Dispatcher Idle", "Start Schedule",
                            success));

        } catch (Throwable t) {
            EventReporter.report(mContext,
                    new AppEvents.CacheCleanEvent("Job Dispatcher Idle", "Start Schedule",
                            false));
            ExceptionReporter.reportException(t);
        }
    }

    @Override
    public void markCleanCacheJobFinished() {
        // Only the flag is cleared; no dispatcher call is made. The next scheduleCleanCacheJob
        // call can then schedule tag "4" again.
        mCacheCleanScheduled = false;
    }

    @Override
    public void markIdleCleanCacheFinished() {
        // Lets the next scheduleIdleCleanCacheJob call schedule tag "5" again.
        mIdleCacheCleanScheduled = false;
    }
}
