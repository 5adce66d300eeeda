/*
 * Keeps every event key of the process together with its parameter map. The maps sit in a
 * WeakHashMap keyed by the key object, so a map lives only while something holds its key. keysById
 * holds keys strongly while their id travels in a Bundle, and a background handler thread drops
 * that hold after a delay.
 */
package com.ss.android.framework.statistic.event2

import android.os.Handler
import android.os.HandlerThread
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

object EventKeyRegistry {
    // the process id sits in the high bits so ids differ between processes
    @JvmField
    val pidPrefix: Long = android.os.Process.myPid().toLong() shl 32
    @JvmField
    val keepThread = HandlerThread("keys_keep").apply { start() }
    @JvmField
    val handler = Handler(keepThread.looper)
    @JvmField
    val keyCounter = AtomicInteger(1)
    @JvmField
    val keyMaps = WeakHashMap<EventKey, MutableMap<String, Any>?>()
    @JvmField
    val keysById = hashMapOf<Long, EventKey>()

    class EventKey(
        @JvmField val keyId: Long,
        @JvmField val tag: String = ""
    ) {
        @JvmField
        var parent: EventKey? = null
    }

    fun removeById(id: Long) = keysById.remove(id)

    fun registerKey(key: EventKey) {
        keysById[key.keyId] = key
    }

    @Synchronized
    fun findOrCreateById(l: Long): EventKey {
        // Linear scan of live keys; an unknown id gets a new parentless key with an empty map.
        return keyMaps.keys.find { it.keyId == l }
            ?: EventKey(l).apply {
                keyMaps[this] = mutableMapOf()
            }
    }

    @Synchronized
    fun createKey(tag: String): EventKey {
        // The counter is masked to 32 bits so that a wrapped negative int can't overwrite the pid
        // bits; for example, pid 1234 with counter 5 gives (1234 shl 32) or 5.
        return EventKey(pidPrefix or (keyCounter.getAndAdd(1).toLong() and 0xFFFFFFFFL), tag).apply {
            keyMaps[this] = mutableMapOf()
        }
    }

    @Synchronized
    fun getParams(key: EventKey): MutableMap<String, Any> {
        return keyMaps[key] ?: mutableMapOf<String, Any>().also {
            keyMaps[key] = it
        }
    }

    fun scheduleRelease(key: EventKey, l: Long) {
        registerKey(key)
        handler.postDelayed(ExpireTask(key), 5000L)
    }
}
