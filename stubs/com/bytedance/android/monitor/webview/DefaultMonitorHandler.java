// Stand-in for the web view monitor SDK's default handler (see WebViewMonitorHelper).
package com.bytedance.android.monitor.webview;

public final class DefaultMonitorHandler implements MonitorHandler {
    private static final DefaultMonitorHandler INSTANCE = new DefaultMonitorHandler();

    public static DefaultMonitorHandler getInstance() {
        return INSTANCE;
    }
}
