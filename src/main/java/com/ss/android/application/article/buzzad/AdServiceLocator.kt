/*
 * Looks up ad-related services in ServiceRegistry, taking the first registered implementation on
 * every call. The two context-taking getters build an AdConfig through AdConfigProvider, and
 * getAdDelegate returns that config's registry.
 */
package com.ss.android.application.article.buzzad

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.ad.provider.ArticleCallback
import com.ss.android.application.article.ad.AdConfig
import com.ss.android.application.article.ad.AdConfigProvider
import com.ss.android.application.article.ad.AdIntentResolver
import com.ss.android.application.article.ad.AdRegistry
import com.ss.android.application.article.ad.config.AdConfigSource

/**
 * @Description 广告所需其他服务的依赖管理中心
 */
object AdServiceLocator {

    fun getAdConfig(): ArticleCallback {
        return ServiceRegistry.getFirst(ArticleCallback::class.java)
    }

    fun getAdReporter(): AdIntentResolver {
        return ServiceRegistry.getFirst(AdIntentResolver::class.java)
    }

    fun getAdSettings(): AdConfigSource {
        return ServiceRegistry.getFirst(AdConfigSource::class.java)
    }

    fun getAdManager(context: Context): AdConfig {
        // A new lookup and getConfig call happen on each use; nothing is kept here.
        return ServiceRegistry.getFirst(AdConfigProvider::class.java).getConfig(context)
    }

    fun getAdDelegate(context: Context): AdRegistry {
        return getAdManager(context).registry
    }
}
