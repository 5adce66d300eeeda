package com.ss.android.article.searchwordsdk.request;

import org.json.JSONObject;

/**
 * Receives the SDK's statistics events for the app's event reporter.
 */
public interface EventLogger {
    void logEvent(String eventName, JSONObject params);
}
