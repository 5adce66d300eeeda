package com.bytedance.i18n.business.framework.legacy.service.url;

import android.net.Uri;

/** Tells which urls belong to the app (passport) host, whose requests go out unchanged. */
public interface AppUrlService {
    /** True when url is on the app host {@link BaseUrls#APP_HOST}. */
    boolean appUrl(String url);

    class Default implements AppUrlService {
        @Override
        public boolean appUrl(String url) {
            if (url == null) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            return host != null && (host.equalsIgnoreCase(BaseUrls.APP_HOST)
                    || host.toLowerCase().endsWith("." + BaseUrls.APP_HOST));
        }
    }
}
