package com.ss.android.framework.hybird;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Turns a page's view statistics into the source statistics of the page it opens: "View" and each
 * "View X" key become "Source" and "Source X" (the keys AppEvents.SourceEvent carries).
 */
public final class SourceParamsMapper implements Func1<JSONObject, JSONObject> {
    public final WebViewBridgeHandler handler;

    public SourceParamsMapper(WebViewBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public JSONObject call(JSONObject json) {
        JSONObject source = new JSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("View") || key.startsWith("View ")) {
                try {
                    source.put("Source" + key.substring(4), json.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return source;
    }
}
