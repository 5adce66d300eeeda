package com.ss.android.buzz.event

import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.forEach
import org.json.JSONObject

const val DEFAULT_STRING = "BLAME_JDOE"

/**
 * Copies each top-level JSON entry into the map. Null or malformed input throws in the constructor
 * and leaves the map unchanged.
 */
fun putJsonToMap(map: MutableMap<String, Any>, jsonStr: String?) {
    try {
        val json = JSONObject(jsonStr)
        json.forEach { key, value -> map[key] = value }
    } catch (e: Exception) {
        // malformed or missing json is ignored
    }
}

fun putStringParam(
    helper: EventParams,
    map: MutableMap<String, Any>,
    fromKey: String,
    toKey: String? = fromKey,
    defaultValue: String
) {
    // Lookup order is the helper value, then the value already in the map, then defaultValue.
    val finalValue: String = helper.getString(
        fromKey,
        (map[toKey ?: fromKey] as? String) ?: defaultValue
    )
    // The sentinel means no value was found, so the key is not written and any existing entry
    // stays.
    if (DEFAULT_STRING == finalValue)
        return
    map[toKey ?: fromKey] = finalValue
}

fun putIntParam(
    helper: EventParams,
    map: MutableMap<String, Any>,
    fromKey: String,
    toKey: String? = fromKey,
    defaultValue: Int
) {
    // Callers pass -2048 as defaultValue to leave the key out when it is missing.
    val finalValue: Int = helper.getInt(fromKey, (map[toKey ?: fromKey] as? Int) ?: defaultValue)
    // -2048 marks a missing value
    if (-2048 == finalValue)
        return
    map[toKey ?: fromKey] = finalValue
}

fun putLongParam(
    helper: EventParams,
    map: MutableMap<String, Any>,
    fromKey: String,
    toKey: String? = fromKey,
    defaultValue: Long = -1024L
) {
    val finalValue: Long = helper.getLong(fromKey, (map[toKey ?: fromKey] as? Long) ?: defaultValue)
    // -1024 marks a missing value
    if (-1024L == finalValue)
        return
    map[toKey ?: fromKey] = finalValue
}

/**
 * Receiver forms of the three copies above, for callers that write helper.putXxxParam(map, ...).
 */
@JvmName("putStringParamOf")
fun EventParams.putStringParam(obj: MutableMap<String, Any>, key: String, toKey: String? = key, defaultValue: String) =
    putStringParam(this, obj, key, toKey, defaultValue)

@JvmName("putIntParamOf")
fun EventParams.putIntParam(obj: MutableMap<String, Any>, key: String, toKey: String? = key, defaultValue: Int) =
    putIntParam(this, obj, key, toKey, defaultValue)

@JvmName("putLongParamOf")
fun EventParams.putLongParam(obj: MutableMap<String, Any>, key: String, toKey: String? = key, defaultValue: Long = -1024L) =
    putLongParam(this, obj, key, toKey, defaultValue)
