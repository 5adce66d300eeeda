// Stand-in for the web view monitor SDK's handler interface (see WebViewMonitorHelper).
package com.bytedance.android.monitor.webview;

public interface MonitorHandler {
}
