/*
 * Firebase JobDispatcher service that runs cache cleaning, a local pull or a delayed show, picked
 * by the numeric job tag. The value returned from onStartJob tells the dispatcher whether work is
 * still pending: true only when a task was handed to another thread and will call jobFinished
 * itself. mJobParameters holds the latest parameters, and each task copies them into a final local
 * before going async so its callback finishes the right job. Failures are sent to
 * ExceptionReporter instead of being thrown.
 */
package com.jalnelin;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker;
import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.JobParameters;
import com.jalnelin.task.DelayShowTask;
import com.jalnelin.task.LocalPullTask;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.framework.page.ConnectionStateNotifier;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.network.threadpool.NetworkThreads;

public class JobDispatchService extends JobService {
    public static final String TAG = "JobDispatchService";

    public JobParameters mJobParameters;

    // the job tag holds the job id: 4 and 5 clean the cache, 6 runs the local pull, 7 the delayed show
    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // A null tag or a digit string too large for an int makes a call below throw; the
            // catch reports it and the method returns false.
            if (params == null || !TextUtils.isDigitsOnly(params.getTag())) {
                return false;
            }
            mJobParameters = params;
            int id = Integer.valueOf(params.getTag());
            if (id == 4 || id == 5) {
                // Without a connection tryCleanCache still marks the clean job finished and
                // returns false.
                return tryCleanCache(id, this);
            } else if (id == 6) {
                return tryLocalPullTask();
            } else if (id == 7) {
                return tryNotifyDelayShow();
            }
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
        // Unknown ids and caught failures end here, telling the dispatcher nothing is pending.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks for no rescheduling when the job is stopped early.
        return false;
    }

    /**
     * Ignores null parameters and reports any exception from jobFinished, so task callbacks never
     * throw from here.
     */
    public void finishJob(JobParameters params, boolean needRescheduling) {
        if (params == null) {
            return;
        }
        try {
            jobFinished(params, needRescheduling);
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    private boolean tryLocalPullTask() {
        // A local copy keeps the callbacks tied to this job even if a later start overwrites
        // mJobParameters.
        final JobParameters params = mJobParameters;
        try {
            new LocalPullTask() {
                @Override
                public void onError(Throwable e) {
                    // Errors and completion both finish the job without rescheduling; onNext
                    // values are ignored.
                    finishJob(params, false);
                }

                @Override
                public void onCompleted() {
                    finishJob(params, false);
                }

                @Override
                public void onNext(String s) {
                }
            }.execute(this);
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
            return false;
        }
        // True because the task callbacks call finishJob later; if execute itself throws, false
        // ends the job now.
        return true;
    }

    private boolean tryNotifyDelayShow() {
        try {
            DelayShowTask.executeJob(this);
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
        // Returns false whether or not executeJob throws, so the job counts as done when this
        // method returns.
        return false;
    }

    private boolean tryCleanCache(final int jobId, Context context) {
        final Context appContext = context.getApplicationContext();
        final JobParameters params = mJobParameters;

        // The finished mark is written before the connectivity check, so it is set even when no
        // cleaning happens.
        if (jobId == 4) {
            ServiceRegistry.getFirstOrNull(JobManager2.class).markCleanCacheJobFinished();
        } else if (jobId == 5) {
            ServiceRegistry.getFirstOrNull(JobManager2.class).markIdleCleanCacheFinished();
        }

        // When offline, no cleaning is done and false ends the job without rescheduling.
        if (!ConnectionStateNotifier.INSTANCE.connected) {
            return false;
        }

        try {
            // Initialization failures are reported, but cleaning still goes ahead.
            AppLog.initialize(appContext);
            ServiceRegistry.getFirstOrNull(ServiceHost.class).initService(appContext);
            ServiceRegistry.getFirstOrNull(EventTracker.class).init(appContext);
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }

        // Clearing runs on the network thread pool; the true returned below keeps the job open
        // until jobFinished in the finally block.
        NetworkThreads.execute(new Runnable() {
            @Override
            public void run() {
                /*
                 * cache clear may throw exception; the clean end event is still reported
                 * and the job is finished even when clearing fails.
                 */
                boolean cleanRet = false;
                try {
                    cleanRet = ServiceRegistry.getFirstOrNull(CacheManager.class).clearCache(appContext);
                } catch (Exception e) {
                    ExceptionReporter.reportException(e);
                } finally {
                    // The label tells job 4 from job 5, and cleanRet stays false when clearCache
                    // threw.
                    EventReporter.report(appContext,
                            new AppEvents.CacheCleanEvent(
                                    jobId == 4
                                        ? "Job Dispatcher"
                                        : "Job Dispatcher Idle"
                                    , "Clean End",
                                    cleanRet));
                    jobFinished(params, false);
                }
            }
        });
        return true;
    }
}
