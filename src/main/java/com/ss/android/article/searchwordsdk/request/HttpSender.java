/*
 * Pluggable transport that sends a request and reports the result through a ResponseCallback.
 */
package com.ss.android.article.searchwordsdk.request;

import java.util.Map;

public interface HttpSender {
    void send(String url, String type, Map<String, String> headers, ResponseCallback<String> rc);
}
