package com.bytedance.i18n.business.framework.legacy.service.network2

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls

object NetworkHosts {
    /**
     * A one-element list built from the API host.
     */
    @JvmField
    val apiHosts = arrayOf(BaseUrls.API_HOST).toList()
    /**
     * Both start as null, so readers must handle null.
     */
    var fallbackHosts: List<String>? = null
    var primaryHosts: List<String>? = null
}
