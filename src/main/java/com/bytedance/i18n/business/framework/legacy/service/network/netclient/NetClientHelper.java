/*
 * Cookie and header access for requests: read, set and append cookies, expose the Android
 * CookieManager and a header map, and register a NetClient.
 */
package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import android.webkit.CookieManager;

import java.util.Map;

/**
 * Cookie manager interface
 */
public interface NetClientHelper {

  String getCookie(String domain);

  void setCookie(String cookie);

  StringBuilder appendCookies(StringBuilder builder);

  void setListener(NetClient listener);

  /**
   * Returns the platform WebView CookieManager type.
   */
  CookieManager getCookieManager();

  Map<String, String> getHeaders();
}
