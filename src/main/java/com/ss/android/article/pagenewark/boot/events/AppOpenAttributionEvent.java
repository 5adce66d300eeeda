/*
 * Analytics event tagged rd_app_open_attribution whose only payload is the given map serialized to
 * a JSON string in the extra field.
 */
package com.ss.android.article.pagenewark.boot.events;

import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.ss.android.utils.ExceptionReporter;

import org.json.JSONObject;

public final class AppOpenAttributionEvent extends TrackingEvent {

    @SerializedName("extra")
    public String extra;

    /**
     * A null map, or a failure reported while serializing, leaves extra null.
     */
    public AppOpenAttributionEvent(Map<String, String> map) {
        if (map != null) {
            try {
                extra = new JSONObject(map).toString();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    @Override
    public final String getTagName() {
        return "rd_app_open_attribution";
    }
}
