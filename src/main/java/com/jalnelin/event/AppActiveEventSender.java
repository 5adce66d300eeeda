/*
 * Records app launches and launch times in JobModel, and reports two analytics events. One is a
 * launch_tech event describing the network stack, installed dynamic modules and CPU ABIs. The
 * other is an app_current_active event carrying wake-up counters, push status, launch count and
 * active duration. That second event is throttled: sendAppActiveEvent reads the last send time
 * from JobModel and drops calls inside getInterval of it. After a send attempt it clears
 * JobModel's active-event parameters with the current time and calls onLaunch on each registered
 * listener. It also starts ScreenStateEventHelper's screen on/off report.
 */
package com.jalnelin.event;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService;
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientConfig;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker;
import com.bytedance.i18n.business.framework.push.service.AppLaunchListener;
import com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2;
import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.job.JobModel;
import com.google.gson.annotations.SerializedName;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.V3Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppActiveEventSender implements AppLaunchTracker2 {
    public static final String TAG = "AppActiveEventSender";
    /**
     * A plain ArrayList with no locking; duplicates are kept and each copy is notified. A listener
     * must not register or unregister from inside onLaunch, because the for-each in
     * dispatchEventSend fails on concurrent modification.
     */
    public List<AppLaunchListener> sListeners = new ArrayList<>();

    /**
     * Runs only at the end of the three-argument sendAppActiveEvent, after JobModel is cleared,
     * including when building or reporting the event threw.
     */
    private void dispatchEventSend() {
        for (AppLaunchListener listener : sListeners) {
            listener.onLaunch();
        }
    }

    @Override
    public void markAppLaunched() {
        JobModel jobModel = JobModel.getInstance();
        // The count stored here is what the next app_current_active event reports as launch_times.
        int launchTimes = jobModel.mLaunchTimes.getTypedValue();
        jobModel.mLaunchTimes.setValue(launchTimes + 1);
    }

    /**
     * Four minutes (240000 ms) applies only when debug mode and internal test are both on.
     * Otherwise JobModel.ONE_HOUR_SECONDS is converted to milliseconds.
     */
    public static long getInterval() {
        if (ServiceRegistry.getFirstOrNull(DebugService.class).isDebugModeEnabled()
            && ServiceRegistry.getFirstOrNull(AppInfoService.class).isInternalTest()) {
            return TimeUnit.MINUTES.toMillis(4L);
        }
        return TimeUnit.SECONDS.toMillis(JobModel.ONE_HOUR_SECONDS);
    }

    @Override
    public void registerListener(AppLaunchListener listener) {
        if (listener == null) {
            return;
        }
        sListeners.add(listener);
    }

    public void unregisterListener(AppLaunchListener listener) {
        if (listener == null) {
            return;
        }
        // remove drops only the first matching entry, so a listener added twice stays registered
        // once.
        sListeners.remove(listener);
    }

    @Override
    public void markAppLaunchTime(long currentTimeMillis) {
        // Zero or negative times are ignored and the previous value stays; active_duration is
        // later measured from this stored value.
        if (currentTimeMillis > 0) {
            JobModel.getInstance().mLastAppActiveTime.setValue(currentTimeMillis);
        }
    }

    @Override
    public void sendLaunchTechEvent(Context context) {
        // client_time is the wall-clock time when the fields are filled.
        LuanchTechEvent event = new LuanchTechEvent();
        event.mNetSdkType = ServiceRegistry.getFirstOrNull(NetClientConfig.class).getNetSdkType();
        event.mInstallDynamicModules = DynamicFeatureManager.getInstalledFeatures().toString();
        // Boolean getters are sent as 1 for true and 0 for false.
        event.mCronetAvailAble = ServiceRegistry.getFirstOrNull(NetClientConfig.class)
            .isCronetAvailable() ? 1 : 0;
        event.mSettingEnableTTNet =
            ServiceRegistry.getFirstOrNull(NetClientConfig.class).isSettingEnableTTNet() ? 1
                : 0;
        // Both branches give the same bracketed, comma-separated form: SUPPORTED_ABIS of arm64-v8a
        // and armeabi-v7a becomes "[arm64-v8a, armeabi-v7a]", and older devices join CPU_ABI and
        // CPU_ABI2 the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            event.mSupportedAbis = Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            event.mSupportedAbis = "[" + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "]";
        }
        event.mClientTime = System.currentTimeMillis();
        EventReporter.report(context, event);
    }

    @Override
    public void sendAppActiveEvent(Context context, String source) {
        // Passes -1 as value, so if source is one of the three wake-up sources matched below, that
        // source's counter is reported as -1 instead of the stored count.
        sendAppActiveEvent(context, source, -1);
    }

    /**
     * A lastTime of zero or less means no send is recorded, so the result is true. Otherwise the
     * gap must reach getInterval: with the 240000 ms debug interval and lastTime 1000000,
     * currentTime 1200000 gives a gap of 200000 and false, while 1240000 gives exactly 240000 and
     * true.
     */
    public static boolean isReadyToSend(long currentTime, long lastTime) {
        if (lastTime > 0) {
            if (currentTime - lastTime < getInterval()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void sendAppActiveEvent(Context context, String source, int value) {
        // A null or empty source returns before anything is read or changed, so JobModel is not
        // cleared and listeners are not notified.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        JobModel jobModel = JobModel.getInstance();
        long currentTime = System.currentTimeMillis();
        // A null context or a call inside the throttle window also returns here, leaving JobModel
        // and the listeners untouched.
        if (context == null || currentTime <= 0 || !isReadyToSend(currentTime,
            jobModel.mLastActiveEventSendTime.getTypedValue())) {
            return;
        }

        // Initialization and reporting share one try block. A failure anywhere skips the rest of
        // the report and goes to ExceptionReporter, and the code still falls through to clearing
        // JobModel and notifying listeners.
        try {
            AppLog.initialize(context);
            ServiceRegistry.getFirstOrNull(ServiceHost.class).initService(context);
            ServiceRegistry.getFirstOrNull(EventTracker.class).init(context);
            AppCurrActiveEventV3 appEvent = new AppCurrActiveEventV3();
            // A source not in the map gives a null wake_up_source.
            appEvent.mSource = appEvent.mapSourceValue(source);
            appEvent.mGcmWakeTimes = jobModel.mGcmEventWakeTimes.getTypedValue();
            appEvent.mAlarmWakeTimes = jobModel.mAlarmEventWakeTimes.getTypedValue();
            appEvent.mSyncAdapterWakeTimes = jobModel.mSyncEventWakeTimes.getTypedValue();
            appEvent.mAppNotifyStatus =
                ServiceRegistry.getFirstOrNull(PushStatusManager.class).isAppPushEnable() ? 1 : 0;
            appEvent.mSysNotifyStatus = ServiceRegistry.getFirstOrNull(PushStatusManager.class)
                .isSystemPushEnable(BaseApplication.getInstance()) ? 1 : 0;
            appEvent.mNetSdkType = ServiceRegistry.getFirstOrNull(NetClientConfig.class)
                .getNetSdkType();
            appEvent.mInstallDynamicModules = DynamicFeatureManager.getInstalledFeatures().toString();
            appEvent.mLaunchTimes = jobModel.mLaunchTimes.getTypedValue();
            appEvent.mCronetAvailAble = ServiceRegistry.getFirstOrNull(NetClientConfig.class)
                .isCronetAvailable() ? 1 : 0;
            appEvent.mSettingEnableTTNet =
                ServiceRegistry.getFirstOrNull(NetClientConfig.class).isSettingEnableTTNet() ? 1
                    : 0;
            // Only the counter matching the source is replaced by value, overriding the stored
            // count read above; any other source keeps all three stored counts.
            if ("From GCM".equals(source)) {
                appEvent.mGcmWakeTimes = value;
            } else if ("From AlarmManager".equals(source)) {
                appEvent.mAlarmWakeTimes = value;
            } else if ("From Sync Adapter".equals(source)) {
                appEvent.mSyncAdapterWakeTimes = value;
            }
            // Milliseconds since the time stored by markAppLaunchTime.
            appEvent.mActiveDuration = currentTime - jobModel.mLastAppActiveTime.getTypedValue();
            EventReporter.reportFakeEvent();
            EventReporter.report(context, appEvent);

            ScreenStateEventHelper.sendScreenLightEvent(context.getApplicationContext());
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }

        // Runs whether or not the try block completed, and gets the same currentTime used for the
        // throttle check.
        jobModel.clearActiveEventParams(currentTime);
        dispatchEventSend();
    }

    public static class LuanchTechEvent extends V3Event {
        @SerializedName("net_sdk_type")
        public int mNetSdkType;

        @SerializedName("setting_enable_ttnet")
        public int mSettingEnableTTNet;

        @SerializedName("cronet_available")
        public int mCronetAvailAble;

        @SerializedName("install_dynamic_modules")
        public String mInstallDynamicModules;

        @SerializedName("supported_abis")
        public String mSupportedAbis;

        @SerializedName("client_time")
        public long mClientTime;

        @Override
        public String getTagName() {
            return "launch_tech";
        }
    }

    public static class AppCurrActiveEventV3 extends V3Event {
        /**
         * Static and mutable, filled once by the static initializer; its keys are the exact source
         * strings that sendAppActiveEvent compares against.
         */
        public static Map<String, String> map = new HashMap<>();

        /**
         * Returns null for a null or empty key, or one not in map; "From GCM" gives "from_gcm".
         */
        public String mapSourceValue(String key) {
            if (null == map || TextUtils.isEmpty(key)) {
                return null;
            }

            return map.get(key);
        }

        static {
            try {
                map.put("From App Launch", "from_app_launch");
                map.put("From GCM", "from_gcm");
                map.put("From AlarmManager", "from_alarm_manager");
                map.put("From Sync Adapter", "from_sync_adapter");
                map.put("From Others", "from_others");
            } catch (Exception ignored) {
            }
        }

        @SerializedName("wake_up_source")
        public String mSource;

        @SerializedName("gcm_wake_times")
        public int mGcmWakeTimes;

        @SerializedName("alarm_wake_times")
        public int mAlarmWakeTimes;

        @SuppressWarnings("WeakerAccess")
        @SerializedName("sync_adapter_wake_times")
        public int mSyncAdapterWakeTimes;

        @SerializedName("app_notify_status")
        public int mAppNotifyStatus;

        @SerializedName("sys_notify_status")
        public int mSysNotifyStatus;

        @SerializedName("cronet_available")
        public int mCronetAvailAble;

        @SerializedName("setting_enable_ttnet")
        public int mSettingEnableTTNet;

        @SerializedName("net_sdk_type")
        public int mNetSdkType;

        @SerializedName("active_duration")
        public long mActiveDuration;

        @SerializedName("install_dynamic_modules")
        public String mInstallDynamicModules;

        @SerializedName("launch_times")
        public int mLaunchTimes;

        @Override
        public String getTagName() {
            return "app_current_active";
        }

    }
}
