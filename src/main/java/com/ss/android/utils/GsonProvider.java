package com.ss.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ss.android.utils.json.JsonArrayAdapter;
import com.ss.android.utils.json.JsonObjectAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GsonProvider {
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            // Built on the first call and reused for every later call.
            gson = new GsonBuilder()
                    .a(JSONObject.class, new JsonObjectAdapter())
                    .a(JSONArray.class, new JsonArrayAdapter())
                    .create();
        }
        return gson;
    }
}
