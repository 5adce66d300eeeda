/*
 * Returns the CookieManager cookie string for a url; below Lollipop while StabilityConfig.enabled
 * is set, the read runs under the StabilityConfig class lock and clears that flag, so later calls
 * read directly.
 */
package com.ss.android.buzz;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class SidCookieReader {
    public static String getCookie(CookieManager cookieManager, String url) {
        if (StabilityConfig.enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            synchronized (StabilityConfig.class) {
                String cookie = cookieManager.getCookie(url);
                StabilityConfig.enabled = false;
                return cookie;
            }
        }
        return cookieManager.getCookie(url);
    }
}
