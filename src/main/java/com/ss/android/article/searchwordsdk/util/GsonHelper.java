/*
 * Shared Gson instance and a parse helper that returns null instead of throwing on malformed input
 * or a type mismatch.
 */
package com.ss.android.article.searchwordsdk.util;

import com.google.gson.Gson;

public final class GsonHelper {
    public static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }
}
