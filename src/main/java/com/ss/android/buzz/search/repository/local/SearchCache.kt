/*
 * Stores search results and hot words in a disk cache named by cacheName, under keys that include
 * the current app language. Each save sets the key's object type to serialize and then writes the
 * data as a JSON string. Each read gets that string and parses it back with Gson through a
 * TypeToken subclass, so the read type must match what the matching save wrote.
 */
package com.ss.android.buzz.search.repository.local

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.search.model.SearchResponseBase
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.i18n.cache.CacheManager
import com.ss.android.i18n.cache.base.CacheStore
import com.ss.android.i18n.cache.base.ObjectType
import com.ss.android.utils.toJson
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.AppLocaleManager

/**
 *
 * 搜索接口cache
 * 缓存guess search和hotword的结果。
 */
class SearchCache : SearchLocalRepository {
    private val cacheName = "search_cache"
    private val searchKeyPrefix = "_search_"
    private val hotWordsKey = "hot_words_"
    private val hotWordsV2Key = "hot_words_v2_"
    private val guessWordsKey = "guess_words__"
    private val cacheStore: CacheStore = CacheManager.Builder().setDirectory(
        FrameworkGlobals.application,
        cacheName
    ).build()

    /**
     * Joins the prefix, the given suffix and the locale's language code, so data saved under one
     * language is not read back under another; for example, hotWordsKey with language en gives
     * _search_hot_words_en.
     */
    private fun buildKey(postFix: String): String {
        return "$searchKeyPrefix${postFix}${AppLocaleManager.getInstance().locale.language}"
    }

    override fun saveSearchResult(data: SearchResponseBase) {
        val guessKey = buildKey(guessWordsKey)
        // The object type is set for the key before every put, and the same order is used in each
        // save below.
        cacheStore.setObjectType(guessKey, ObjectType.serialize)
        cacheStore.put(guessKey, data.toJson())
    }

    override fun saveHotWordsV2(data: BuzzHotWordsDataV2) {
        val key = buildKey(hotWordsV2Key)
        cacheStore.setObjectType(key, ObjectType.serialize)
        cacheStore.put(key, data.toJson())
    }

    override fun saveHotWords(data: List<BuzzHotWordsData>) {
        val key = buildKey(hotWordsKey)
        cacheStore.setObjectType(key, ObjectType.serialize)
        cacheStore.put(key, data.toJson())
    }

    override fun getHotWordsV2(): BuzzHotWordsDataV2? {
        return try {
            val key = buildKey(hotWordsV2Key)
            GsonProvider.getGson()
                .fromJson(cacheStore.get(key) as String, HotWordsV2Type().type) as BuzzHotWordsDataV2
        } catch (e: Exception) {
            null
        }
    }

    override fun getHotWords(): List<BuzzHotWordsData>? {
        return try {
            val key = buildKey(hotWordsKey)
            GsonProvider.getGson()
                .fromJson(cacheStore.get(key) as String, HotWordsListType().type) as List<BuzzHotWordsData>
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Gson needs the subclassed TypeToken to keep the generic argument at runtime; without it the
     * list would not parse into BuzzHotWordsData items.
     */
    private class HotWordsV2Type : TypeToken<BuzzHotWordsDataV2>()
    private class HotWordsListType : TypeToken<List<BuzzHotWordsData>>()
}
