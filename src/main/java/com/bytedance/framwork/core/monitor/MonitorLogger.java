package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

/** Monitor (APM) event and metric logging; this build writes them to the log only. */
public final class MonitorLogger {
    private static final String TAG = "MonitorLogger";

    private MonitorLogger() {
    }

    public static void logMetric(String serviceName, String key, float value) {
        Log.i(TAG, serviceName + " " + key + "=" + value);
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.i(TAG, serviceName + " category=" + category + " metric=" + metric + " extra=" + extra);
    }
}
