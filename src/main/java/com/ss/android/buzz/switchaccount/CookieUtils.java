/*
 * Reads cookies for a URL, locking the first read on older Android versions.
 */
package com.ss.android.buzz.switchaccount;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class CookieUtils {

    public static String getCookieSafely(final CookieManager cookieManager, final String url) {
        String cookie;
        // The lock path runs only while the stability flag is on and the SDK is below Lollipop.
        if (StabilityConfig.enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            synchronized(StabilityConfig.class) {
                cookie = cookieManager.getCookie(url);
                // Clearing the flag means later calls skip the lock and read directly.
                StabilityConfig.enabled = false;
            }
        } else {
            cookie = cookieManager.getCookie(url);
        }

        return cookie;
    }
}
