// Stand-in for the web view monitor SDK's helper: the SDK reports page loads to its maker's
// monitoring service, which is not rebuilt, so the page events it is handed are dropped.
package com.bytedance.android.monitor.webview;

import android.webkit.WebView;

public final class WebViewMonitorHelper {
    private static final WebViewMonitorHelper INSTANCE = new WebViewMonitorHelper();

    public static WebViewMonitorHelper getInstance() {
        return INSTANCE;
    }

    public MonitorConfig.Builder buildConfig() {
        return new MonitorConfig.Builder();
    }

    public void initConfig(MonitorConfig.Builder config) {
    }

    public void onLoadUrl(WebView webView) {
    }

    public void onPageStarted(WebView webView) {
    }

    public void onProgressChanged(WebView webView, int progress) {
    }
}
