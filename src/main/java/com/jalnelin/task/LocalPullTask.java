/*
 * Runs one server pull for local push messages and hands the result to the subclass hooks. execute
 * passes three gates in order: local push must be enabled, no pull may be running (the static
 * isTaskRunning flag is shared by every instance), and getInterval must report no remaining delay;
 * otherwise JobManager2 is asked to schedule a later run. When all three pass, the request is
 * posted on an io thread, the JSON reply is parsed into a LocalPushMessage, and JobModel
 * timestamps are updated. The result is then delivered on the main thread, where the message may
 * be shown, a stats event is sent, the flag is cleared and the next pull is scheduled.
 */
package com.jalnelin.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService;
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.job.JobModel;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.notify.MessageHandler;
import com.ss.android.application.app.notify.stats.PushStatsEvents;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.network.threadpool.NetworkThreads;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用于本地拉取
 */
public abstract class LocalPullTask {

    /**
     * Set true just before a request is subscribed and reset to false in the subscriber's
     * onCompleted or onError; while true, execute returns without pulling and isAnotherIsRunning
     * reports it.
     */
    public static volatile boolean isTaskRunning = false;

    /**
     * Carries the parsed reply together with the request timestamps, all in seconds, so
     * sendRequestEvent can report both. badgeNumber stays 0 when the message has no readable
     * badge.
     */
    public static class LocalPushMessage {
        public String message;
        public int retryTimes;
        public long nextInterval;
        public int enableShow;
        public long lastActiveTime;
        public long lastPushReceiveTime;
        public long lastLocalPushReceiveTime;
        public long lastPullTime;
        public long clientTime;
        public long serverTime;
        public int badgeNumber;
        public String payloadType;
    }

    public void execute(final Context context) {
        if (context == null) {
            return;
        }
        if (!isEnableToLocalPush()) {
            return;
        }
        // The subclass onCompleted hook is called on this early return even though no request was
        // made.
        if (LocalPullTask.isTaskRunning) {
            onCompleted();
            return;
        }
        long millSeconds = getInterval();
        // A positive value means the next pull is not due yet, so only a later run is scheduled.
        if (millSeconds > 0) {
            ServiceRegistry.getFirstOrNull(JobManager2.class).scheduleLocalPullTask();
            onCompleted();
            return;
        }
        // Set before subscribing so that a second execute arriving during the network call returns
        // at the check above.
        LocalPullTask.isTaskRunning = true;
        Observable<LocalPushMessage> observable = Observable.create(new Observable.OnSubscribe<LocalPushMessage>() {
            @Override
            public void call(Subscriber<? super LocalPushMessage> subscriber) {
                try {
                    Map<String, Object> params = new HashMap();
                    JobModel jobModel = JobModel.getInstance();
                    SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                    long activeTime = preferences.getLong("key_active_time", 0);
                    long activeTime2 = preferences.getLong("key_enter_foreground_time", 0);
                    long lastActiveTime = activeTime;
                    // Uses the later of the two stored times, e.g. active 1000 and foreground 2000
                    // gives 2000; on a tie the foreground time is used.
                    if (activeTime2 >= activeTime) {
                        lastActiveTime = activeTime2;
                    }
                    long lastPushReceiveTime = jobModel.mLastPushReceiveTime.getTypedValue();
                    long lastPullTime = jobModel.mLastLocalPullTime.getTypedValue().longValue();
                    long lastLocalPushReceiveTime = jobModel.mLastLocalPushReceiveTime.getTypedValue();
                    // All timestamps are sent to the server in seconds, while JobModel stores them
                    // in milliseconds.
                    long clientTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    lastActiveTime = TimeUnit.MILLISECONDS.toSeconds(lastActiveTime);
                    lastPushReceiveTime = TimeUnit.MILLISECONDS.toSeconds(lastPushReceiveTime);
                    lastPullTime = TimeUnit.MILLISECONDS.toSeconds(lastPullTime);
                    lastLocalPushReceiveTime = TimeUnit.MILLISECONDS.toSeconds(lastLocalPushReceiveTime);
                    params.put("last_active_time", Long.valueOf(lastActiveTime));
                    params.put("last_push_receive_time", Long.valueOf(lastPushReceiveTime));
                    params.put("last_pull_time", Long.valueOf(lastPullTime));
                    params.put("last_local_push_receive_time", Long.valueOf(lastLocalPushReceiveTime));
                    params.put("client_time", Long.valueOf(clientTime));
                    // current_time is added only when debug mode and the internal test flag are
                    // both on.
                    if (ServiceRegistry.getFirstOrNull(DebugService.class).isDebugModeEnabled() &&
                            ServiceRegistry.getFirstOrNull(AppInfoService.class).isInternalTest()) {
                        params.put("current_time", Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())));
                    }
                    // Recorded before the request is sent, so a failed request still counts as a
                    // pull and getInterval measures the next delay from this moment.
                    jobModel.mLastLocalPullTime.setValue(System.currentTimeMillis());

                    String localPushMessage = ServiceRegistry.getFirstOrNull(NetClient.class).executePost(params);
                    LocalPushMessage message = new LocalPushMessage();
                    // An empty body is turned into a LocalPushException, which sendRequestEvent
                    // reports as api_result_error.
                    if (TextUtils.isEmpty(localPushMessage)) {

                        throw new LocalPushException("Empty Response");
                    } else {

                        JSONObject json = new JSONObject(localPushMessage);
                        String error = json.optString("message");
                        // A top-level "message" equal to "error" marks a failed reply even when it
                        // was parsed without trouble.
                        if ("error".equals(error)) {
                            throw new LocalPushException("Error Response");
                        }
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            throw new LocalPushException("Empty Data");
                        }
                        String msg = data.optString("message");
                        int retryTimes = data.optInt("retry_times");
                        // Falls back to the default pull interval when the reply has no
                        // next_schedule_duration; getInterval later reads the stored value as
                        // seconds.
                        long nextInterval = data.optLong("next_schedule_duration", jobModel.mDefaultLocalPullInterval.getTypedValue().longValue());
                        // Defaults to 1, so the message is shown unless the server sends 0 or
                        // less.
                        int enableShow = data.optInt("enable_show", 1);
                        // server_time is read from the top-level object, not from data.
                        long serverTime = json.optInt("server_time", 0);
                        String payloadType = data.optString("payload_type");
                        jobModel.mEnableShowMessage.setValue(enableShow);

                        message.message = msg;
                        message.retryTimes = retryTimes;
                        message.nextInterval = nextInterval;
                        message.enableShow = enableShow;
                        message.lastActiveTime = lastActiveTime;
                        message.lastPushReceiveTime = lastPushReceiveTime;
                        message.lastPullTime = lastPullTime;
                        message.lastLocalPushReceiveTime = lastLocalPushReceiveTime;
                        message.clientTime = clientTime;
                        message.serverTime = serverTime;
                        message.payloadType = payloadType;
                        // If msg is not JSON or has no "extra" object, the exception is swallowed
                        // and badgeNumber keeps 0; a missing "badge" key gives -1.
                        try {
                            JSONObject msgJson = new JSONObject(msg);
                            JSONObject pushExtra = msgJson.optJSONObject("extra");
                            int badgeNumber = pushExtra.optInt("badge", -1);
                            message.badgeNumber = badgeNumber;
                        } catch (Exception e) {
                        }

                        jobModel.mNextLocalPullDuration.setValue(nextInterval);
                    }
                    subscriber.onNext(message);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Runs on the main thread because of observeOn. On success it receives onNext followed by
        // onCompleted; on any exception from the request it receives only onError.
        Subscriber<LocalPushMessage> subscriber = new Subscriber<LocalPushMessage>() {
            @Override
            public void onCompleted() {
                try {
                    LocalPullTask.this.onCompleted();
                    // The running flag is cleared after the subclass hook, and the next pull is
                    // scheduled from the duration saved during parsing.
                    LocalPullTask.isTaskRunning = false;

                    ServiceRegistry.getFirstOrNull(JobManager2.class).scheduleLocalPullTask();
                } catch (Throwable e) {
                }
            }

            @Override
            public void onError(Throwable received_e) {
                LocalPullTask.this.onError(received_e);
                try {
                    JobModel jobModel = JobModel.getInstance();
                    // Passes the default retry interval and the current time to JobModel, and then
                    // schedules the next attempt.
                    jobModel.setLocalPullParams(jobModel.mDefaultRetryInterval.getTypedValue(), System.currentTimeMillis());
                    sendRequestEvent(null, false, received_e);
                    LocalPullTask.isTaskRunning = false;

                    ServiceRegistry.getFirstOrNull(JobManager2.class).scheduleLocalPullTask();
                } catch (Throwable e) {
                    ExceptionReporter.reportException(e);
                }
            }

            @Override
            public void onNext(LocalPushMessage object) {
                // The request always emits a non-null message, so this check only protects against
                // a direct call with null.
                if (object == null) {
                    return;
                }
                String localPushMessage = object.message;
                if (!TextUtils.isEmpty(localPushMessage)) {
                    try {
                        // The receive time is stored only for a non-empty message; it is sent as
                        // last_local_push_receive_time on the next request.
                        JobModel.getInstance().mLastLocalPushReceiveTime.setValue(System.currentTimeMillis());
                        if (object.enableShow > 0) {
                            MessageHandler.handlePushType(context, 1, localPushMessage,
                                    5,
                                    ServiceRegistry.getFirstOrNull(BadgeManager.class).getLocalPullJson());
                        }
                        LocalPullTask.this.onNext(localPushMessage);
                    } catch (Exception e) {
                        ExceptionReporter.reportException(e);
                    }
                }
                // The success event is sent even when the message is empty.
                sendRequestEvent(object, true, null);
            }
        };
        observable.subscribe(subscriber);
    }

    /**
     * Error type is chosen by exception class, and later checks override earlier ones: any
     * exception gives api_post_error, LocalPushException gives api_result_error, JSONException
     * gives other_error. A failure with null e leaves both error fields null. Without a message,
     * only the stored next pull duration is reported.
     */
    public static void sendRequestEvent(LocalPushMessage message, boolean isSuccess, Throwable e) {
        try {
            PushStatsEvents.LocalPushRequestEvent event = new PushStatsEvents.LocalPushRequestEvent();
            String errorType = null;
            String message2 = null;
            if (!isSuccess) {
                if (e != null) {
                    errorType = "api_post_error";
                    if (e instanceof LocalPushException) {
                        errorType = "api_result_error";
                    }
                    if (e instanceof JSONException) {
                        errorType = "other_error";
                    }
                    message2 = e.getMessage();
                }
            }
            event.mErrorMessage = message2;
            event.mErrorType = errorType;

            event.mIsSuccess = isSuccess ? 1 : 0;
            if (message != null) {
                event.mNextSchedultInterval = message.nextInterval;
                event.mEnableShow = message.enableShow;
                event.mPayloadType = message.payloadType;
                event.mBadgeNumber = message.badgeNumber;

                event.mLastActiveTime = message.lastActiveTime;
                event.mLastPushReceiveTime = message.lastPushReceiveTime;
                event.mLastLocalPushReceiveTime = message.lastLocalPushReceiveTime;
                event.mLastPullTime = message.lastPullTime;
                event.mClientTime = message.clientTime;
                event.mServerTime = message.serverTime;
            } else {
                event.mNextSchedultInterval = JobModel.getInstance().mNextLocalPullDuration.getTypedValue();
            }

            EventReporter.report(BaseApplication.getInstance(), event);
        } catch (Throwable w) {
            ExceptionReporter.reportException(w);
        }
    }

    /**
     * Marks a reply that arrived but was empty or flagged as an error, so it can be told apart
     * from transport and JSON failures.
     */
    public static class LocalPushException extends Exception {
        public LocalPushException(String st) {
            super(st);
        }
    }

    /**
     * Both the JobModel switch and the push status from PushStatusManager must be on.
     */
    public static boolean isEnableToLocalPush() {
        return JobModel.getInstance().mEnableLocalPull.getTypedValue() &&
                ServiceRegistry.getFirstOrNull(PushStatusManager.class).isPushEnable(BaseApplication.getInstance());
    }

    /**
     * Reports the current switch, first interval and retry interval from JobModel as a status
     * event.
     */
    public static void sendStatusEvent() {
        try {
            JobModel jobModel = JobModel.getInstance();
            PushStatsEvents.LocalPushStatusEvent event = new PushStatsEvents.LocalPushStatusEvent();
            event.mEnable = jobModel.mEnableLocalPull.getTypedValue() ? 1 : 0;
            event.mFirstInterval = jobModel.mDefaultLocalPullInterval.getTypedValue();
            event.mRetryInterval = jobModel.mDefaultRetryInterval.getTypedValue();
            EventReporter.report(BaseApplication.getInstance(), event);
        } catch (Throwable e) {
            ExceptionReporter.reportException(e);
        }
    }

    /**
     * Returns the milliseconds left until the next pull; zero or less means it is due. Example:
     * next duration 1800 s and last pull 600,000 ms ago gives 1,800,000 − 600,000 = 1,200,000 ms.
     */
    public static long getInterval() {
        JobModel jobModel = new JobModel();
        long lastLocalPullTime = jobModel.mLastLocalPullTime.getTypedValue();
        long nextLocalPullDuration = jobModel.mNextLocalPullDuration.getTypedValue();
        long lastPushInitTime = jobModel.mFirstLastPushInitTime.getTypedValue();
        // The first call stores the current time, so before any pull the default interval is
        // counted from that first call.
        if (lastPushInitTime <= 0) {
            lastPushInitTime = System.currentTimeMillis();
            jobModel.mFirstLastPushInitTime.setValue(lastPushInitTime);
        }
        long millSeconds;
        long now = System.currentTimeMillis();

        if (lastLocalPullTime <= 0) {
            millSeconds = TimeUnit.SECONDS.toMillis(jobModel.mDefaultLocalPullInterval.getTypedValue())
                    - (now - lastPushInitTime);
        } else {
            millSeconds = TimeUnit.SECONDS.toMillis(nextLocalPullDuration)
                    - (now - lastLocalPullTime);
        }

        try {
            if (ServiceRegistry.getFirstOrNull(DebugService.class).isDebugModeEnabled() &&
                    ServiceRegistry.getFirstOrNull(AppInfoService.class).isInternalTest()) {
                // In debug internal-test mode the wait is divided to shorten testing, e.g.
                // 1,200,000 / 10 = 120,000 ms. Any exception here leaves the undivided value.
                millSeconds = millSeconds / JobModel.getInstance().mLocalPushDebugDivisor.getTypedValue();
            }
        } catch (Exception e) {
        }
        return millSeconds;
    }

    /**
     * 对于拉取来说只使用{@link LocalPullTask#isTaskRunning}作为Task的运行状态
     */
    public static boolean isAnotherIsRunning(long secondsInterval) {
        // Returns only the shared running flag; the interval argument is not read.
        return isTaskRunning;
    }

    /**
     * Receives the raw message string on the main thread, after it has been passed to
     * MessageHandler when showing is enabled.
     */
    public abstract void onNext(String message);

    public abstract void onError(Throwable e);

    public abstract void onCompleted();

    /**
     * Starts a pull with empty hooks; the enable, running and interval gates in execute still
     * apply, so nothing may be sent.
     */
    public static void immediateLocalPush(Context context) {
        try {
            LocalPullTask task = new LocalPullTask() {

                @Override
                public void onNext(String message) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onCompleted() {

                }
            };
            task.execute(context);
        } catch (Throwable e) {
            ExceptionReporter.reportException(e);
        }


    }
}
