/*
 * Reads the cookie string for a URL from the given CookieManager. When StabilityConfig.enabled is
 * set and the device is below Lollipop, the read runs under a lock on StabilityConfig.class and
 * then clears the flag. After that, later calls take the plain, unlocked path.
 */
package com.ss.android.framework.hybird;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class CookieUtils {


    public static String getCookieSafely(CookieManager cookieManager, String url) {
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
