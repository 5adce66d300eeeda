/*
 * Implements HttpClientApi by sending each request either through the ttnet HttpRequestApi or
 * through Retrofit services, chosen per call by the inherited isTtNetEnabled or isTtNetEnabledFor
 * checks. The constructor builds three Retrofit services from the inherited builders, while the
 * ttnet API is fetched lazily on first use. A typical method runs notifyListeners and replaces a
 * null map with an empty one. On the ttnet path it turns the map into a Header list and usually
 * wraps the result in reportUrl; on the Retrofit path it hands the Call to executeCall or a
 * sibling helper. Several public methods only forward to another method here.
 */
package com.ss.android.framework.retrofit;

import androidx.collection.ArrayMap;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkMarker;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttnet_wrapper.ApiClientProvider;
import com.bytedance.ttnet_wrapper.apiclient.frame.HttpRequestApi;
import com.ss.android.network.utils.NetworkUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public final class RetrofitNetClient extends BaseApiClient implements HttpClientApi {

    public StreamingRetrofitService primaryApi;
    public StreamingRetrofitService secondaryApi;
    public SimpleRetrofitService simpleApi;
    private HttpRequestApi apiClient;

    /**
     * Each Retrofit service is created once per client. primaryApi carries almost every
     * Retrofit-path request, simpleApi serves only delete and putWithBody, and secondaryApi comes
     * from the signed builder.
     */
    public RetrofitNetClient() {
        primaryApi = retrofitDefault.build().create(StreamingRetrofitService.class);
        secondaryApi = retrofitSigned.build().create(StreamingRetrofitService.class);
        simpleApi = retrofitUserAgent.build().create(SimpleRetrofitService.class);
    }

    /**
     * The ttnet request API, looked up on first use: only the ttnet branches need it, and the
     * provider is set up by the network initializer.
     */
    private HttpRequestApi apiClient() {
        if (apiClient == null) {
            apiClient = ApiClientProvider.INSTANCE.getFrameHttpRequestApi();
        }
        return apiClient;
    }

    /**
     * Runs through sendDefault to doGetWithOptions, so it is a GET with an empty header map.
     */
    @Override
    public String fetch(String url) throws Exception {
        return sendDefault(url, null, false);
    }

    /**
     * Sends params as the form fields of a POST with no extra headers, through postWithHeaders.
     */
    @Override
    public String put(String url, Map<String, String> params) throws Exception {
        return postWithHeaders(url, params, null);
    }

    /**
     * The list is static, so every client instance shares one list of registered markers.
     */
    public static List<NetworkMarker> listeners = new LinkedList<>();

    private void notifyListeners(String url) {
        // Registered markers are iterated without being called.
        for (NetworkMarker listener : listeners) {

        }
    }

    @Override
    public String fetchWithRetry(String body, int retryCount) throws Exception {
        // The target is always BaseUrls.appEventUrl with a timestamp appended. The caller's body
        // is posted, and the query carries retry_count set to retryCount.
        String appEventUrl = NetworkUtils2.appendTimestamp(BaseUrls.appEventUrl);
        final Map<String, String> params = new HashMap<>();
        try {
            params.put("retry_count", String.valueOf(retryCount));
        } catch (Exception ignored) {
            // Intentionally ignored
        }
        notifyListeners(appEventUrl);
        // Both branches send the same retry_count query. The ttnet reply passes through reportUrl,
        // and the Retrofit one goes through executeCall.
        if (isTtNetEnabled()) {
            return reportUrl(apiClient().postWithQuery(appEventUrl, body, params, null));
        }
        return executeCall(primaryApi.postBodyWithQuery(appEventUrl, body, params), null);
    }

    @Override
    public String delete(String url, Map<String, String> params) throws Exception {
        notifyListeners(url);
        String body;
        if (params == null) {
            params = new ArrayMap<>();
        }
        if (isTtNetEnabled()) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(params);
            return apiClient().getString(url, headerList);
        }
        body = executeCall(simpleApi.getSimple(url, params), null);
        return body;
    }

    /**
     * Posts the body as given with the given headers, through ttnet postString or, on the Retrofit
     * path, through simpleApi rather than primaryApi. Unlike most methods here, neither result
     * passes through reportUrl.
     */
    @Override
    public String putWithBody(String url, String body, Map<String, String> headers) throws Exception {
        notifyListeners(url);
        if (headers == null) {
            headers = new ArrayMap<>();
        }
        if (isTtNetEnabled()) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(headers);
            return apiClient().postString(url, body, headerList);
        }
        return executeCall(simpleApi.postSimpleBody(url, body, headers), null);
    }

    /**
     * A GET with no headers, reusing delete.
     */
    @Override
    public String getBody(String url) throws Exception {
        return delete(url, null);
    }

    @Override
    public Call<String> fetchResponse(String url, Map<String, String> headers) throws Exception {
        notifyListeners(url);
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (isTtNetEnabled()) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(headers);
            return apiClient().fetchResponse(url, null, headerList);
        }
        return null;
    }

    @Override
    public String postBytes(String url, byte[] data, Map<String, String> headers) throws Exception {
        notifyListeners(url);
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (isTtNetEnabled()) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(headers);
            return reportUrl(apiClient().postBytes(url, data, null, headerList));
        }
        // The Content-Type header, when present, sets the media type of the byte body; for
        // example, application/octet-stream tags the bytes with that type. Without the header the
        // body has no media type. The same map is still sent as the request headers.
        String contentTypeValue = headers.get("Content-Type");
        MediaType contentType = contentTypeValue == null ? null : MediaType.parse(contentTypeValue);
        RequestBody body = RequestBody.create(contentType, data);
        return executeCall(primaryApi.postRequestBody(url, body, headers), null);
    }

    /**
     * postBody and post both lead to doPostWithOptions; postBody sends no extra headers and
     * collects no response headers.
     */
    @Override
    public String postBody(String url, String body) throws Exception {
        return postWithResponseHeaders(url, body, null, null);
    }

    @Override
    public String post(String url, String body, Map<String, String> headers) throws Exception {
        return postWithResponseHeaders(url, body, headers, null);
    }

    public String postWithResponseHeaders(String url, String body, Map<String, String> headers,
                                          Map<String, String> respHeaders) throws Exception {
        // The respHeaders map is passed on to doPostWithOptions, with priority -1.
        return doPostWithOptions(url, body, headers, respHeaders, -1);
    }

    public String doPostWithOptions(String url,
                                    String body,
                                    Map<String, String> headers,
                                    Map<String, String> respHeaders,
                                    int priority) throws Exception {
        // This is the central string-body POST. Both branches pass respHeaders down so that
        // response headers can be gathered. The null header map is replaced both for Retrofit's
        // @HeaderMap and for the ttnet Header list.
        notifyListeners(url);
        if (headers == null) {
            headers = new HashMap<>();
        }
        // With NetConfig registered, getTtnetEnableImagePreloadOpt is the
        // ttnet_enable_image_preload_opt property, so that flag chooses between the optimized and
        // the plain post.
        if (isTtNetEnabledFor(-1)) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(headers);
            if (ServiceRegistry.getFirstOrNull(NetworkConfig.class).getTtnetEnableImagePreloadOpt().getTypedValue()) {
                return reportUrl(apiClient().postBodyOptimized(url, body, null, headerList, respHeaders));
            }
            return reportUrl(apiClient().postBody(url, body, null, headerList, respHeaders));
        }
        // Response headers are collected into respHeaders.
        return executeCollectingHeaders(primaryApi.postBodyStringHeaders(url, body, headers), null, respHeaders);
    }

    /**
     * A form POST of params with no extra headers, through postWithHeaders.
     */
    @Override
    public String postForm(String url, Map<String, String> params) throws Exception {
        return postWithHeaders(url, params, null);
    }

    @Override
    public String postWithHeaders(String url, Map<String, String> body, Map<String, String> headers) throws Exception {
        notifyListeners(url);
        // The headers argument is sent as request headers, or none when it is null. The
        // body map is sent as form fields.
        Map<String, String> params = headers != null ? headers : new HashMap<>();
        if (isTtNetEnabled()) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(params);
            return reportUrl(apiClient().postForm(url, body, headerList));
        }
        // Only the Retrofit branch replaces a null body map with an empty one, since Retrofit
        // rejects a null @FieldMap; the form then goes out with no fields.
        return executeCall(primaryApi.postFormWithHeaders(url, body != null ? body : new HashMap<>(), params), null);
    }

    private String sendDefault(String url, Map<String, String> params, boolean useSecondary) throws Exception {
        return doGetWithOptions(url, params, false, -1);
    }

    public String doGetWithOptions(String url, Map<String, String> params, boolean useSecondary, int priority) throws Exception {
        notifyListeners(url);
        if (params == null) {
            params = new HashMap<>();
        }
        if (isTtNetEnabledFor(-1)) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(params);
            return reportUrl(apiClient().get(url, (Map) null, headerList, (List) null));
        }
        return executeWithNetworkCheck(primaryApi.getWithHeaders(url, params), null, false);
    }

    @Override
    public String uploadFile(String url, File file, String name, Map<String, String> headers) throws Exception {
        notifyListeners(url);
        // The ttnet path receives the headers map unchanged, even when it is null, because the
        // null check only comes after this branch.
        if (isTtNetEnabled()) {
            return apiClient().uploadFile(url, headers, file, null);
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Builds a multipart form. The file goes in a part named image, typed image/jpeg whatever
        // its real type, followed by one text part for each headers entry.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A missing file is not an error: the request still goes out with only the header entries
        // as form parts.
        if (file.exists()) {
            builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return executeCall(primaryApi.uploadMultipart(url, builder.build()), null);
    }

    @Override
    public InputStream downloadStream(String url,
                                      Map<String, String> params,
                                      Map<String, String> headers) throws Exception {
        notifyListeners(url);
        // The caller's params are sent as request headers. The headers
        // argument receives the response headers instead.
        Map<String, String> requestHeaders = params != null ? params : new HashMap<>();
        if (isTtNetEnabled()) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(requestHeaders);
            return apiClient().getStream(url, null, headerList, headers).byteStream();
        }
        // getStream is @Streaming, so the body is not buffered in memory, and the returned stream
        // reads from the open response until the caller closes it.
        return ((ResponseBody) executeCollectingHeaders(primaryApi.getStream(url, requestHeaders), null, headers)).byteStream();
    }

    @Override
    public InputStream openStream(String url,
                                  String body,
                                  Map<String, String> headers,
                                  Map<String, String> respHeaders) throws Exception {
        notifyListeners(url);
        // The headers argument is sent as request headers; respHeaders receives the
        // response headers.
        Map<String, String> requestHeaders = headers != null ? headers : new HashMap<>();
        if (isTtNetEnabled()) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(requestHeaders);
            return apiClient().postStream(url, body, null, headerList, respHeaders).byteStream();
        }
        // postStream is @Streaming as well: the string body is posted and the response body is
        // handed back unread.
        return ((ResponseBody) executeCollectingHeaders(primaryApi.postStream(url, body, requestHeaders), null, respHeaders)).byteStream();
    }

    /**
     * Each map entry becomes one part whose field name and filename are both the key; for example,
     * {"avatar": bytes} sends a part named avatar with filename avatar. A null map skips the loop.
     */
    @Override
    public String postMultipart(String url, Map<String, byte[]> fileData) throws Exception {
        notifyListeners(url);
        if (isTtNetEnabled()) {
            return reportUrl(apiClient().postMultipart(url, fileData));
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (fileData != null) {
            for (Map.Entry<String, byte[]> entry : fileData.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getKey(), RequestBody.create(MediaType.parse(""), entry.getValue()));
            }
        }

        Call<String> call = primaryApi.uploadMultipart(url, builder.build());
        return executeCall(call, null);
    }

    /**
     * Performs a GET on both paths: params become the request headers and respHeaders receives the
     * response headers, through getWithHeaders.
     */
    @Override
    public String putWithHeaders(String url, Map<String, String> params, Map<String, String> respHeaders) throws Exception {
        notifyListeners(url);
        Map<String, String> requestHeaders = params != null ? params : new HashMap<>();
        if (isTtNetEnabled()) {
            List<Header> headerList = NetworkUtils2.toNameValuePairs(requestHeaders);
            return reportUrl(apiClient().getWithHeaders(url, null, headerList, respHeaders));
        }
        return executeCollectingHeaders(primaryApi.getWithHeaders(url, requestHeaders), null, respHeaders);
    }

    /**
     * Always goes through Retrofit, with no ttnet branch. A null file, a missing path, or a path
     * that is not a regular file, such as a directory, raises FileNotFoundException before
     * anything is built. The single part is named fileName, carries the file's own name, and is
     * typed by mimeType.
     */
    @Override
    public String uploadFileWithName(String url, String fileName, String mimeType, File file) throws Exception {
        notifyListeners(url);
        if (file == null || !file.exists() || !file.isFile()) {
            throw new FileNotFoundException("file " + file + " not found or not readable");
        }
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(fileName, file.getName(), body);
        return executeCall(primaryApi.uploadMultipart(url, builder.build()), null);
    }

    /**
     * Also Retrofit only, and both file and params must be non-null. After the same existence and
     * regular-file check, the file part is named name, and each params entry follows it as a text
     * field.
     */
    @Override
    public String uploadMultipart(String url,
                                  String name,
                                  String mimeType,
                                  File file,
                                  HashMap<String, String> params) throws Exception {
        notifyListeners(url);
        if (!file.exists() || !file.isFile()) {
            throw new FileNotFoundException("file " + file + " not found or not readable");
        }
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(name, file.getName(), body);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        Call<String> call = primaryApi.uploadMultipart(url, builder.build());
        return executeCall(call, null);
    }
}
