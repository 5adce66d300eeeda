package com.bytedance.sdk.account.monitor;

import com.bytedance.framwork.core.monitor.MonitorLogger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the account SDK's monitor: its events go to the local monitor log
 * (MonitorLogger); nothing is uploaded.
 */
public final class AccountMonitor {
    private AccountMonitor() {}

    public static void onEvent(String platform, String event, boolean success, int errorCode, JSONObject extra) {
        JSONObject category = new JSONObject();
        try {
            category.put("platform", platform).put("event", event).put("success", success).put("error_code", errorCode);
        } catch (JSONException ignored) {
        }
        MonitorLogger.monitorEvent("account_sdk", category, null, extra);
    }
}
