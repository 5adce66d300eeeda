/*
 * Rewrites a URL through NetworkService.resolveHosts when a NetworkService is registered; with
 * none, or a null result, the URL is returned unchanged.
 */
package com.ss.android

import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.hybird.UrlTransformer

class UrlRewriteHandler: UrlTransformer {

    override fun transform(url: String): String {

        return ServiceRegistry.getFirstOrNull(NetworkService::class.java)?.resolveHosts(url) ?: url
    }

}
