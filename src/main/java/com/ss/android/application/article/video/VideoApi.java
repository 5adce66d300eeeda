/*
 * Server helpers for video requests: signing referer rules, encrypting a URL with a token,
 * building URLs and parameter maps, and fetching play auth.
 */
package com.ss.android.application.article.video;

import java.util.Map;

public interface VideoApi {

  /**
   * This, encryptUrl and getPlayAuth may throw any Throwable, so callers must catch broadly.
   */
  String signReferer(SiteParseRules siteParseRules) throws Throwable;

  String encryptUrl(String url, String token) throws Throwable;

  String buildUrl(String type, String uri, String extar);

  Map<String, Object> buildParams(String type, boolean addAuth);

  String getPlayAuth(String type, String url) throws Throwable;

  interface UrlSigner {
    String sign(String key);
  }
}
