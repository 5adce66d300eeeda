package com.bytedance.common.utility;

import android.util.Pair;

import com.bytedance.common.utility.http.Listener;

import java.util.List;
import java.util.Map;

/** The app's blocking http client; the installed one is {@link #clientInstance}. */
public abstract class NetworkClient {
    public static volatile NetworkClient clientInstance;

    public static void setDefault(NetworkClient client) {
        clientInstance = client;
    }

    /** The installed client; falls back to the one the network layer set up. */
    public static NetworkClient getDefault() {
        NetworkClient client = clientInstance;
        if (client == null) {
            client = com.ss.android.network.NetworkClient.instance;
        }
        return client;
    }

    /** Blocking GET returning the body. */
    public String get(String url) throws Exception {
        return sendGet(url, null);
    }

    public abstract String sendGet(String url, Map<String, String> extraHeaders) throws Exception;

    public abstract String postForm(String url, Map<String, String> headers, Listener listener) throws Exception;

    public abstract String postPairs(String url, List<Pair<String, String>> params, Map<String, String> headers, Listener listener) throws CommonHttpException;

    public abstract String postByteArray(String url, byte[] content, Map<String, String> headers, Listener listener) throws CommonHttpException;
}
