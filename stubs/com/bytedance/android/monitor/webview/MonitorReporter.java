// Stand-in for the web view monitor SDK's reporter interface (see WebViewMonitorHelper): what a
// monitored page's events would be handed to.
package com.bytedance.android.monitor.webview;

import org.json.JSONObject;

public interface MonitorReporter {
    void report(String service, int status, JSONObject data, JSONObject extraData);
}
