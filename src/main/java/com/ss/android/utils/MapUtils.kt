package com.ss.android.utils

object MapUtils {
    /** The map's value for the key, or null when the map or the key is null. */
    fun <K, V> safeGet(map: Map<K, V>?, key: K?): V? = if (map == null || key == null) null else map[key]
}
