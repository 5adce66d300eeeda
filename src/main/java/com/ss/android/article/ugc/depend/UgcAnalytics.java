package com.ss.android.article.ugc.depend;

import com.ss.android.common.applog.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Host side that receives the UGC (posting) module's analytics; UgcDependencies.getAnalytics
 * returns it.
 */
public interface UgcAnalytics {
    /** Sends an event whose parameters the builder puts into a JSON object, to the app's log. */
    default void trackEvent(String event, Function1<? super JSONObject, Unit> params) {
        JSONObject json = new JSONObject();
        params.invoke(json);
        AppLog.onEventV3(event, json);
    }
}
