/*
 * Memoizes resource entry names by id. On a miss it asks Resources and keeps the first value
 * stored, so concurrent callers get the same string.
 */
package com.ss.android.buzz.inflate

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

object ResourceNameCache {

    private val cachedMap = ConcurrentHashMap<Int, String>()

    fun getResourceName(context: Context, resId: Int): String {
        var name = cachedMap[resId]
        if (name == null) {
            // An unknown id throws Resources.NotFoundException here, and nothing is cached.
            name = context.resources.getResourceEntryName(resId)

            name = cachedMap.putIfAbsent(resId, name)
                ?: name
        }
        return name!!
    }
}
