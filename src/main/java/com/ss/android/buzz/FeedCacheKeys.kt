package com.ss.android.buzz

import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.utils.app.AppLocaleManager

/** A collection of helper functions to build feed related cache keys. */
object FeedCacheKeys {

    /**
     * Builds a unique cache key for a page/category based on the [coreEngineParam] info.
     * @param coreEngineParam The request param that contains the info used to build the
     * cache key.
     */
    fun buildCacheKeyFromParam(coreEngineParam: CoreEngineParam) =
        buildCacheKey(
            coreEngineParam.feedType.toString(),
            coreEngineParam.category,
            coreEngineParam.categoryParameter,
            coreEngineParam.categoryConfigMark
        )

    /** Builds a unique cache key for a page/category. */
    fun buildCacheKey(
        listType: String,
        category: String?,
        categoryParameter: String?,
        categoryConfigMark: String?
    ): String {
        // Empty or null parts become "default", so ("1", "news", null, "") gives
        // "1_news_default_default".
        var cacheKey = listType +
            "_" + (if (TextUtils.isEmpty(category)) "default" else category) +
            "_" + (if (TextUtils.isEmpty(categoryParameter)) "default" else categoryParameter) +
            "_" + (if (TextUtils.isEmpty(categoryConfigMark)) "default" else categoryConfigMark)

        // The language and user ID are appended so each language and account keeps its own cache.
        // If either lookup throws, the key keeps only the four parts above, e.g.
        // "1_news_default_default" instead of "1_news_default_default_en_42".
        try {
            val locale = AppLocaleManager.getInstance().locale
            cacheKey += "_${locale.language}_${ServiceRegistry.getFirst(AccountService::class.java).userId}"
        } catch (e: Exception) {
            // ignore
        }
        return cacheKey
    }
}
