/*
 * Thin static bridge to the monitor: isEnabled asks ApmDelegate whether a service type is on, and
 * the two report methods pass their arguments unchanged to MonitorLogger.
 */
package com.ss.android.application.app.core.monitor.fps;

import com.bytedance.apm.internal.ApmDelegate;

import org.json.JSONObject;

public class MonitorBridge {
    public static final String TAG = "d";

    public static boolean isEnabled(String type) {
        return ApmDelegate.getInstance().isServiceEnabled(type);
    }

    public static void reportMetric(long eventHash, long traceId, String type, String sampleName, String sampleLabel, int sampleCount, JSONObject extraData) {
        try {
            // Any Throwable from the logger is swallowed, so a failing report never reaches the
            // caller.
            com.bytedance.framwork.core.monitor.MonitorLogger.logApiResult(eventHash, traceId, type, sampleName, sampleLabel, sampleCount, extraData);
        } catch (Throwable ignore) {
        }
    }

    public static void reportEvent(long eventHash, long traceId, String type, String sampleName, String sampleLabel, int sampleCount, JSONObject extraData) {
        try {
            // reportEvent maps to logApiError, while reportMetric maps to logApiResult.
            com.bytedance.framwork.core.monitor.MonitorLogger.logApiError(eventHash, traceId, type, sampleName, sampleLabel, sampleCount, extraData);
        } catch (Throwable ignore) {
        }
    }
}
