/*
 * Same flow as the single-argument group callback: a test-mode client_ab_group URL parameter, then
 * urlConfig is invoked with the builder, collect data and the group string.
 */
package com.ss.android.buzz.feed.streamprovider.utils

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.utils.app.UrlBuilder

class FeedUrlBuilderLambda3(
    private val urlBuilder: UrlBuilder,
    private val urlConfig: (UrlBuilder, MutableMap<String, Any>, String) -> Unit,
    private val collectData: MutableMap<String, Any>
) : (String) -> Unit {
    override fun invoke(group: String) {
        if (AppConfig.isTestMode) {
            urlBuilder.addParam("client_ab_group", group);
        }
        urlConfig.invoke(urlBuilder, collectData, group);
    }
}
