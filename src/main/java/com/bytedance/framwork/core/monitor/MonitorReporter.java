package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

/** Monitor service events (durations plus extra values). */
public final class MonitorReporter {
    private MonitorReporter() {
    }

    public static void log(String serviceName, JSONObject duration, JSONObject extra) {
        MonitorLogger.monitorEvent(serviceName, null, duration, extra);
    }
}
