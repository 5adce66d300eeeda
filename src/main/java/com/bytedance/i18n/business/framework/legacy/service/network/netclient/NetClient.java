/*
 * Request interface with operations for video URLs, short URLs, article deletion and subscription
 * lists, plus generic GET and POST calls. Every method returns a String and declares Exception, so
 * callers must handle failure.
 */
package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import java.util.Map;

/**
 * HTTP client interface for network requests
 */
public interface NetClient {

  String fetchVideoUrl(String videoId) throws Exception;

  String fetchShareVideoDownloadUrl(String videoId, String vid, int storeType)
      throws Exception;

  /**
   * params takes Object values, while headers takes only Strings.
   */
  String executeGet(String url, Map<String, Object> params,
      Map<String, String> headers)
      throws Exception;

  String createShortUrl(String data) throws Exception;

  String fetchVideoUrlByVideoId(String videoId) throws Exception;

  /**
   * executePost and fetchSubscribeList take no URL; the implementation chooses the target.
   */
  String executePost(Map<String, Object> values) throws Exception;

  /**
   * Unlike executePost, this takes an explicit URL, payload and headers.
   */
  String executePostForDebug(String url, String payload,
      Map<String, String> headers)
      throws Exception;

  String deleteArticle(String data) throws Exception;

  String fetchSubscribeList() throws Exception;

  /**
   * Interface fields are implicitly public static final, so every implementation shares this one
   * instance.
   */
  NetClientConstants constants = NetClientConstants.instance;

  final class NetClientConstants {

    public static final NetClientConstants instance = new NetClientConstants();
  }
}
