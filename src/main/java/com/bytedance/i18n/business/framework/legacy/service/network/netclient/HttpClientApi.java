/*
 * HTTP helper methods for GET, POST, PUT and DELETE, uploads and downloads. Most of them return a
 * String directly, so they finish before returning. Every method declares Exception, so every call
 * site must handle failure.
 */
package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import retrofit2.Call;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public interface HttpClientApi {

  String fetch(String url) throws Exception;

  /**
   * Same as fetch but takes a retry count; the implementation decides how that count is applied.
   */
  String fetchWithRetry(String url, int retry) throws Exception;

  /**
   * Returns a Retrofit Call instead of a String, so the caller chooses when to execute or enqueue
   * it.
   */
  Call<String> fetchResponse(String url, Map<String, String> params) throws Exception;

  String postBody(String url, String body) throws Exception;

  String put(String url, Map<String, String> params) throws Exception;

  String postForm(String url, Map<String, String> params) throws Exception;

  String getBody(String url) throws Exception;

  /**
   * Takes name and fileName alongside the File; uploadFile takes a different set of arguments.
   */
  String uploadFileWithName(String url, String name, String fileName, File file)
      throws Exception;

  String putWithHeaders(String url, Map<String, String> params, Map<String, String> headers)
      throws Exception;

  /**
   * The arguments are passed as a map, as with put.
   */
  String delete(String url, Map<String, String> params) throws Exception;

  String uploadFile(String url, File file, String name, Map<String, String> params)
      throws Exception;

  String putWithBody(String url, String body, Map<String, String> headers)
      throws Exception;

  String post(String url, String body, Map<String, String> headers)
      throws Exception;

  /**
   * Sends the byte arrays held in the map; no text parameters are taken.
   */
  String postMultipart(String url, Map<String, byte[]> files) throws Exception;

  /**
   * Returns an open InputStream that the caller holds and closes when done.
   */
  InputStream downloadStream(String url, Map<String, String> params, Map<String, String> headers)
      throws Exception;

  /**
   * The caller passes the HTTP method as a string; the stream is returned open, as with
   * downloadStream.
   */
  InputStream openStream(String url, String method, Map<String, String> params,
      Map<String, String> headers)
      throws Exception;

  /**
   * params is typed as HashMap, not Map, so a caller holding another Map type must copy it first.
   */
  String uploadMultipart(String url, String path, String fileName, File file,
      HashMap<String, String> params)
      throws Exception;

  String postWithHeaders(String url, Map<String, String> params, Map<String, String> headers)
      throws Exception;

  /**
   * Sends the body as raw bytes, while post takes the body as a String.
   */
  String postBytes(String url, byte[] body, Map<String, String> headers) throws Exception;
}
