// Stand-in for the APM SDK's event entry point; events go to the local monitor log.
package com.bytedance.apm;

import com.bytedance.framwork.core.monitor.MonitorLogger;

import org.json.JSONObject;

public final class ApmAgent {
    private ApmAgent() {
    }

    public static void monitorEvent(String serviceName, JSONObject metric, JSONObject category, JSONObject extraLog) {
        MonitorLogger.monitorEvent(serviceName, category, metric, extraLog);
    }
}
