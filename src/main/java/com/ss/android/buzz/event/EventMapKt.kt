package com.ss.android.buzz.event

import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.forEachJsonEntry
import org.json.JSONObject

const val DEFAULT_STRING = "BLAME_JDOE"

/**
 * Copies each top-level JSON entry into the map. Null or malformed input throws in the constructor
 * and leaves the map unchanged.
 */
fun putJsonToMap(map: MutableMap<String, Any?>, jsonStr: String?) {
    try {
        val json = JSONObject(jsonStr)
        json.forEachJsonEntry { key, value -> map[key] = value }
    } catch (e: Exception) {
        // malformed or missing json is ignored
    }
}

fun putStringParam(
    helper: EventParams,
    map: MutableMap<String, Any?>,
    fromKey: String,
    toKey: String = fromKey,
    defValue: String
) {
    // Lookup order is the helper value, then the value already in the map, then defValue.
    val finalValue: String = helper.getString(
        fromKey,
        (map[toKey] as? String) ?: defValue
    )
    // The sentinel means no value was found, so the key is not written and any existing entry
    // stays.
    if (DEFAULT_STRING == finalValue)
        return
    map[toKey] = finalValue
}

fun putIntParam(
    helper: EventParams,
    map: MutableMap<String, Any?>,
    fromKey: String,
    toKey: String = fromKey,
    defValue: Int
) {
    // Callers pass -2048 as defValue to leave the key out when it is missing.
    val finalValue: Int = helper.getInt(fromKey, (map[toKey] as? Int) ?: defValue)
    // -2048 marks a missing value
    if (-2048 == finalValue)
        return
    map[toKey] = finalValue
}

fun putLongParam(
    helper: EventParams,
    map: MutableMap<String, Any?>,
    fromKey: String,
    toKey: String = fromKey,
    defValue: Long = -1024L
) {
    // The fallback is always -1024, whatever defValue is passed.
    val finalValue: Long = helper.getLong(fromKey, (map[toKey] as? Long) ?: -1024L)
    // -1024 marks a missing value
    if (-1024L == finalValue)
        return
    map[toKey] = finalValue
}
