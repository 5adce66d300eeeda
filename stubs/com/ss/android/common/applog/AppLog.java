// Stand-in for the AppLog analytics SDK (com.ss.android.common.applog.AppLog): sessions, page
// starts/ends, misc logs, events and the common request params. It keeps the records locally (a
// bounded in-memory log, optionally echoed to logcat) and uploads nothing.
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ss.android.common.CommonConfig;
import com.ss.android.deviceregister.DeviceRegister;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final int MAX_RECORDS = 1000;

    /** Names of the header fields others may copy out of header (e.g. for crash and APM reports). */
    public static final String[] HEADER_KEYS = {
            "aid", "device_id", "install_id", "channel", "version_code",
            "update_version_code", "user_id", "user_unique_id", "release_build"
    };
    /** The instance made by init; null before. */
    public static volatile AppLog instance;
    /** Set by init; the channel and custom header must be given before. */
    public static volatile boolean initialized;
    /** While set, misc logs are dropped. */
    public static volatile boolean collectionStopped;
    /** init starts a session at once when set; otherwise the first page start does. */
    public static volatile boolean autoStart = true;
    /** prepare has run on a worker thread, so callers need not run it themselves. */
    public static volatile boolean prepared;
    public static volatile String startedActivityName;
    public static volatile String startedActivityTag;
    public static volatile String stoppedActivityName;
    public static volatile String stoppedActivityTag;
    /** The app's identity, put into the common params and the log header. */
    public static volatile CommonConfig commonConfig;
    /** Told when the log config is ready; held weakly. */
    public static volatile WeakReference<ConfigUpdateListener> configProviderRef;
    /** Primary switch: event and misc-log recording; secondary: page and session recording. */
    public static volatile SwitchConfig defaultSwitches;
    /** Header fields given before init; init copies them into the instance's header. */
    public static final Bundle pendingCustomHeader = new Bundle();
    /** Keeps the header's device id in step with the device registration, once added as its callback. */
    public static final DeviceRegisterManager.OnDeviceRegisterListener DEVICE_ID_LISTENER = new DeviceIdListener();

    private static volatile String primaryUserId;
    private static volatile String secondaryUserId;

    public final Context context;
    public final UrlConfig urlConfig;
    /** Echo every record to logcat. */
    public final boolean debugLog;
    public volatile boolean enabled = true;
    public volatile PageInfo currentPage;
    public volatile long pageStartTime;
    public final SessionMonitor sessionMonitor = new SessionMonitor();
    public volatile ActivityObserver activityObserver;
    /** Header of every record: ids, app identity and the custom header fields. */
    public final JSONObject header = new JSONObject();
    private final LinkedList<JSONObject> records = new LinkedList<JSONObject>();

    private AppLog(Context context, boolean debugLog, UrlConfig urlConfig) {
        this.context = context;
        this.debugLog = debugLog;
        this.urlConfig = urlConfig;
    }

    public static synchronized void init(Context context, boolean debugLog, UrlConfig urlConfig) {
        if (instance != null || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DeviceRegister.getInstance(appContext);
        AppLog log = new AppLog(appContext, debugLog, urlConfig);
        synchronized (pendingCustomHeader) {
            log.putHeader(pendingCustomHeader);
            pendingCustomHeader.clear();
        }
        log.refreshIds();
        instance = log;
        initialized = true;
        if (autoStart) {
            log.sessionMonitor.foregroundTime = System.currentTimeMillis();
            log.record("launch", null);
        }
        ConfigUpdateListener provider = configProviderRef != null ? configProviderRef.get() : null;
        if (provider != null) {
            provider.onConfigUpdate();
        }
    }

    /** The instance made by init, or null before init. */
    public static AppLog getInstance(Context context) {
        return instance;
    }

    /** Loads the stored ids so the first records carry them. */
    public static void prepare(Context context) {
        if (context != null) {
            DeviceRegister.getInstance(context);
            DeviceRegisterManager.readDeviceId(context);
        }
        AppLog log = instance;
        if (log != null) {
            log.refreshIds();
        }
    }

    public static void setUserIds(String primaryId, String secondaryId) {
        primaryUserId = primaryId;
        secondaryUserId = secondaryId;
        AppLog log = instance;
        if (log != null) {
            log.refreshIds();
        }
    }

    /** Adds the params every request carries: ids, app identity and device. */
    public static void putCommonParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        putIfPresent(params, "device_id", DeviceRegister.getDeviceId());
        putIfPresent(params, "iid", DeviceRegister.getInstallId());
        putIfPresent(params, "user_id", primaryUserId);
        putIfPresent(params, "user_unique_id", secondaryUserId);
        CommonConfig config = commonConfig;
        if (config != null) {
            putIfPresent(params, "channel", config.getChannel());
            putIfPresent(params, "app_name", config.getAppName());
            params.put("version_code", String.valueOf(config.getAppVersionCode()));
            params.put("update_version_code", String.valueOf(config.getUpdateChannel()));
            params.put("aid", String.valueOf(config.getAppFlavor()));
        }
        params.put("device_platform", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        putIfPresent(params, "os_version", Build.VERSION.RELEASE);
        putIfPresent(params, "device_type", Build.MODEL);
        putIfPresent(params, "device_brand", Build.BRAND);
        params.put("language", Locale.getDefault().getLanguage());
    }

    /** The ids the device last registered with, for the push registration. */
    public static void fillLastInfo(Map<String, String> info) {
        putIfPresent(info, "device_id", DeviceRegister.getDeviceId());
        putIfPresent(info, "install_id", DeviceRegister.getInstallId());
    }

    /** An old-style event: category, tag and label with two values and extra JSON. */
    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("category", category);
            obj.put("tag", tag);
            obj.put("label", label);
            obj.put("value", value);
            obj.put("ext_value", extValue);
            if (extJson != null) {
                obj.put("ext_json", extJson);
            }
        } catch (Exception ignored) {
        }
        enqueueEvent(obj);
    }

    /** A V3 event: a name and its params. */
    public static void onEventV3(String event, JSONObject params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("event", event);
            obj.put("params", params != null ? params : new JSONObject());
        } catch (Exception ignored) {
        }
        enqueueEvent(obj);
    }

    private static void enqueueEvent(JSONObject obj) {
        AppLog log = instance;
        if (log != null) {
            Action action = new Action(ActionQueueType.EVENT);
            action.obj = obj;
            log.enqueue(action);
        }
    }

    /** Handles an action at once, on the calling thread. */
    public void enqueue(Action action) {
        if (action == null || !enabled) {
            return;
        }
        SwitchConfig switches = defaultSwitches;
        boolean eventsOn = switches == null || switches.isPrimarySwitchOn();
        boolean pagesOn = switches == null || switches.isSecondarySwitchOn();
        switch (action.type) {
            case SAVE_MISC_LOG:
                if (eventsOn && !collectionStopped) {
                    record("log_data", new Object[]{"log_type", action.logType, "obj", action.obj});
                }
                break;
            case EVENT:
                if (eventsOn) {
                    record("event", new Object[]{"obj", action.obj});
                }
                break;
            case CUSTOMER_HEADER_UPDATE:
                if (action.obj instanceof Bundle) {
                    putHeader((Bundle) action.obj);
                }
                break;
            case PAGE_START:
                if (pagesOn) {
                    PageInfo page = currentPage;
                    record("page_start", new Object[]{"page", page != null ? page.name : null, "time", action.time});
                }
                break;
            case PAGE_END:
                if (pagesOn && action.obj instanceof PageEndEvent) {
                    PageEndEvent end = (PageEndEvent) action.obj;
                    record("page_end", new Object[]{"page", end.pageName, "duration", end.duration, "time", action.time});
                }
                break;
            default:
                break;
        }
    }

    /** The records kept so far, oldest first. */
    public List<JSONObject> getRecords() {
        synchronized (records) {
            return new ArrayList<JSONObject>(records);
        }
    }

    private void record(String kind, Object[] keyValues) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("kind", kind);
            obj.put("local_time_ms", System.currentTimeMillis());
            if (keyValues != null) {
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    obj.put((String) keyValues[i], keyValues[i + 1]);
                }
            }
            synchronized (header) {
                obj.put("header", new JSONObject(header.toString()));
            }
        } catch (Exception ignored) {
        }
        synchronized (records) {
            if (records.size() >= MAX_RECORDS) {
                records.removeFirst();
            }
            records.add(obj);
        }
        if (debugLog) {
            Log.d(TAG, obj.toString());
        }
    }

    private void putHeader(Bundle bundle) {
        synchronized (header) {
            for (String key : bundle.keySet()) {
                try {
                    header.put(key, bundle.get(key));
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void refreshIds() {
        synchronized (header) {
            try {
                header.put("device_id", DeviceRegister.getDeviceId());
                header.put("install_id", DeviceRegister.getInstallId());
                header.put("user_id", primaryUserId);
                header.put("user_unique_id", secondaryUserId);
                CommonConfig config = commonConfig;
                if (config != null) {
                    header.put("channel", config.getChannel());
                    header.put("aid", config.getAppFlavor());
                    header.put("version_code", config.getAppVersionCode());
                    header.put("update_version_code", config.getUpdateChannel());
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        if (value != null && value.length() > 0) {
            params.put(key, value);
        }
    }

    public enum ActionQueueType {
        SAVE_MISC_LOG,
        EVENT,
        CUSTOMER_HEADER_UPDATE,
        PAGE_START,
        PAGE_END
    }

    /** One unit of work for the log: its type, payload and time. */
    public static final class Action {
        public final ActionQueueType type;
        public String logType;
        public Object obj;
        public long time = System.currentTimeMillis();

        public Action(ActionQueueType type) {
            this.type = type;
        }
    }

    /** A shown page: its class name and the identity hash of the page object. */
    public static final class PageInfo {
        public final String name;
        public final int id;

        public PageInfo(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    /** Told when an activity starts while the log runs. */
    public interface ActivityObserver {
        void onActivityStart();
    }

    /** Told when the log config changes. */
    public interface ConfigUpdateListener {
        void handleConfigUpdate(JSONObject config);

        void onRemoteConfigUpdate(boolean changed);

        void onConfigUpdate();
    }

    /** The log's default on/off switches. */
    public interface SwitchConfig {
        boolean isPrimarySwitchOn();

        boolean isSecondarySwitchOn();
    }

    private static final class DeviceIdListener implements DeviceRegisterManager.OnDeviceRegisterListener {
        @Override
        public void onDeviceRegistered(boolean success, boolean isNew) {
            AppLog log = instance;
            if (success && log != null) {
                log.refreshIds();
            }
        }

        @Override
        public void onDeviceIdChanged(String oldId, String newId) {
            AppLog log = instance;
            if (log != null) {
                log.refreshIds();
            }
        }

        @Override
        public void onConfigLoaded(boolean success) {
        }
    }
}
