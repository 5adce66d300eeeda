/*
 * Copies the entries of a JSON object into a mutable map.
 */
package com.ss.android.utils

import org.json.JSONObject

/**
 * A null json leaves the map unchanged. Keys that are already present are overwritten by the JSON
 * values.
 */
fun MutableMap<String, Any>.putJson(json: JSONObject?) {
    if (json != null) {
        json.forEach { k, v ->
            put(k, v)
        }
    }
}
