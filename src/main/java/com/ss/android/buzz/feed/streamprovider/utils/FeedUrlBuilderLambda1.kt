/*
 * A callback taking an enabled flag and a group. In test mode it adds the group to the URL as
 * client_ab_group, then passes the builder, collect data and group to urlConfig. The flag is not
 * read.
 */
package com.ss.android.buzz.feed.streamprovider.utils

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.utils.app.UrlBuilder

class FeedUrlBuilderLambda1 (
    private val urlBuilder: UrlBuilder,
    private val urlConfig: (urlBuilder: UrlBuilder, collectData: MutableMap<String, Any>, ab: String) -> Unit,
    private val collectData: MutableMap<String, Any>
) : (Boolean, String) -> Unit {
    override fun invoke(enabled: Boolean, group: String) {
        if (AppConfig.isTestMode) {
            urlBuilder.addParam("client_ab_group", group);
        }
        urlConfig.invoke(urlBuilder, collectData, group);
    }
}
