/*
 * Holds one process-wide Gson that serializes org.json JSONObject and JSONArray values through
 * dedicated adapters; it is built once and cached in a public static field.
 */
package com.ss.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ss.android.utils.json.JsonArraySerializer;
import com.ss.android.utils.json.JsonObjectSerializer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GsonProvider {
    public static Gson gson;

    static {
        getGson(); // Kotlin callers read the field directly
    }

    public static Gson getGson() {
        // Builds only while unset, and the static initializer has already run this before any
        // outside caller arrives.
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(JSONObject.class, new JsonObjectSerializer())
                    .registerTypeAdapter(JSONArray.class, new JsonArraySerializer())
                    .create();
        }
        return gson;
    }
}
