/*
 * Reads the cookie for a URL from a CookieManager; when StabilityConfig is enabled below Lollipop,
 * the read holds the StabilityConfig class lock.
 */
package com.ss.android.framework.image.statictics;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class CookieUtils {

    public static String getCookie(CookieManager cookieManager, String urlStr) {
        if (StabilityConfig.enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            synchronized (StabilityConfig.class) {
                String cookie = cookieManager.getCookie(urlStr);
                // Turning the flag off sends later calls down the plain branch unless something
                // sets it again.
                StabilityConfig.enabled = false;
                return cookie;
            }
        } else {
            return cookieManager.getCookie(urlStr);
        }
    }
}
