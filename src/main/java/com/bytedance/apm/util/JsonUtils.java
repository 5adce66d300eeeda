/*
 * Provides org.json helpers that check emptiness, copy, merge and read nested values; a null input
 * or a missing level yields null, 0 or no change rather than an exception.
 */
package com.bytedance.apm.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放关于json的工具类
 */
public final class JsonUtils {
    public static boolean isEmpty(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.length() == 0;
    }

    /**
     * Makes a shallow copy: nested objects and arrays stay shared with the source, since values
     * are put as opt returns them.
     */
    public static JSONObject copy(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> keys = jsonObject.keys();
        if (keys == null) {
            return null;
        }
        JSONObject copy = new JSONObject();
        while (keys.hasNext()) {
            String key = keys.next();
            Object val = jsonObject.opt(key);
            copy.put(key, val);
        }
        return copy;
    }

    public static boolean isNotEmpty(JSONArray jsonArray) {
        return jsonArray != null && jsonArray.length() > 0;
    }

    /**
     * Entries of dataJson overwrite same-named keys in oldLogJson; a JSONException stops the merge
     * partway and leaves the entries already copied in place.
     */
    public static void merge(JSONObject oldLogJson, JSONObject dataJson) {
        if (oldLogJson == null || dataJson == null || dataJson.length() <= 0) {
            return;
        }
        try {
            Iterator<String> keys = dataJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object obj = dataJson.get(key);
                oldLogJson.put(key, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject optNestedObject(JSONObject json, String rootKey, String subObjectKey) {
        if (json == null) {
            return null;
        }
        JSONObject rootObject = json.optJSONObject(rootKey);
        if (rootObject == null) {
            return null;
        }
        return rootObject.optJSONObject(subObjectKey);
    }

    /**
     * Returns 0 when a level is missing and also when target is absent or not numeric, so callers
     * cannot tell these cases from a stored 0.
     */
    public static int optNestedInt(JSONObject json, String rootKey, String subObjectKey, String target) {
        JSONObject subObject = optNestedObject(json, rootKey, subObjectKey);
        if (subObject == null) {
            return 0;
        }
        return subObject.optInt(target, 0);
    }
}
