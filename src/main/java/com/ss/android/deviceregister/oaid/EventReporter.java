/*
 * Contract for sending a named, categorized event with two long values and extra JSON.
 */
package com.ss.android.deviceregister.oaid;

import android.content.Context;

import org.json.JSONObject;

public interface EventReporter {

    void reportEvent(Context context, String logType, String name, String category, long value, long ext_value, JSONObject ext_json);
}
