/*
 * Parses JSON strings leniently. A null or malformed string yields an empty mutable map or an
 * empty JSONObject instead of an exception. The map parser uses the shared Gson instance with a
 * TypeToken for the requested key and value types.
 */
package com.ss.android.utils

import com.google.gson.reflect.TypeToken
import org.json.JSONObject

fun <Key, Value> String?.parseJsonMap(): MutableMap<Key, Value> {
    val map = mutableMapOf<Key, Value>()
    if (this != null) {
        try {
            val type = object : TypeToken<HashMap<Key, Value>>() {

            }.type
            val fromJson = GsonProvider.getGson().fromJson<HashMap<Key, Value>>(this, type)
            if (fromJson != null) {
                map.putAll(fromJson)
            }
        } catch (e: Exception) {
        }
    }

    return map
}

fun String?.parseJsonObject(): JSONObject {
    if (this == null) return JSONObject()
    return try {
        JSONObject(this)
    } catch (exp: Exception) {
        return JSONObject()
    }
}
