/*
 * Turns app and page lifecycle calls into analytics records. onPageStart and onPageEnd queue page
 * actions on the AppLog instance. onAppLaunch and onAppLeave report active and stay events, and
 * they share the static launch time, leave time and launch source. A launch counts only while
 * launchElapsedTime is 0, and onAppLeave sets it back to 0, so the two calls must alternate.
 * sendMiscLog and sendEvent pass payloads to AppLog, ServiceHost or NetworkEventLogger according
 * to a policy value or a send mode.
 */
package com.ss.android.framework.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.tracking.ReportListener;
import com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2;
import com.bytedance.i18n.business.framework.push.service.PushDataProvider;
import com.bytedance.i18n.business.framework.push.service.PushReceiver;
import com.bytedance.i18n.business.guide.service.GuideLifecycleListener;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.framework.statistic.event.AppEvents;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatisticEventUtils;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.kit.LogConfig;
import com.ss.android.utils.kit.string.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import rx.Observer;

/**
 * manage app statistics.
 */

public class AppStatistics {
    /**
     * Set once by init under the class lock, so repeated init calls do nothing.
     */
    public static volatile boolean initialized = false;

    public static final Set<String> impressionEvents = new HashSet<>();
    /**
     * The elapsedRealtime reading taken at launch; 0 means no launch is open, and onAppLaunch then
     * records a new one.
     */
    public static long launchElapsedTime;
    /**
     * Wall-clock milliseconds of the last onAppLeave in this process; it stays 0 until the first
     * leave.
     */
    public static long lastLeaveTime;
    /**
     * The launch source for the next onAppLaunch; it goes back to "Click App" after each launch.
     */
    public static String appLaunchBy = "Click App";

    static {
        impressionEvents.add("group_impression");
        impressionEvents.add("event_impression");
    }

    public static void setAppLaunchBy(String appLaunchBy) {
        AppStatistics.appLaunchBy = appLaunchBy;
    }

    /**
     * Synchronized with the flag check, so only the first call sets initialized.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    public static synchronized void clearState(Context context) {
    }


    public static void onPageStart(Context context) {
        // A context that ServiceHost reports as registered is skipped, and only Activity contexts
        // are tracked.
        if (ServiceRegistry.getFirstOrNull(ServiceHost.class).isRegistered(context)) {
            return;
        }

        final AppLog appLog;
        if (!ServiceRegistry.getFirstOrNull(ServiceHost.class).isRegistered(context) && (context instanceof Activity)) {
            appLog = AppLog.getInstance(context);
            if (appLog != null) {
                final Activity activity = (Activity) context;
                // Nothing is recorded while the AppLog instance is disabled.
                if (appLog.mEnabled) {
                    Activity ref = (appLog.mActivityRef != null) ? appLog.mActivityRef.get() : null;
                    long ts = System.currentTimeMillis();
                    // The start time and the PAGE_START action use the same timestamp, so
                    // onPageEnd can measure from it.
                    appLog.mSessionStartTime = ts;
                    // A weak reference lets the activity be collected even while it is still the
                    // tracked page.
                    appLog.mActivityRef = new WeakReference<>(activity);
                    LogConfig.isLoggable();
                    AppLog.ActionQueueItem action = new AppLog.ActionQueueItem(AppLog.ActionQueueType.PAGE_START);
                    action.timestamp = ts;
                    appLog.enqueueAction(action);
                }
            }
        }
    }

    public static void onPageEnd(Context context) {
        if (ServiceRegistry.getFirstOrNull(ServiceHost.class).isRegistered(context)) {
            return;
        }

        final AppLog appLog;
        if (!ServiceRegistry.getFirstOrNull(ServiceHost.class).isRegistered(context) && (context instanceof Activity)) {
            appLog = AppLog.getInstance(context);
            if (appLog != null) {
                final Activity activity = (Activity) context;
                if (appLog.mEnabled) {
                    String pageName = activity.getClass().getName();
                    long ts = System.currentTimeMillis();
                    Activity ref = (appLog.mActivityRef != null) ? appLog.mActivityRef.get() : null;
                    // If another activity, or none, was tracked, the stored start can't be
                    // trusted. It is set to ts - 1010 (integer 2020/2), so the duration becomes
                    // 1010 ms.
                    if (ref != activity) {
                        if (ref != null) {
                            ref.getClass().getName();
                        }
                        appLog.mSessionStartTime = ts - 2020 / 2;

                    }
                    // Clearing the reference means a second onPageEnd without a start takes the
                    // 1010 ms path above.
                    appLog.mActivityRef = null;
                    long start = appLog.mSessionStartTime;
                    long duration = ts - start;
                    // A clock step backwards or an equal timestamp gives a duration of 1 ms, never
                    // 0 or less. For example, a start of 5000 and an end of 8000 give 3000.
                    if (duration <= 0) {
                        duration = 1;
                    }
                    // Moving the start to ts makes the next measurement begin at this page end.
                    appLog.mSessionStartTime = ts;

                    LogConfig.isLoggable();
                    SessionRecord session = new SessionRecord();
                    session.pageName = pageName;
                    // startTime holds the computed duration, not a start timestamp.
                    session.startTime = duration;
                    AppLog.ActionQueueItem action = new AppLog.ActionQueueItem(AppLog.ActionQueueType.PAGE_END);
                    action.payload = session;
                    action.timestamp = ts;
                    appLog.enqueueAction(action);
                }
            }
        }
    }

    /**
     * "all_category" as the second argument matches every category. Otherwise the match is exact,
     * and category must be non-null.
     */
    public static boolean matchesCategory(String category, String supportedCategory) {
        if ("all_category".equals(supportedCategory)) {
            return true;
        }
        return category.equals(supportedCategory);
    }

    public static void onAppLaunch(final Context context, final String enterPage) {
        // Only the first call after process start, or after an onAppLeave, reports a launch. Later
        // calls do nothing.
        if (launchElapsedTime <= 0) {
            launchElapsedTime = SystemClock.elapsedRealtime();
            // Read before appLaunchBy is reset below, so the background task reports the source
            // set by setAppLaunchBy.
            final String launchBy = appLaunchBy;
            NetworkThreads.submit(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences preferences = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                    // key_active_time is written by onAppLeave, so 0 means no leave has been
                    // stored yet.
                    long activeTime = preferences.getLong("key_active_time", 0);
                    long leaveTime = System.currentTimeMillis() - lastLeaveTime;
                    // The event is sent on the first launch of the process, when no leave time is
                    // stored, or when the time since the last leave is over the PushDataProvider
                    // delay. A quick return within that delay sends nothing.
                    boolean sendEvent = lastLeaveTime == 0 || activeTime == 0 || leaveTime > ServiceRegistry.getFirstOrNull(PushDataProvider.class).getEnterLaunchPauseDelayTime() ? true : false;
                    if (sendEvent) {
                        // 打开时间间隔超过阈值，重新打开。
                        long elapsedTime = activeTime != 0 ? System.currentTimeMillis() - activeTime : 0;

                        AppEvents.AppActiveEvent activeEvent = new AppEvents.AppActiveEvent();
                        // Seconds since the stored leave time. For example, 600000 ms ago gives
                        // 600.0. With no stored time the value is 0.
                        activeEvent.mElapsedTime = elapsedTime / 1000.0;
                        activeEvent.mAppLaunchBy = launchBy;
                        activeEvent.mBadgeNumber = ServiceRegistry.getFirstOrNull(PushReceiver.class).getBadgeCount();
                        activeEvent.mEnterPage = enterPage;
                        EventReporter.report(context, activeEvent);
                        EventParams launchParam = new EventParams(AppStatistics.class.getName());
                        StatisticEventUtils.EnterLaunch launchEvent = activeEvent.buildLaunchEvent(launchParam);
                        EventReporter.report(context, launchEvent);
                        StatisticEventUtils.LaunchLog launchLog = new StatisticEventUtils.LaunchLog();
                        String method = launchEvent.mLaunchMethod;
                        if (!TextUtils.isEmpty(method)) {
                            // The launch method is mapped through LAUNCH_METHOD_MAP. An empty
                            // method, or one with no non-empty mapping, is reported as "default".
                            String adId = StatisticEventUtils.LaunchLog.LAUNCH_METHOD_MAP.get(method);
                            if (!TextUtils.isEmpty(adId)) {
                                method = adId;
                            } else {
                                method = "default";
                            }
                        } else {
                            method = "default";
                        }
                        launchLog.mLaunchMethod = method;
                        EventReporter.report(launchLog);
                        // The launch is marked before the tech event is sent, and only when the
                        // active event was sent.
                        ServiceRegistry.getFirstOrNull(AppLaunchTracker2.class).markAppLaunched();
                        ServiceRegistry.getFirstOrNull(AppLaunchTracker2.class).sendLaunchTechEvent(context);
                    }
                }
            });
            appLaunchBy = "Click App";
            GuideLifecycleListener listener = ServiceRegistry.getFirstOrNull(GuideLifecycleListener.class);
            if (listener != null) {
                listener.onGuideDismissed();
            }
        }
    }

    public static void onAppLeave(Context context, String leavePage) {
        // Without an open launch nothing is reported or stored, so a second leave does nothing.
        if (launchElapsedTime <= 0) {
            return;
        }
        lastLeaveTime = System.currentTimeMillis();
        try {
            long stayTime = SystemClock.elapsedRealtime() - launchElapsedTime;
            // Clamped so a stay is never reported as negative.
            if (stayTime < 0) {
                stayTime = 0;
            }
            AppEvents.AppStayEvent stayEvent = new AppEvents.AppStayEvent();
            // Milliseconds to seconds. For example, 4500 ms becomes 4.5.
            stayEvent.mStayTime = stayTime / 1000.0;
            stayEvent.mLeavePage = leavePage;
            EventReporter.report(context, stayEvent);
            // The flush is requested right after the stay event is queued. Any exception from
            // reporting is swallowed, so the reset and the preference write below still run.
            AppLog.getInstance(context).scheduleFlush(true);
        } catch (Exception e) {
        }
        // Reopens the gate in onAppLaunch, so the next launch is reported again.
        launchElapsedTime = 0;
        SharedPreferences preferences = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // onAppLaunch reads this timestamp to work out elapsed time and whether to send an active
        // event.
        editor.putLong("key_active_time", System.currentTimeMillis());
        editor.apply();
    }

    public static void sendMiscLog(Context context, String logType, JSONObject obj) {
        // 1：AppLog 上报；2：服务上报；3：两者都上报。
        int miscLogger = AppController.getInstance().enableMiscV3Policy;

        // Any policy value other than 1, 2 or 3 sends nothing.
        if (miscLogger == 3
                || miscLogger == 1) {
            // The AppLog path needs a live instance, a non-empty log type and a non-empty object.
            if (!AppLog.sDestroyed) {
                if (!StringUtils.isEmpty(logType) && obj != null && obj.length() > 0) {
                    AppLog appLog = AppLog.sInstance;
                    if (appLog != null) {
                        try {
                            // ReportListener gets a copy wrapped with log_type and obj. Its
                            // failure doesn't stop the queueing below.
                            if (ServiceRegistry.getFirstOrNull(ReportListener.class).isEnabled()) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("log_type", logType);
                                jsonObject.put("obj", obj);
                                ServiceRegistry.getFirstOrNull(ReportListener.class).onPayload(jsonObject);
                            }
                        } catch (Exception e) {
                        }
                        AppLog.ActionQueueItem action = new AppLog.ActionQueueItem(AppLog.ActionQueueType.SAVE_MISC_LOG);
                        action.tag = logType;
                        action.payload = obj;
                        appLog.enqueueAction(action);
                    }
                }
            }
        }
        // Independent of the AppLog branch, so value 3 reaches both.
        if (miscLogger == 3
                || miscLogger == 2) {
            ServiceRegistry.getFirstOrNull(ServiceHost.class).reportEvent(context, logType, obj);
        }
    }


    public static void sendEvent(final Context c, final String category, final String tag, final JSONObject object,
                                 long ext_value, final boolean is_ad_event, final int sendMode) {

        // A null context falls back to the application instance.
        final Context context =
                (c == null) ? BaseApplication.getInstance() : c;
        AppEvents.NetworkStatusEvent event = new AppEvents.NetworkStatusEvent();
        event.addNetworkInfo(context);

        if (AppLog.sInstance != null) {
            // The event index is taken and a flush scheduled when sendEvent is called, not when
            // the observer runs.
            event.mEventIndex = AppLog.sInstance.nextEventIndex(true);
            AppLog.sInstance.scheduleFlush(false);
        }
        event.getObservable().subscribe(new Observer<JSONObject>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONObject json) {
                // The literal is passed first, so a category of "all_category" or "AppLog" enters
                // this branch.
                if (matchesCategory("AppLog", category)) {
                    String eventName = tag;
                    if (!StringUtils.isEmpty(eventName)) {
                        // Mode 0 only queues a heartbeat and increments the cache count; the event
                        // itself is not sent. Nothing is queued while getDisableV1Send() (the
                        // disable_buzz_applog_v1_send flag) is set.
                        if (sendMode == 0
                                && !ServiceRegistry.getFirstOrNull(ServiceBridge.class).getDisableV1Send().getTypedValue()) {
                            AppLog appLog = AppLog.sInstance;
                            if (appLog != null) {
                                TimeRecord beat = new TimeRecord();
                                beat.timestamp = System.currentTimeMillis();
                                AppLog.ActionQueueItem action = new AppLog.ActionQueueItem(AppLog.ActionQueueType.HEART_BEAT);
                                action.payload = beat;
                                appLog.enqueueAction(action);
                                ServiceRegistry.getFirstOrNull(ServiceBridge.class).incrementCacheCount();
                            }
                        }
                        // Mode 1 goes to ServiceHost only, mode 2 to ServiceHost and
                        // NetworkEventLogger, and mode 3 to NetworkEventLogger only. Other modes
                        // send nothing here.
                        if (sendMode == 1) {
                            ServiceRegistry.getFirstOrNull(ServiceHost.class).sendEvent(eventName, object);
                        }
                        if (sendMode == 2) {
                            ServiceRegistry.getFirstOrNull(ServiceHost.class).sendEvent(eventName, object);
                            NetworkEventLogger.logEvent(eventName, object);
                        }
                        if (sendMode == 3) {
                            NetworkEventLogger.logEvent(eventName, object);
                        }
                    }
                }
                if (matchesCategory("Facebook", category)) {
                    StringUtils.isEmpty(tag);
                }
            }
        });
    }

}
