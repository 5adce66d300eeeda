// Stand-in for the APM SDK's monitor-log service interface.
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IMonitorLogManager {
    /** Records one log entry of the given type. */
    void logSend(String type, JSONObject log);
}
