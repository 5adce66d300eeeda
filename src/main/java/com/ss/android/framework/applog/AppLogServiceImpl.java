/*
 * Implements the ServiceHost contract on top of the AppLog and DeviceRegister libraries.
 * initService configures storage names, the shared ChannelConfig, listeners, channel and
 * release-build headers and user ids, then calls AppLog.init in the main process and sets ready,
 * which isRunning reports. Identity getters read DeviceRegister in the main process and the
 * ProviderStore in other processes, returning "" rather than null. onPause and onResume turn
 * Activity callbacks into PAGE_START and PAGE_END actions and update the session monitor, while
 * the report methods queue misc, dispatched and ad events. Several entry points call
 * ensureMainProcess first, which throws only in debug builds.
 */
package com.ss.android.framework.applog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.i18n.business.framework.legacy.service.applog.RequestOptions;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.applog.TrackingExclusion;
import com.bytedance.i18n.business.framework.legacy.service.applog.TrackingOptions;
import com.bytedance.i18n.business.framework.legacy.service.url.ApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.config.AppLogConfig;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker;
import com.bytedance.i18n.business.framework.legacy.service.user.UserIdService;
import com.bytedance.i18n.business.framework.push.service.AppLogConfigService;
import com.bytedance.i18n.business.framework.push.service.PushSdkService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.schema.AdsAppBaseActivity;
import com.ss.android.application.article.ad.model.data.AdEvent;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.EncryptSwitchConfig;
import com.ss.android.common.applog.LogDbConfig;
import com.ss.android.common.applog.PageEndEvent;
import com.ss.android.common.applog.SessionMonitor;
import com.ss.android.common.event.EventDispatcher;
import com.ss.android.utils.kit.DebugUtils;
import com.ss.android.common.util.EventsSender;
import com.ss.android.deviceregister.DeviceRegister;
import com.ss.android.deviceregister.config.RegisterConfig;
import com.ss.android.deviceregister.config.StatsConfig;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.retrofit.utils.UrlUtils;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.uilib.UiMarker;
import com.ss.android.utils.ProcessInfo;
import com.ss.android.utils.app.ProviderStore;
import com.ss.android.utils.kit.LogConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLogServiceImpl implements ServiceHost {
    /**
     * Parsed once when the class loads; isAllowed compares request URLs against these six
     * endpoints.
     */
    public static final Uri appLogBackupUri = Uri.parse(ApiEndpoints.appLogBackupUrl);
    public static final Uri deviceRegisterUri = Uri.parse(ApiEndpoints.deviceRegisterUrl);
    public static final Uri logSettingsUri = Uri.parse(ApiEndpoints.logSettingsUrl);
    public static final Uri appLogUri = Uri.parse(ApiEndpoints.appLogUrl);
    public static final Uri appAlertCheckUri = Uri.parse(ApiEndpoints.appAlertCheckUrl);
    public static final Uri appLogPathUri = Uri.parse(ApiEndpoints.appLogPath);
    /**
     * These evaluate to "ss_app_log_v3.db" and, below, "applog_stats_v3"; initService copies them
     * into LogDbConfig and StatsConfig before AppLog.init.
     */
    public final String dbName = ("ss_app_log_v" + 3 + ".db");
    public final boolean enableLogging = true;
    /**
     * Set at the start of initService, under its lock, so a second call returns at once even if
     * the first failed partway.
     */
    public boolean initStarted;
    /**
     * Volatile so other threads see it once written. It becomes true only after initService
     * finishes, including in processes where AppLog.init is skipped.
     */
    public volatile boolean ready;
    public final String statsTableName = ("applog_stats_v" + 3);

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final boolean isRunning() {
        return this.ready;
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final boolean isAllowed(String url) {
        Uri uri = Uri.parse(url);
        // True when the URL matches at least one of the six endpoint URIs according to
        // UrlUtils.isSameEndpoint; any other URL gives false.
        return UrlUtils.isSameEndpoint(uri, logSettingsUri) || UrlUtils.isSameEndpoint(uri, deviceRegisterUri) || UrlUtils.isSameEndpoint(uri, appLogBackupUri) || UrlUtils.isSameEndpoint(uri, appLogUri) || UrlUtils.isSameEndpoint(uri, appAlertCheckUri) || UrlUtils.isSameEndpoint(uri, appLogPathUri);
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final String getDeviceId() {
        String deviceId;
        // In the main process the id comes from DeviceRegister, but only once AppLog.instance
        // exists. Other processes load the shared ids into a map through ProviderStore and take
        // "device_id". A missing value in either path becomes "".
        if (ProcessInfo.isMainProcess) {
            if (AppLog.instance != null) {
                deviceId = DeviceRegister.getDeviceId();
            } else {
                deviceId = null;
            }
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            ProviderStore.loadSsids(FrameworkGlobals.application, hashMap);
            deviceId = hashMap.get("device_id");
        }
        return deviceId != null ? deviceId : "";
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final String getInstallId() {
        // Same pattern as getDeviceId, but for the install id under "install_id".
        String installId;
        if (ProcessInfo.isMainProcess) {
            if (AppLog.instance != null) {
                installId = DeviceRegister.getInstallId();
            } else {
                installId = null;
            }
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            ProviderStore.loadSsids(FrameworkGlobals.application, hashMap);
            installId = hashMap.get("install_id");
        }
        return installId != null ? installId : "";
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final String getUserId() {
        // Both the ServiceBridge lookup and getServerUserId are dereferenced without checks, so a
        // ServiceBridge must be registered.
        return ServiceRegistry.getFirstOrNull(ServiceBridge.class).getServerUserId().getTypedValue();
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void setOptions(RequestOptions requestOptions) {
        ServiceRegistry.getFirstOrNull(ServiceBridge.class).setRequestOptions(requestOptions);
        // A timestamp of, say, 5000 is stored as server_time 5000 next to local_time, the current
        // clock in whole seconds, so the pair records the offset at this moment. Zero or negative
        // values leave the previous mServerTime in place.
        if (requestOptions.timestamp != null) {
            try {
                com.ss.android.framework.statistic.AppLog appLog = com.ss.android.framework.statistic.AppLog.getInstance(BaseApplication.getInstance());
                long longValue = requestOptions.timestamp;
                if (longValue > 0L) {
                    JSONObject serverTime = new JSONObject();
                    serverTime.put("server_time", longValue);
                    serverTime.put("local_time", System.currentTimeMillis() / 1000L);
                    // Assigned only after both puts succeed, so a JSONException leaves the old
                    // value; the sender, if present, gets the same object.
                    appLog.mServerTime = serverTime;
                    if (appLog.mSender != null) {
                        appLog.mSender.serverTimeInfo = appLog.mServerTime;
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        // Runs on every setOptions call, whether or not a timestamp was given.
        ServiceRegistry.getFirstOrNull(EventTracker.class).init(BaseApplication.getInstance());
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final boolean isRegistered(Context context) {
        // Contexts that are TrackingExclusion instances or AdsAppBaseActivity count as registered,
        // and stop, onPause and onResume skip them. Every other context, including null, gives
        // false.
        if (context instanceof TrackingExclusion) {
            return true;
        }
        if (context instanceof AdsAppBaseActivity) {
            return true;
        }
        UiMarker uiMarker = ServiceRegistry.getFirstOrNull(UiMarker.class);
        return false;
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void setUserId(String source) {
        // Only the main process pushes ids. When either id is empty the UserIdService is told they
        // are missing first, but the update and AppLog.setUserIds still run with the empty values.
        if (!ProcessInfo.isMainProcess) {
            return;
        }
        String primaryId = com.ss.android.framework.statistic.AppLog.getPrimaryUserId();
        String secondaryId = com.ss.android.framework.statistic.AppLog.getSecondaryUserId();
        if (TextUtils.isEmpty(primaryId) || TextUtils.isEmpty(secondaryId)) {
            ServiceRegistry.getFirstOrNull(UserIdService.class).onUserIdsMissing(source);
        }
        ServiceRegistry.getFirstOrNull(UserIdService.class).onUserIdsUpdated(source, primaryId, secondaryId);
        AppLog.setUserIds(primaryId, secondaryId);
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void addCallback(DeviceRegister.Callback callback) {
        DeviceRegisterManager.addCallback(callback);
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final String getGaid(Context context) {
        // The context argument is not used; the value comes from the shared gaid provider.
        return com.ss.android.framework.statistic.AppLog.sGaidProvider.get();
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void updateParams(Map<String, String> map) {
        updateParamsSync(map, false);
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void updateParamsSync(Map<String, String> map, boolean skipGaid) {
        // Common params are applied before the gaid is considered, and a true skipGaid stops right
        // after that.
        ensureMainProcess();
        AppLog.putCommonParams(map);
        if (skipGaid) {
            return;
        }
        // The advertising id lookup may block, so it is only done off the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // When the provider returns null the method returns without touching the map;
            // otherwise the gaid is written into the caller's map.
            String gaid = com.ss.android.framework.statistic.AppLog.sGaidProvider.get();
            if (gaid == null) {
                return;
            }
            map.put("gaid", gaid);
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void reportEvent(Context context, String logType, JSONObject logJson) {
        ensureMainProcess();
        // Dropped silently when collection is stopped, the type is empty, the JSON is null or has
        // no keys, or no AppLog instance exists yet.
        if (!AppLog.collectionStopped && !StringUtils.isEmpty(logType) && logJson != null && logJson.length() > 0) {
            AppLog appLog = AppLog.instance;
            if (appLog != null) {
                try {
                    // When the sender is enabled, the event is also wrapped as {log_type, obj} for
                    // EventsSender. Failures there are ignored and do not prevent the queued copy
                    // below.
                    if (EventsSender.inst().isSenderEnable()) {
                        JSONObject miscEvent = new JSONObject();
                        miscEvent.put("log_type", logType);
                        miscEvent.put("obj", logJson);
                        EventsSender.inst().putEvent(miscEvent);
                    }
                } catch (Exception ignored) {
                }
                AppLog.Action action = new AppLog.Action(AppLog.ActionQueueType.SAVE_MISC_LOG);
                action.logType = logType;
                action.obj = logJson;
                appLog.enqueue(action);
            }
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void stop(Context context) {
        // Only Activities outside the registered set are recorded. For a class a.b.MainActivity at
        // clock 1234, the tag becomes "a.b.MainActivity(1234)".
        if (!ProcessInfo.isMainProcess) {
            return;
        }
        if (isRegistered(context)) {
            return;
        }
        if (context instanceof Activity) {
            AppLog.stoppedActivityName = context.getClass().getName();
            AppLog.stoppedActivityTag = AppLog.stoppedActivityName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
        }
    }

    /**
     * Records the Activity as started and begins a page: the start time is kept in pageStartTime
     * for onResume to measure against, and a PAGE_START action is queued. context must be
     * non-null, because getApplicationContext is called on it below for every context that is not
     * registered.
     */
    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void onPause(final Context context) {
        if (!ProcessInfo.isMainProcess) {
            return;
        }
        if (isRegistered(context)) {
            return;
        }
        if (context instanceof Activity) {
            String name = context.getClass().getName();
            int hashCode = context.hashCode();
            if (!TextUtils.isEmpty(name)) {
                AppLog.startedActivityName = name;
                AppLog.startedActivityTag = AppLog.startedActivityName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
                AppLog.PageInfo pageInfo = new AppLog.PageInfo(name, hashCode);
                AppLog appLog = AppLog.getInstance(context);
                if (appLog != null && appLog.enabled) {
                    AppLog.PageInfo lastPage = appLog.currentPage;
                    long startTime = appLog.pageStartTime = System.currentTimeMillis();
                    appLog.currentPage = pageInfo;
                    AppLog.Action action = new AppLog.Action(AppLog.ActionQueueType.PAGE_START);
                    action.time = startTime;
                    appLog.enqueue(action);
                    if (appLog.sessionMonitor != null) {
                        SessionMonitor monitor = appLog.sessionMonitor;
                        monitor.foreground = true;
                        // The waiting flag is cleared before notify. notify runs inside
                        // synchronized on the same lock object because Object.notify throws
                        // IllegalMonitorStateException otherwise.
                        if (monitor.waiting) {
                            monitor.waiting = false;
                            synchronized (monitor.lock) {
                                monitor.lock.notify();
                            }
                        }
                        // foregroundTime is set only when not already positive, so the first
                        // foreground moment is kept across repeated calls.
                        if (monitor.foregroundTime <= 0L) {
                            monitor.foregroundTime = System.currentTimeMillis();
                        }
                    }
                    if (appLog.activityObserver != null) {
                        appLog.activityObserver.onActivityStart();
                    }
                }
                // Updated for every named Activity, even when AppLog is missing or disabled.
                DeviceRegisterManager.lastActiveTime = System.currentTimeMillis();
            }
        }
        // Before the background task has set prepared, AppLog.prepare runs inline on the calling
        // thread. The task below then runs prepare again on a network thread on every call and is
        // what sets the flag.
        if (!AppLog.prepared) {
            AppLog.prepare(context.getApplicationContext());
        }
        NetworkThreads.execute(new Runnable() {
            @Override
            public final void run() {
                Context appContext = context;
                AppLog.prepared = true;
                AppLog.prepare(appContext.getApplicationContext());
            }
        });
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void sendEvent(String eventName, JSONObject params) {
        ensureMainProcess();
        // Empty names are ignored; params may be null and are passed through to EventDispatcher
        // unchanged.
        if (!TextUtils.isEmpty(eventName)) {
            if (Logger.isDebug()) {
                new StringBuilder("onNext: ").append(eventName).append(" ").append(params == null ? "null" : params.toString());
            }
            EventDispatcher.onEvent(eventName, params);
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void setTrackingOptions(TrackingOptions trackingOptions) {
        // Each option is applied only when present and only when the AppLog sender exists;
        // otherwise it is dropped, not stored for later.
        if (trackingOptions.batchEventInterval != null) {
            com.ss.android.framework.statistic.AppLog appLog = com.ss.android.framework.statistic.AppLog.getInstance(BaseApplication.getInstance());
            long longValue = trackingOptions.batchEventInterval;
            if (appLog.mSender != null) {
                appLog.mSender.setInterval(longValue);
            }
        }
        if (trackingOptions.sendLaunchTimely != null) {
            com.ss.android.framework.statistic.AppLog appLog = com.ss.android.framework.statistic.AppLog.getInstance(BaseApplication.getInstance());
            int intValue = trackingOptions.sendLaunchTimely;
            if (appLog.mSender != null) {
                appLog.mSender.sendLaunchTimely = intValue;
            }
        }
        com.ss.android.framework.statistic.AppLog appLog = com.ss.android.framework.statistic.AppLog.getInstance(BaseApplication.getInstance());
        // The ids come from this class's getters, so they are "" when unknown rather than null.
        String installId = getInstallId();
        String deviceId = getDeviceId();
        try {
            // The header is refreshed on every call, and any failure here is ignored.
            appLog.mHeader.put("install_id", installId);
            appLog.mHeader.put("device_id", deviceId);
        } catch (Exception ignored) {
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void reportAdEvent(AdEvent adEvent) {
        ensureMainProcess();
        // A null event is ignored. Fields map as source to category, eventName to tag, adId to
        // value and groupId to the extra value, and the event is dropped when no application
        // instance exists.
        if (adEvent != null) {
            BaseApplication instance = BaseApplication.getInstance();
            String category = adEvent.source;
            String tag = adEvent.eventName;
            String label = adEvent.label;
            long value = adEvent.adId;
            long extValue = adEvent.groupId;
            JSONObject extJson = adEvent.extraJson;
            ensureMainProcess();
            if (instance != null) {
                AppLog.onEvent(instance, category, tag, label, value, extValue, extJson);
            }
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void start() {
        // Blocks the caller until device registration produces an id, but at most once per
        // process. After the first wait, whether timed out or interrupted, waited is true and
        // later calls return at once.
        if (!ProcessInfo.isMainProcess) {
            return;
        }
        Context context = DeviceRegister.context;
        // Waits once, for a bounded time, until device registration provides an id.
        if (DeviceRegisterManager.deviceIdRef.get() == null && StringUtils.isEmpty(DeviceRegisterManager.readDeviceId(context))) {
            synchronized (DeviceRegisterManager.lock) {
                if (DeviceRegisterManager.waited) {
                    return;
                }
                // Rechecked under the lock, because the id may have been stored between the
                // unlocked check and acquiring the lock.
                if (!StringUtils.isEmpty(DeviceRegisterManager.readDeviceId(context))) {
                    return;
                }
                // The wait is 4000 ms when extendedWait is set, otherwise 1500 ms; a notify on the
                // same lock ends it earlier.
                long timeout = DeviceRegisterManager.extendedWait ? 4000L : 1500L;
                try {
                    DeviceRegisterManager.lock.wait(timeout);
                } catch (Exception ignored) {
                }
                DeviceRegisterManager.waited = true;
            }
        }
    }

    private void ensureMainProcess() {
        // Only debug builds throw, naming the current process; release builds let the call
        // continue in any process.
        if (DebugUtils.isDebug() && !ProcessInfo.isMainProcess) {
            throw new RuntimeException("can not call on non-main process : " + ProcessInfo.instance.getProcessName());
        }
    }

    /**
     * Synchronized together with initStarted so initialization runs once. The steps are ordered so
     * every static setting is in place before AppLog.init at the end.
     */
    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final synchronized void initService(Context context) {
        if (this.initStarted) {
            return;
        }
        this.initStarted = true;
        if (!StringUtils.isEmpty(this.dbName) && !StringUtils.isEmpty(this.dbName)) {
            LogDbConfig.dbName = this.dbName;
        }
        if (!StringUtils.isEmpty(this.statsTableName) && !StringUtils.isEmpty(this.statsTableName)) {
            StatsConfig.statsName = this.statsTableName;
        }
        if (!StringUtils.isEmpty("app_log_encrypt_switch_count_v3") && !StringUtils.isEmpty("app_log_encrypt_switch_count_v3")) {
            EncryptSwitchConfig.countSpName = "app_log_encrypt_switch_count_v3";
        }
        // One ChannelConfig is shared by AppLog, RegisterConfig and EncryptSwitchConfig, so all
        // three see the same cached channel.
        ChannelConfig channelConfig = new ChannelConfig();
        AppLog.commonConfig = channelConfig;
        RegisterConfig.commonConfig = channelConfig;
        EncryptSwitchConfig.commonConfig = channelConfig;
        // The provider is held weakly and cleared when absent. The listener registration right
        // after dereferences the same lookup unchecked, so an AppLogConfigService must be
        // registered.
        AppLog.ConfigUpdateListener configProvider = ServiceRegistry.getFirstOrNull(AppLogConfigService.class);
        if (configProvider == null) {
            AppLog.configProviderRef = null;
        } else {
            AppLog.configProviderRef = new WeakReference<>(configProvider);
        }
        ServiceRegistry.getFirstOrNull(AppLogConfigService.class).addAppLogConfigUpdateListener(AppLogConfigListener.INSTANCE);
        DeviceRegisterManager.addCallback(AnalyticsRegisterListener.INSTANCE);
        AppLog.defaultSwitches = new AppLogDefaultSwitches();
        DeviceRegisterManager.addCallback(AppLog.DEVICE_ID_LISTENER);
        // Channel settings must precede AppLog.init; if AppLog is already initialized this throws
        // IllegalStateException before the channel is changed.
        if (AppLog.initialized) {
            throw new IllegalStateException("setChannel \u5fc5\u987b\u5728 init \u4e4b\u524d\u8c03\u7528");
        }
        // The "gp" channel matches ChannelConfig.getMarket.
        RegisterConfig.channel = "gp";
        RegisterConfig.platformId = AppConfig.platformId;
        RegisterConfig.releaseBuild = "9188880_20200624";
        // The single release_build entry goes to the existing AppLog as a queued
        // CUSTOMER_HEADER_UPDATE carrying a copy of the bundle, or into pendingCustomHeader when
        // AppLog does not exist yet. In both cases it also goes to DeviceRegister, and any error
        // is ignored.
        Bundle bundle = new Bundle();
        bundle.putString("release_build", "9188880_20200624");
        try {
            if (bundle.size() > 0) {
                AppLog appLog = AppLog.instance;
                if (appLog != null) {
                    try {
                        Bundle headerCopy = new Bundle();
                        headerCopy.putAll(bundle);
                        AppLog.Action action = new AppLog.Action(AppLog.ActionQueueType.CUSTOMER_HEADER_UPDATE);
                        action.obj = headerCopy;
                        appLog.enqueue(action);
                    } catch (Throwable ignored) {
                    }
                } else {
                    // AppLog is not created yet: keep the header until it is.
                    synchronized (AppLog.pendingCustomHeader) {
                        AppLog.pendingCustomHeader.putAll(bundle);
                    }
                }
                DeviceRegister.addCustomHeader(bundle);
            }
        } catch (Throwable ignored) {
        }
        // autoStart is turned off and user ids are pushed with source "applogv3_init" before init.
        AppLog.autoStart = false;
        DeviceRegister.appLogPath = AppConfig.appLogPath;
        setUserId("applogv3_init");
        Logger.level = LogConfig.level;
        ServiceRegistry.getFirstOrNull(PushSdkService.class).initPushSdkIntoAppLog(context);
        // AppLog.init needs a non-null context and runs only in the main process; ready is set
        // either way.
        if (context != null && ProcessInfo.isMainProcess) {
            AppLog.init(context, false, AppLogConfig.initParam);
        }
        this.ready = true;
    }

    /**
     * Ends the current page. When no page or a different Activity instance is current,
     * pageStartTime is reset to 1010 ms ago, so the duration comes out as 1 s. Otherwise a page
     * started at 10000 ms and ended at 22500 ms gives (22500 - 10000) / 1000 = 12 s, and any
     * result of 0 or less is raised to 1.
     */
    @Override // com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
    public final void onResume(Context context) {
        if (!ProcessInfo.isMainProcess) {
            return;
        }
        if (isRegistered(context)) {
            return;
        }
        if (context instanceof Activity) {
            String name = context.getClass().getName();
            int hashCode = context.hashCode();
            if (!TextUtils.isEmpty(name)) {
                AppLog.PageInfo pageInfo = new AppLog.PageInfo(name, hashCode);
                AppLog appLog = AppLog.getInstance(context);
                if (appLog != null && appLog.enabled) {
                    String pageName = pageInfo.name;
                    long currentTimeMillis = System.currentTimeMillis();
                    AppLog.PageInfo lastPage = appLog.currentPage;
                    if (lastPage == null || lastPage != null && lastPage.id != pageInfo.id) {
                        if (lastPage != null) {
                            String lastPageName = lastPage.name;
                        }
                        appLog.pageStartTime = currentTimeMillis - 1010L;
                    }
                    // Clearing currentPage and restarting pageStartTime means a second call for
                    // the same Activity takes the reset path and also reports 1 s.
                    appLog.currentPage = null;
                    int seconds = (int) ((currentTimeMillis - appLog.pageStartTime) / 1000L);
                    int duration = seconds <= 0 ? 1 : seconds;
                    appLog.pageStartTime = currentTimeMillis;
                    PageEndEvent pageEndEvent = new PageEndEvent();
                    pageEndEvent.pageName = pageName;
                    pageEndEvent.duration = duration;
                    AppLog.Action action = new AppLog.Action(AppLog.ActionQueueType.PAGE_END);
                    action.obj = pageEndEvent;
                    action.time = currentTimeMillis;
                    appLog.enqueue(action);
                    // The session monitor is marked as in the background from this moment.
                    if (appLog.sessionMonitor != null) {
                        SessionMonitor monitor = appLog.sessionMonitor;
                        monitor.foreground = false;
                        monitor.backgroundTime = System.currentTimeMillis();
                    }
                }
                DeviceRegisterManager.lastActiveTime = System.currentTimeMillis();
            }
        }
    }
}
