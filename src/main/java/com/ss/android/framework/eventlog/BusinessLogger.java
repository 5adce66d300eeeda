package com.ss.android.framework.eventlog;

import org.json.JSONObject;

/**
 * Sink of the named business (V3) events.
 */
public interface BusinessLogger {
    void log(String event, JSONObject json);
}
