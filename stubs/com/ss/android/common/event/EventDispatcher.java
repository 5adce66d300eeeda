// Stand-in for the AppLog SDK's V3 event entry point (com.ss.android.common.event.EventDispatcher):
// hands each event to the stand-in AppLog, which records it locally.
package com.ss.android.common.event;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
