/*
 * A urlConfig that sets the builder's base URL to Constants.STREAM_BASE_URL. In the collect data
 * it records Constants.API_HOST_I16 as host and the group as enter_client_ab. INSTANCE is one
 * shared object.
 */
package com.ss.android.buzz.feed.streamprovider.utils

import com.bytedance.i18n.business.framework.legacy.service.config.Constants
import com.ss.android.utils.app.UrlBuilder

public class FeedUrlBuilderLambda5 : (UrlBuilder, MutableMap<String, Any>, String) -> Unit {
    override fun invoke(_urlBuilder: UrlBuilder, _collectData: MutableMap<String, Any>, _group: String) {
        _urlBuilder.baseUrl = Constants.STREAM_BASE_URL;
        _collectData.put("host", Constants.API_HOST_I16);
        _collectData.put("enter_client_ab", _group);
    }

    companion object {
        @JvmField
        val INSTANCE = FeedUrlBuilderLambda5();
    }
}
