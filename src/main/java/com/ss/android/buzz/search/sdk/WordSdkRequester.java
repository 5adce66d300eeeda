/*
 * Performs the word SDK's HTTP GET requests. It joins the host and path into a base URL, adds each
 * map entry as a query parameter, and hands the response string to onSuccess. Any exception,
 * including one thrown inside onSuccess itself, goes to onFailure.
 */
package com.ss.android.buzz.search.sdk;

import com.ss.android.article.searchwordsdk.request.HttpSender;
import com.ss.android.article.searchwordsdk.request.ResponseCallback;
import com.ss.android.network.NetworkClient;
import com.ss.android.utils.app.UrlBuilder;

import java.util.Map;

public final class WordSdkRequester implements HttpSender {
    @Override
    public void send(String host, String path, Map<String, String> map, ResponseCallback<String> responseCallback) {
        UrlBuilder urlBuilder = new UrlBuilder(host + path);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            urlBuilder.addParam(entry.getKey(), entry.getValue());
        }
        try {
            responseCallback.onSuccess(NetworkClient.getInstance().get(urlBuilder.build()));
        } catch (Exception e) {
            responseCallback.onFailure(e);
        }
    }
}
