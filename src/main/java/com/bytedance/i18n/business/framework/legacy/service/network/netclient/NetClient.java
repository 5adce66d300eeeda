package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import java.util.Map;

/**
 * HTTP client interface for network requests
 */
public interface NetClient {

  /**
   * Every method declares Exception, so callers must catch it or rethrow it.
   */
  String get(String url) throws Exception;

  String getWithRetry(String url, String cacheKey, int minutes)
      throws Exception;

  String postWithHeaders(String url, Map<String, Object> headers,
      Map<String, String> extras)
      throws Exception;

  String patch(String url) throws Exception;

  String put(String url) throws Exception;

  /**
   * postJson and fetchDefault take no URL; the implementation chooses the target.
   */
  String postJson(Map<String, Object> values) throws Exception;

  String postForm(String url, String payload,
      Map<String, String> headers)
      throws Exception;

  String delete(String url) throws Exception;

  String fetchDefault() throws Exception;

  NetClientConstants constants = NetClientConstants.instance;

  final class NetClientConstants {

    public static final NetClientConstants instance = new NetClientConstants();
  }
}
