package com.ss.android.utils.json

import org.json.JSONObject

/** Puts every entry of [map] into this object; a null map puts nothing. */
fun JSONObject.putAll(map: Map<String, Any?>?) {
    map?.forEach { (key, value) -> put(key, value) }
}
