package com.ss.android.utils.app;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * org.json helpers.
 */
public final class JsonUtils {

    /**
     * Copies every key of source into target, overwriting keys target already has, and returns
     * target. A null target yields a new object; a null source changes nothing.
     */
    public static JSONObject merge(JSONObject target, JSONObject source) {
        if (target == null) {
            target = new JSONObject();
        }
        if (source == null) {
            return target;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                // a null key cannot come from keys(); nothing to copy
            }
        }
        return target;
    }
}
