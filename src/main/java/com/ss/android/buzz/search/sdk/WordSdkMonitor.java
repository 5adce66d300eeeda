/*
 * Forwards the word SDK's monitor reports to MonitorLogger.monitorEvent with the service name,
 * category and extra. Null is passed in place of the metric object.
 */
package com.ss.android.buzz.search.sdk;

import com.ss.android.article.searchwordsdk.request.ErrorReporter;

import org.json.JSONObject;

public final class WordSdkMonitor implements ErrorReporter {
    @Override
    public void reportMonitor(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        com.bytedance.framwork.core.monitor.MonitorLogger.monitorEvent(serviceName, category, null, extra);
    }
}
