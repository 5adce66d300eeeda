// Stand-in for the web view monitor SDK's config (see WebViewMonitorHelper): the builder takes
// the settings and drops them, as nothing is monitored.
package com.bytedance.android.monitor.webview;

public final class MonitorConfig {
    public static final class Builder {
        public Builder setReporter(MonitorReporter reporter) {
            return this;
        }

        public Builder setHandler(MonitorHandler handler) {
            return this;
        }

        public Builder setWebViewClasses(String[] webViewClasses) {
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            return this;
        }

        public Builder setOfflineEnabled(boolean offlineEnabled) {
            return this;
        }

        public Builder setJsInjectEnabled(boolean jsInjectEnabled) {
            return this;
        }

        public Builder setMonitorEnabled(boolean monitorEnabled) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }
    }
}
