/*
 * Maps the older NetworkClient calls onto whatever HttpClientApi the ServiceRegistry holds. The
 * client is looked up again on every call instead of being kept in a field. The method names need
 * not match on the two sides: sendGet, for instance, forwards to putWithHeaders. The two methods
 * declared to throw CommonHttpException wrap every failure in that type. Callers therefore see one
 * exception class, whether the HTTP layer answered with an error status or failed before any
 * response arrived.
 */
package com.ss.android.framework.retrofit;

import android.util.Pair;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.http.Listener;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.NetworkClient;
import com.ss.android.network.utils.NetworkUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LegacyNetClient extends NetworkClient {
    @Override
    public final String sendGet(String url, Map<String, String> param) throws Exception {
        return ServiceRegistry.getFirstOrNull(HttpClientApi.class).putWithHeaders(url, null, param);
    }

    @Override
    public final String postBytes(String url, Map<String, byte[]> data) throws Exception {
        return ServiceRegistry.getFirstOrNull(HttpClientApi.class).postMultipart(url, data);
    }

    @Override
    public final String postMap(String url, String body, Map<String, String> headers) throws Exception {
        return ServiceRegistry.getFirstOrNull(HttpClientApi.class).post(url, body, null);
    }

    @Override
    public String postForm(String url, Map<String, String> headers, Listener listener) throws Exception {
        return ServiceRegistry.getFirstOrNull(HttpClientApi.class).postForm(url, null);
    }

    @Override
    public final String uploadFile(String url, String headers, String body, File file) throws Exception {
        return ServiceRegistry.getFirstOrNull(HttpClientApi.class).uploadFileWithName(url, headers, body, file);
    }

    @Override
    public String postPairs(String url, List<Pair<String, String>> params, Map<String, String> headers, Listener listener) throws CommonHttpException {
        try {
            HttpClientApi clientApi = ServiceRegistry.getFirstOrNull(HttpClientApi.class);
            // Pairs are flattened into a map, so a repeated key keeps only its last value and pair
            // order is lost; for example, [(a,1),(a,2),(b,3)] sends a=2 and b=3.
            Map<String, String> fields = new HashMap<>();
            for (Pair<String, String> pair : params) {
                fields.put(pair.first, pair.second);
            }
            return clientApi.postWithHeaders(url, fields, null);
        } catch (Exception e) {
            // A response with an HTTP error status keeps its status code and message. Any other
            // failure, such as an IOException raised before a response, becomes status 0 with the
            // exception's simple class name, e.g. (0, "IOException").
            if (NetworkUtils2.isHttpResponseException(e)) {
                throw new CommonHttpException(NetworkUtils2.getHttpStatusCode(e), e.getMessage());
            } else {
                throw new CommonHttpException(0, e.getClass().getSimpleName());
            }
        }
    }

    @Override
    public String postByteArray(String url, byte[] content, Map<String, String> headers, Listener listener) throws CommonHttpException {
        try {
            return ServiceRegistry.getFirstOrNull(HttpClientApi.class).postBytes(url, content, headers);
        } catch (Exception e) {
            // Same exception mapping as postPairs: an HTTP status is kept, and otherwise the
            // status is 0 with the class name.
            if (NetworkUtils2.isHttpResponseException(e)) {
                throw new CommonHttpException(NetworkUtils2.getHttpStatusCode(e), e.getMessage());
            } else {
                throw new CommonHttpException(0, e.getClass().getSimpleName());
            }
        }
    }
}
