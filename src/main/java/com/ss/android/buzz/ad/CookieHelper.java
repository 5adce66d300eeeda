/*
 * Reads a WebView cookie for a URL, holding a class-wide lock on the first lookup below Lollipop
 * while the stability switch is on.
 */
package com.ss.android.buzz.ad;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class CookieHelper {

  public static String getCookieSafely(CookieManager cm, String url) {
    // Only the first lookup on old platforms is serialized.
    if (StabilityConfig.enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      synchronized (StabilityConfig.class) {
        String cookie = cm.getCookie(url);
        // Later callers skip the lock, while those already queued still read under it.
        StabilityConfig.enabled = false;
        return cookie;
      }
    } else {
      return cm.getCookie(url);
    }
  }
}
