/*
 * Opens the response JSON as a feed through FeedActionHandler, but only when the search config
 * enables both preloading and native images.
 */
package com.ss.android.buzz.bridge.module.share.impl

import android.app.Activity
import com.bytedance.i18n.business.service.feed.remote.FeedActionHandler
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.i18n.bridge_base.module.RequestModule

class PreloadShareBridge : RequestModule() {
    override fun handleResponse(activity: Activity?, jsonData: String?) {
        // Comparing with true treats a null flag as off, and a null jsonData does nothing.
        if (null != jsonData && true == BuzzModelConfig.searchConfig.value.enablePreload && true == BuzzModelConfig.searchConfig.value.enableNativeImage) {
            ServiceRegistry.getFirst(FeedActionHandler::class.java).openFeed(activity, jsonData, false)
        }
    }
}
