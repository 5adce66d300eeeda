package com.ss.android.article.searchwordsdk.request;

import org.json.JSONObject;

/**
 * Receives the SDK's error reports (an unreadable suggest response) for the app's monitor.
 */
public interface ErrorReporter {
    void reportMonitor(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
