/*
 * Keeps the discover feed in memory and in a disk cache keyed by the app locale's language, so
 * each language has its own entry. Reads check the in-memory cachedFeed first. loadItem parses the
 * JSON disk entry only while cachedFeed is null, and observeItem returns either the memory copy at
 * once or a background disk read. saveItem replaces both copies, updateItem merges a page into
 * memory only, and clear drops only the memory copy.
 */
package com.ss.android.buzz.discover.repository.local

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.discover.model.DiscoverModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.i18n.cache.CacheManager
import com.ss.android.i18n.cache.base.ObjectType
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.toJson
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.AppLocaleManager
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LocalDiscoverCache: DiscoverLocalStore {

    private val cacheStore =
        CacheManager.Builder().setDirectory(FrameworkGlobals.application, "discover_cache")
            .build()
    var cachedFeed: DiscoverModel? = null

    companion object {}

    override fun clear() {
        cachedFeed = null
    }

    /**
     * The key follows the current locale's language, so after a language change reads and writes
     * go to a different entry.
     */
    private fun cacheKey() =
        "_discover_${AppLocaleManager.getInstance().locale.language}"

    override fun observeItem(): LiveData<DiscoverModel?> {
        val liveData = MutableLiveData<DiscoverModel?>()
        cachedFeed?.let {
            liveData.value = it
        } ?: run {
            CoroutineScope(ThreadPools.commonDispatcher).launch {
                // Null when no readable disk entry exists; posted, as this runs off the main thread.
                liveData.postValue(loadItem())
            }
        }
        return liveData
    }

    override fun loadItem(): DiscoverModel? {
        if (cachedFeed == null) {
            try {
                // A missing entry parses to null. A wrong type or unreadable JSON is caught, which
                // leaves cachedFeed null.
                val cache = cacheStore.get(cacheKey()) as String?
                cachedFeed = GsonProvider.getGson().fromJson(
                    cache, DiscoverModel::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cachedFeed
    }

    override fun saveItem(item: DiscoverModel) {
        cachedFeed = item
        val key = cacheKey()
        cacheStore.setObjectType(key, ObjectType.serialize)
        // The feed is stored as a JSON string, which is what loadItem casts back and parses.
        cacheStore.put(key, item.toJson() as Serializable)
    }

    // Appends a loaded page to the cached feed and takes over its paging state.
    override fun updateItem(item: DiscoverModel) {
        cachedFeed?.let {
            // If the cached list is null, the new items are dropped, but the page's paging state
            // is still taken over.
            item.data?.let { newData -> it.data?.addAll(newData) }
            it.hasMore = item.hasMore
            it.offset = item.offset
            it.sessionId = item.sessionId
            it.displayRows = item.displayRows
            cachedFeed = it
        } ?: run {
            // With nothing in memory, the page becomes the whole feed. Neither branch writes to
            // disk.
            cachedFeed = item
        }
    }
}
