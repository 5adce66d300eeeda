package com.ss.android.framework.eventlog;

import android.content.Context;

import org.json.JSONObject;

/**
 * Sink of the old-style events: category, tag, JSON payload, time, whether to trigger an upload
 * and the app-log channel.
 */
public interface LegacyLogger {
    void logEvent(Context context, String category, String tag, JSONObject json, long time, boolean trigger, int channel);
}
