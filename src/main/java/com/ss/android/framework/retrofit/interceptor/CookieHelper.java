/*
 * Reads the cookie string for a URL, holding the StabilityConfig class lock on pre-Lollipop
 * devices while StabilityConfig.enabled is still set.
 */
package com.ss.android.framework.retrofit.interceptor;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class CookieHelper {
    public static String getCookieSafely(CookieManager cookieManager, String url) {
        // Before Lollipop the first cookie lookup is serialized, later ones are not.
        if (StabilityConfig.enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            synchronized (StabilityConfig.class) {
                String cookie = cookieManager.getCookie(url);
                // Threads that passed the flag check before this clear still take the lock once.
                StabilityConfig.enabled = false;
                return cookie;
            }
        }
        return cookieManager.getCookie(url);
    }
}
