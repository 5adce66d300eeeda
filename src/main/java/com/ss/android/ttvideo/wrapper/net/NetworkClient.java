/*
 * Declares a client that fetches a URL, with or without string parameters, and reports a JSON
 * response and an error to a ResponseCallback.
 */
package com.ss.android.ttvideo.wrapper.net;

import java.util.Map;

import org.json.JSONObject;

public interface NetworkClient {

    void fetch(String url, ResponseCallback callback);
    void fetchWithParams(String url, Map<String, String> params, ResponseCallback callback);
    void cancelAll();

    interface ResponseCallback {
        void onResult(JSONObject response, com.ss.ttvideoengine.utils.Error error);
    }
}
