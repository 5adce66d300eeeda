package com.bytedance.ttnet_wrapper.apiclient.frame;

import com.bytedance.retrofit2.client.Header;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Plain http requests of the network layer (used when the TTNet route is on). queryParams are
 * added to the url's query, headers are sent as request headers, and a responseHeaders map, when
 * non-null, receives the response headers. Every call throws on a non-2xx status.
 */
public interface HttpRequestApi {
    /** GET; returns the body. */
    String get(String url, Map<String, String> queryParams, List<Header> headers, List<Headers> extraHeaders) throws Exception;

    /** GET that copies the response headers into responseHeaders. */
    String getWithHeaders(String url, Map<String, String> queryParams, List<Header> headers,
                          Map<String, String> responseHeaders) throws Exception;

    /** GET to a third-party host (no common params). */
    String getString(String url, List<Header> headers) throws Exception;

    /** GET whose call the caller executes. */
    Call<String> fetchResponse(String url, Map<String, String> queryParams, List<Header> headers) throws Exception;

    /** Streaming GET; the caller closes the body. */
    ResponseBody getStream(String url, Map<String, String> queryParams, List<Header> headers,
                           Map<String, String> responseHeaders) throws Exception;

    /** POST of a json body. */
    String post(String url, String body, Map<String, String> queryParams, List<Header> headers) throws Exception;

    /** POST of a json body with query params (e.g. the app log upload). */
    String postWithQuery(String url, String body, Map<String, String> queryParams, List<Header> headers) throws Exception;

    /** POST of a json body to a third-party host (no common params). */
    String postString(String url, String body, List<Header> headers) throws Exception;

    /** POST of a json body, read back as text. */
    String postBody(String url, String body, Map<String, String> queryParams, List<Header> headers,
                    Map<String, String> responseHeaders) throws Exception;

    /** Same as postBody, dropping the image_preload_opt=1 query flag. */
    String postBodyOptimized(String url, String body, Map<String, String> queryParams, List<Header> headers,
                             Map<String, String> responseHeaders) throws Exception;

    /** Streaming POST of a json body; the caller closes the body. */
    ResponseBody postStream(String url, String body, Map<String, String> queryParams, List<Header> headers,
                            Map<String, String> responseHeaders) throws Exception;

    /** POST of raw bytes; the Content-Type header gives their media type. */
    String postBytes(String url, byte[] data, Map<String, String> queryParams, List<Header> headers) throws Exception;

    /** POST of form fields. */
    String postForm(String url, Map<String, String> fields, List<Header> headers) throws Exception;

    /** Multipart POST: each entry is a part named by its key. */
    String postMultipart(String url, Map<String, byte[]> files) throws Exception;

    /** Multipart POST of the fields plus the file as part "image" (when it exists). */
    String uploadFile(String url, Map<String, String> fields, File file, byte[] data) throws Exception;
}
