// Stand-in for the AppLog SDK's endpoint config. The stand-in uploads nothing; it keeps the
// endpoints so that the log records name where they would go.
package com.ss.android.common.applog;

public final class UrlConfig {
    public final String[] sendUrls;
    public final String configUrl;

    public UrlConfig(String[] sendUrls, String configUrl) {
        this.sendUrls = sendUrls;
        this.configUrl = configUrl;
    }
}
