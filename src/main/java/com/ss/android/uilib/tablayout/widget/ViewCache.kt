package com.ss.android.uilib.tablayout.widget

import android.view.View
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * Views created ahead of use (off the main thread, by ViewPrecreator), handed out once each, by
 * class. stats counts the hits and misses of the callers.
 */
object ViewCache {
    private val views = ConcurrentHashMap<Class<*>, LinkedList<View>>()

    @JvmField
    val stats = InflateMonitor.Counters()

    fun put(clazz: Class<*>, view: View) {
        val list = views.getOrPut(clazz) { LinkedList() }
        synchronized(list) { list.add(view) }
    }

    /** Takes a cached view of the class out of the cache, or null when there is none. */
    @JvmStatic
    fun get(clazz: Class<*>): View? {
        val list = views[clazz] ?: return null
        return synchronized(list) { list.pollFirst() }
    }
}
