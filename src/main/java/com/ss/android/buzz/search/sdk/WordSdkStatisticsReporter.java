/*
 * Turns each word SDK log call into a WordSdkEvent named by eventName. It merges the JSON params
 * into the event through combineJsonObjectV3 and then reports it through EventReporter.
 */
package com.ss.android.buzz.search.sdk;

import com.ss.android.article.searchwordsdk.request.EventLogger;
import com.ss.android.framework.statistic.event.EventReporter;

import org.json.JSONObject;

public final class WordSdkStatisticsReporter implements EventLogger {
    @Override
    public void logEvent(String eventName, JSONObject params) {
        WordSdkEvent wordSdkEvent = new WordSdkEvent(eventName);
        wordSdkEvent.combineJsonObjectV3(params);
        EventReporter.report(wordSdkEvent);
    }
}
