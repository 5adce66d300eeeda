/*
 * Static slot for the event logger, set by SearchWordManager.init, plus a helper that forwards
 * events to it when one is registered.
 */
package com.ss.android.article.searchwordsdk.holder;

import com.ss.android.article.searchwordsdk.request.EventLogger;

import org.json.JSONObject;

public final class EventLoggerHolder {
    public static EventLogger eventLogger;

    /**
     * When no logger is registered the event is dropped; extraDataJson is not passed on.
     */
    public static void logEvent(String eventName, JSONObject extras,
            String extraDataJson) {
        EventLogger logger = EventLoggerHolder.eventLogger;
        if (logger != null) {
            logger.logEvent(eventName, extras);
        }
    }
}
