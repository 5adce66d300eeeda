/*
 * An abstract HTTP client that extends the utility library's client with file upload, map post and
 * byte post calls. getInstance adopts the base class's shared client when that client is one of
 * these.
 */
package com.ss.android.network;

import java.io.File;
import java.util.Map;

public abstract class NetworkClient extends com.bytedance.common.utility.NetworkClient {
    public static NetworkClient instance;

    /**
     * Returns null while the base clientInstance is unset or is not this subtype. Once one is
     * found, it is cached and kept even if the base instance changes.
     */
    public static NetworkClient getInstance() {
        if (instance == null) {
            if (com.bytedance.common.utility.NetworkClient.clientInstance instanceof NetworkClient) {
                instance = (NetworkClient) com.bytedance.common.utility.NetworkClient.clientInstance;
            }
        }
        return instance;
    }

    public abstract String uploadFile(String url, String fileKey, String contentType, File file) throws Exception;

    public abstract String postMap(String url, String method, Map<String, String> params) throws Exception;

    public abstract String postBytes(String url, Map<String, byte[]> params) throws Exception;

    @Override
    public abstract String sendGet(String url, Map<String, String> extraHeaders) throws Exception;
}
