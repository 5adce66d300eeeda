/*
 * Collects query parameters in insertion order and joins them onto an optional base URL, encoding
 * names and values as UTF-8.
 */
package com.ss.android.utils.app;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UrlBuilder {
  public String baseUrl;

  /**
   * Adding a name again replaces its value but keeps its first position.
   */
  public final Map<String, String> params = new LinkedHashMap<>();

  public UrlBuilder() {
    this(null);
  }

  public UrlBuilder(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public final void addParam(String name, String value) {
    params.put(name, value);
  }

  public final void addParam(String name, double value) {
    params.put(name, String.valueOf(value));
  }

  public final void addParam(String name, int value) {
    params.put(name, String.valueOf(value));
  }

  public final void addParam(String name, long value) {
    params.put(name, String.valueOf(value));
  }

  public final String build() {
    // With no parameters the base is returned unchanged, even when it is null.
    if (params.isEmpty()) {
      return baseUrl;
    }

    String query = UrlUtils.toQueryString(params, "UTF-8");
    if (baseUrl == null || baseUrl.length() == 0) {
      return query;
    }

    int i = baseUrl.indexOf('?');
    return i < 0 ? baseUrl + "?" + query : baseUrl + "&" + query;
  }

  @Override
  public final String toString() {
    return build();
  }
}
