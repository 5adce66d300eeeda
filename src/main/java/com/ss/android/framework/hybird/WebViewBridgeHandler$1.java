/*
 * Func1 adapter that turns a page event JSONObject into source parameters for statistics. It
 * copies "View", "View Channel" and "View Channel Parameter" into "Source", "Source Channel" and
 * "Source Channel Parameter".
 */
package com.ss.android.framework.hybird;

import com.ss.android.utils.kit.string.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

public final class WebViewBridgeHandler$1 implements Func1<Object, Object> {
    public final WebViewBridgeHandler bridge;

    public WebViewBridgeHandler$1(WebViewBridgeHandler bridge) {
        this.bridge = bridge;
    }

    @Override
    public final Object call(Object event) {
        // The input must be a JSONObject; any other type throws ClassCastException here.
        return this.buildSourceParams((JSONObject) event);
    }

    public final JSONObject buildSourceParams(JSONObject event) {
        try {
            String source = event.optString("View");
            String sourceChannel = event.optString("View Channel");
            String sourceChannelParameter = event.optString("View Channel Parameter");
            // optString returns an empty string for a missing key, so Source and Source Channel
            // Parameter are written even when absent. Source Channel is added only when it is
            // non-empty.
            if (source == null) {
                return null;
            }
            JSONObject params = new JSONObject();
            params.put("Source", source);
            if (!StringUtils.isEmpty(sourceChannel)) {
                params.put("Source Channel", sourceChannel);
            }
            if (sourceChannelParameter != null) {
                params.put("Source Channel Parameter", sourceChannelParameter);
            }
            return params;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
