/*
 * Builds and installs the global WebView monitor config. Reports go to WebMonitorReporter and only
 * SSWebView is watched. JS injection and monitoring are on, while debug and offline modes are off.
 */
package com.ss.android.buzz.monitor;

import com.bytedance.android.monitor.webview.DefaultMonitorHandler;
import com.bytedance.android.monitor.webview.MonitorConfig;
import com.bytedance.android.monitor.webview.WebViewMonitorHelper;
import com.ss.android.framework.hybird.SSWebView;

public final class WebMonitorConfigurator {
    public static final WebMonitorConfigurator INSTANCE = new WebMonitorConfigurator();

    public final void configure(String tag) {
        MonitorConfig.Builder builder = WebViewMonitorHelper.getInstance().buildConfig();
        builder.setReporter(new WebMonitorReporter()).setHandler(DefaultMonitorHandler.getInstance())
                .setWebViewClasses(new String[]{SSWebView.class.getName()}).setDebugEnabled(false)
                .setOfflineEnabled(false).setJsInjectEnabled(true).setMonitorEnabled(true);
        // A null tag leaves the builder's tag unset.
        if (tag != null) {
            builder.setTag(tag);
        }
        WebViewMonitorHelper.getInstance().initConfig(builder);
    }
}
