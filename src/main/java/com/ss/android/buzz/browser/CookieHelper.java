package com.ss.android.buzz.browser;

import android.os.Build;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.stability.StabilityConfig;

public final class CookieHelper
{
  public static String getCookie(CookieManager cookieManager, String url)
  {
    // On API 21 and later, or once the flag is false, reads go straight through without the lock.
    if ((!StabilityConfig.enabled) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
      return cookieManager.getCookie(url);
    }
    // Below API 21, one read is made under a lock while the flag is set, then the flag is cleared.
    synchronized (StabilityConfig.class)
    {
      String cookie = cookieManager.getCookie(url);
      // After this, older devices also skip the lock on every later call.
      StabilityConfig.enabled = false;
      return cookie;
    }
  }
}
