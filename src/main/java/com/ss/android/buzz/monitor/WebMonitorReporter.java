/*
 * Forwards WebView monitor reports to MonitorLogger. First it tags extraData with "ttlive_sdk" and
 * nests it under "extra" in a new wrapper object.
 */
package com.ss.android.buzz.monitor;

import com.bytedance.android.monitor.webview.MonitorReporter;
import com.bytedance.framwork.core.monitor.MonitorLogger;

import org.json.JSONObject;

public final class WebMonitorReporter implements MonitorReporter {
    /**
     * Skips a null target and swallows put failures, so a bad field never stops a report.
     */
    private final void putSafe(JSONObject json, String key, Object value) {
        if (json != null) {
            try {
                json.put(key, value);
            } catch (Exception unused) {
            }
        }
    }

    @Override // com.bytedance.android.monitor.webview.MonitorReporter
    public final void report(String service, int status, JSONObject data, JSONObject extraData) {
        try {
            JSONObject wrapper = new JSONObject();
            // Changes the caller's extraData in place. If extraData is null, putting it into the
            // wrapper removes "extra", so the wrapper is sent empty.
            putSafe(extraData, "tag", "ttlive_sdk");
            putSafe(wrapper, "extra", extraData);
            // Any exception from the logger is swallowed, so reporting never throws to the
            // monitor.
            MonitorLogger.report(service, status, data, wrapper);
        } catch (Exception unused) {
        }
    }
}
