package com.ss.android.common.event;

import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.statistic.event.EventReporter;

import org.json.JSONObject;

import rx.Observable;

/**
 * Sends a named V3 app-log event built from plain JSON, through the same path as BaseEvent
 * reports (category "all_category", app-log channel 1 as for V3Event).
 */
public final class AppLogNewUtils {

    public static void onEventV3(String event, JSONObject params) {
        JSONObject json = params != null ? params : new JSONObject();
        EventReporter.dispatch(FrameworkGlobals.application, "all_category", event, Observable.just(json),
                System.currentTimeMillis(), false, 1);
    }
}
