package com.ss.android.framework.retrofit;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class CookieUtils {
    /**
     * Before Lollipop, while the stability flag is set, the first lookup runs under a lock and clears the flag.
     */
    public static String getCookieSafely(final CookieManager cookieManager, String url) {
        if (StabilityConfig.enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            synchronized (StabilityConfig.class) {
                String cookie = cookieManager.getCookie(url);
                // Threads that already passed the check still run one locked lookup each; calls
                // after this line skip the lock.
                StabilityConfig.enabled = false;
                return cookie;
            }
        }
        return cookieManager.getCookie(url);
    }
}
