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

    /** One api call: duration, send time, url, trace id, request info, status and extra timings. */
    public static void logApiResult(long duration, long sendTime, String url, String traceId, String info, int status, JSONObject extra) {
        Log.i(TAG, "api " + status + " " + duration + "ms " + url + " " + extra);
    }

    /** Same as logApiResult, for a call that failed or got a status outside 200..299. */
    public static void logApiError(long duration, long sendTime, String url, String traceId, String info, int status, JSONObject extra) {
        Log.w(TAG, "api error " + status + " " + duration + "ms " + url + " " + extra);
    }

    /** A metric of the service (durations and the like). */
    public static void log(String serviceName, JSONObject metric, JSONObject category, JSONObject extra) {
        monitorEvent(serviceName, category, metric, extra);
    }

    /** A status event of the service (0 for success) with its data. */
    public static void report(String serviceName, int status, JSONObject data, JSONObject extra) {
        Log.i(TAG, serviceName + " status=" + status + " data=" + data + " extra=" + extra);
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.i(TAG, serviceName + " category=" + category + " metric=" + metric + " extra=" + extra);
    }
}
