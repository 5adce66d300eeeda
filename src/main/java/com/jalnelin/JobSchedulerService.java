/*
 * Platform JobScheduler service that runs work by job id: a GCM heartbeat, a token refresh, cache
 * cleaning, a local pull or a delayed show. Like JobDispatchService, it returns true from
 * onStartJob only when a task on another thread will call jobFinished later; every other path
 * returns false. Each async path copies mJobParameters into a final local first. Before work that
 * may log events, the HookRegistry listener, when set, is given this service as a context.
 * GcmWakeUpEvent reuses the alarm service's V3 event with the wake type "Gcm".
 */
package com.jalnelin;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager;
import com.bytedance.i18n.business.framework.legacy.service.imageloader.HookRegistry;
import com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2;
import com.bytedance.i18n.business.framework.push.service.PushJobService;
import com.bytedance.i18n.business.framework.push.service.GcmTokenUploader;
import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.job.JobModel;
import com.jalnelin.task.DelayShowTask;
import com.jalnelin.task.LocalPullTask;
import com.google.gson.annotations.SerializedName;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.framework.page.ConnectionStateNotifier;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.BaseEvent;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.V3Event;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.network.threadpool.SSThreadPoolProvider;
import com.ss.android.network.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobSchedulerService extends JobService {
    public static final String TAG = "JobSchedulerService";

    public JobParameters mJobParameters;

    // job ids: 1 gcm heart beat, 2 token refresh, 4 and 5 cache clean, 6 local pull, 7 delayed show
    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // Null parameters throw on getJobId and are caught here without being reported, so the
            // job just returns false.
            mJobParameters = params;
            int id = params.getJobId();
            if (id == 1) {
                return tryTriggerGcmHeartBeat();
            } else if (id == 2) {
                return tryRefreshToken();
            } else if (id == 4 || id == 5) {
                // Without a connection tryCleanCache still marks the clean job finished and
                // returns false.
                return tryCleanCache(id, this);
            } else if (id == 6) {
                return tryLocalPullTask();
            } else if (id == 7) {
                return tryNotifyDelayShow();
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks for no rescheduling when the job is stopped early.
        return false;
    }

    /**
     * Ignores null parameters and reports any exception from jobFinished, so callbacks never throw
     * from here.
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
        // Copied so the callbacks finish this job even if mJobParameters is replaced later.
        final JobParameters jobParams = mJobParameters;
        try {
            new LocalPullTask() {
                @Override
                public void onError(Throwable e) {
                    finishJob(jobParams, false);
                }

                @Override
                public void onCompleted() {
                    finishJob(jobParams, false);
                }

                @Override
                public void onNext(String s) {
                }
            }.execute(this);
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
            return false;
        }
        // True because the task callbacks finish the job; if execute throws, false ends it now.
        return true;
    }

    private boolean tryNotifyDelayShow() {
        try {
            DelayShowTask.executeJob(this);
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
        // Returns false whether or not executeJob throws.
        return false;
    }

    /**
     * Wake-up bookkeeping runs only when sendGcmHeartBeat reports success, and it runs on the
     * network thread pool. Both branches return false, so the job is done as soon as this returns
     * while the bookkeeping carries on by itself.
     */
    private boolean tryTriggerGcmHeartBeat() {
        if (ServiceRegistry.getFirstOrNull(PushJobService.class).sendGcmHeartBeat(this)) {
            NetworkThreads.execute(new Runnable() {
                @Override
                public void run() {
                    final JobModel jobModel = JobModel.getInstance();

                    // update model.
                    int wakeTimes = jobModel.mWakeTimes.getTypedValue();
                    long firstWakeUpTime = jobModel.mFirstWakeTime.getTypedValue();
                    wakeTimes++;
                    // Counter for the app-active event; it grows by one on each successful
                    // heartbeat and is not reset below.
                    final int gcmEventWakeTimes = jobModel.mGcmEventWakeTimes.getTypedValue() + 1;
                    long currentTime = System.currentTimeMillis();
                    if (firstWakeUpTime != 0) {
                        long duration = currentTime - firstWakeUpTime;
                        // Example: the window opened 13 hours ago with a stored count of 4, so the
                        // event reports 5 wakes and 13 hours in milliseconds.
                        if (duration > TimeUnit.HOURS.toMillis(12)) {
                            try {
                                HookRegistry.ContextListener contextListener = HookRegistry.listener;
                                if (contextListener != null)
                                    contextListener.onContextReady(JobSchedulerService.this);
                                GcmWakeUpEvent event = new GcmWakeUpEvent();
                                event.mWakeDuration = duration;
                                event.mWakeTimes = wakeTimes;
                                EventReporter.report(JobSchedulerService.this, event);
                                EventReporter.report(JobSchedulerService.this, event.toV3(new EventParams(JobSchedulerService.class.getName())));
                            } catch (Throwable ignore) {
                            }
                            // Unlike the alarm path, the first time goes back to 0, so the next
                            // heartbeat opens a new window at its own time; the wake that closed
                            // this window is not counted.
                            firstWakeUpTime = 0;
                            wakeTimes = 0;
                        }
                    } else {
                        firstWakeUpTime = currentTime;
                    }
                    // Saved on every heartbeat, whether or not a window closed.
                    jobModel.saveWakeUpParams(firstWakeUpTime, wakeTimes, gcmEventWakeTimes);
                    ServiceRegistry.getFirstOrNull(AppLaunchTracker2.class).sendAppActiveEvent(JobSchedulerService.this, "From GCM", gcmEventWakeTimes);
                }
            });
        } else {
            return false;
        }
        return false;
    }

    /**
     * Without a network it returns false and nothing is uploaded; otherwise it returns true and
     * the subscriber finishes the job.
     */
    private boolean tryRefreshToken() {
        final JobParameters jobParams = mJobParameters;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return false;
        }
        // upload on a background scheduler, deliver the result on the main thread
        Observable<Integer> sendSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                HookRegistry.ContextListener contextListener = HookRegistry.listener;
                if (contextListener != null)
                    contextListener.onContextReady(JobSchedulerService.this);
                // Emits the uploader's result; the subscriber below ignores the value.
                subscriber.onNext(ServiceRegistry.getFirstOrNull(GcmTokenUploader.class).uploadGcmTokenUseSdk(JobSchedulerService.this, 3, false));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(SSThreadPoolProvider.BACKGROUND_EXECUTOR)).observeOn(AndroidSchedulers.mainThread());

        // onCompleted and onError finish the job; onNext leaves it as is.
        sendSubscription.subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                finishJob(jobParams, false);
            }

            @Override
            public void onError(Throwable throwable) {
                finishJob(jobParams, false);
            }

            @Override
            public void onNext(Integer taskId) {
            }
        });
        return true;
    }

    /**
     * Same flow as the JobDispatcher version, except that no logging setup happens here and the
     * HookRegistry listener is notified on the worker thread instead.
     */
    private boolean tryCleanCache(final int jobId, final Context context) {
        final Context appContext = context.getApplicationContext();
        final JobParameters jobParams = mJobParameters;

        // The finished mark is written before the connectivity check, so it is set even when
        // offline.
        if (jobId == 4) {
            ServiceRegistry.getFirstOrNull(JobManager2.class).markCleanCacheJobFinished();
        } else if (jobId == 5) {
            ServiceRegistry.getFirstOrNull(JobManager2.class).markIdleCleanCacheFinished();
        }

        if (!ConnectionStateNotifier.INSTANCE.connected) {
            // When offline, no cleaning is done and false ends the job.
            return false;
        }

        NetworkThreads.execute(new Runnable() {
            @Override
            public void run() {
                HookRegistry.ContextListener contextListener = HookRegistry.listener;
                if (contextListener != null)
                    contextListener.onContextReady(JobSchedulerService.this);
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
                                            ? "Job Scheduler"
                                            : "Job Scheduler Idle"
                                    , "Clean End",
                                    cleanRet));
                    // The job is finished in the finally block, so it ends whether or not clearing
                    // succeeded.
                    jobFinished(jobParams, false);
                }
            }
        });
        return true;
    }


    /**
     * Legacy GCM wake-up event; toV3 copies the count and duration into the alarm service's
     * WakeUpEventV3, sets the type to "Gcm" and links this event as the origin.
     */
    public static class GcmWakeUpEvent extends BaseEvent {
        @SerializedName("Wake Times")
        public int mWakeTimes;
        @SerializedName("Wake Duration")
        public long mWakeDuration;

        @Override
        public V3Event toV3(EventParams params) {
            AlarmJobService.WakeUpEventV3 event = new AlarmJobService.WakeUpEventV3();
            event.mWakeTimes = mWakeTimes;
            event.mWakeDuration = mWakeDuration;
            event.mWakeTypes = "Gcm";
            event.mOriginEvent = this;
            return event;
        }

        @Override
        public String getTagName() {
            return "Gcm Wake Up";
        }
    }
}
