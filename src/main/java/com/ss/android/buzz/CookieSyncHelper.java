/*
 * Reads the cookie string for a url from a CookieManager, taking a separate locked path on devices
 * below Lollipop.
 */
package com.ss.android.buzz;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class CookieSyncHelper {
    public static String getCookie(CookieManager cookieManager, String url) {
        if (StabilityConfig.enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            synchronized (StabilityConfig.class) {
                String cookie = cookieManager.getCookie(url);
                // Clearing the flag inside the lock means the locked path runs once; later calls
                // go straight to the direct read until enabled is set true again.
                StabilityConfig.enabled = false;
                return cookie;
            }
        }
        return cookieManager.getCookie(url);
    }

    /** Logs the cookies the web view keeps for the url. */
    public static void dumpCookies(CookieManager cookieManager, String url) {
        android.util.Log.d("CookieSyncHelper", url + ": " + getCookie(cookieManager, url));
    }
}
