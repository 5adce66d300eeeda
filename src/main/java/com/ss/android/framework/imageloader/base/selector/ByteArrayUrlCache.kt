/*
 * Keeps, per uri string, a list of byte-array fetches still in flight so a caller can wait for
 * whichever finishes first. Fetches are registered with addDeferred and raced in
 * selectInputStream, and the uri's entry is dropped either by remove or when one fetch wins.
 */
package com.ss.android.framework.imageloader.base.selector

import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.selects.select
import java.util.concurrent.ConcurrentHashMap

object ByteArrayUrlCache {
    private val pendingFetches: ConcurrentHashMap<String, MutableList<Deferred<ByteArray?>>> =
        ConcurrentHashMap<String, MutableList<Deferred<ByteArray?>>>()

    @Synchronized
    fun remove(uri: String) {
        pendingFetches.remove(uri)
    }

    @Synchronized
    fun addDeferred(uri: String, byteArrayDeferred: Deferred<ByteArray?>) {
        pendingFetches.getOrPut(uri) {
            mutableListOf()
        }.add(byteArrayDeferred)
    }

    // Returns the first of the pending fetches for the uri to complete.
    @Synchronized
    suspend fun selectInputStream(uri: String): ByteArray? {
        // A uri with no registered fetches is logged and then throws, so addDeferred must run
        // before this call.
        val pendingDeferraedList = pendingFetches[uri] ?: run {
            ImageLogger.logInfo(
                "OkHttpUrlsFetcher",
                "selectInputStream",
                "uri not found"
            )
            throw Exception("Uri $uri is not found in cache.")
        }

        return select {
            pendingDeferraedList.forEach { d ->
                d.onAwait {
                    // The winner removes the whole list for the uri, so a later select on the same
                    // uri throws. The losing fetches are not cancelled here.
                    pendingFetches.remove(uri)
                    it
                }
            }
        }
    }
}
