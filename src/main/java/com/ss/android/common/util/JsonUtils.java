/*
 * Reads one key's value out of a JSON object string as text, returning an empty string when either
 * input is empty or parsing fails.
 */
package com.ss.android.common.util;

import android.text.TextUtils;

import org.json.JSONObject;

public final class JsonUtils {
    public static String optJsonString(String json, String key) {
        String value = "";
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }
}
