package com.ss.android.buzz.feed.dagger

import com.google.gson.JsonObject

/**
 * What a feed asks its engine for: the list type and category (with its parameter and config
 * mark, which also key the feed's cache), the extra query parameters sent with every request, the
 * POST body, and the cache and paging rules of this feed.
 */
open class CoreEngineParam(
    var feedType: Int = 1,
    var category: String = "391",
    var categoryParameter: String = "",
    var categoryConfigMark: String = "general",
    val loadRemoteWhenStart: Boolean = false,
    val disableTabRefresh: Boolean = false,
    val enableDirtySpaceFeature: Boolean = true,
    val enableDislike: Boolean = true,
    val enableDiffDrainPool: Boolean = false,
    val isPostActionEnabled: Boolean = false,
    val isNonCachedPreload: Boolean = false,
    val supportAmazadsInMockMode: Boolean = false
) {
    var sourceCategory: String? = null
    /** Requests go to the stream API (POST with [postBodyBlock]'s body); else a plain prefetch. */
    var isStreamApi: Boolean = true
    var isFavoriteApi: Boolean = false
    var isNeedGpsInfo: Boolean = false
    /** Builds the stream request's POST body. */
    var postBodyBlock: (CoreEngineParam) -> Any = { JsonObject() }
    /** A first refresh is answered from the cache (strategy 0: cache, else network). */
    var openFirstQueryCache: Boolean = true
    /** With [openFirstQueryCache], the first refresh is answered from the cache alone. */
    var firstQueryJustFromLocal: Boolean = false
    /** Loaded pages are kept in the feed's cache. */
    var openPersist: Boolean = !isNonCachedPreload
    var useTimeStampHotLaunch: Boolean = false
    var useTimeStampColdLaunch: Boolean = false
    /** A refresh replaces the list instead of putting the new items above it. */
    var forcePullCleanHistory: Boolean = false

    /** The extra query parameters, in the order they were set. */
    val extraQueryKValue: MutableMap<String, String> = LinkedHashMap()

    /** A feed without a category asks for nothing. */
    val isValid: Boolean
        get() = category.isNotEmpty()

    fun setQueryExtraParam(key: String, value: String) {
        extraQueryKValue[key] = value
    }

    open fun extraQueryParams(): Map<String, String> = extraQueryKValue

    /** The source_type query value that tells which page asks for a category. */
    enum class CategorySourceType(val sourceType: String) {
        NATIVE_PROFILE_GROUPS("native_profile_groups")
    }
}
