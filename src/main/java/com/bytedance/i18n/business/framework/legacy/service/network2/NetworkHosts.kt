package com.bytedance.i18n.business.framework.legacy.service.network2

import com.bytedance.i18n.business.framework.legacy.service.constants.CommonConstants

object NetworkHosts {
    /**
     * A one-element list built from CommonConstants.API_HOST_I.
     */
    @JvmField
    val apiHosts = arrayOf(CommonConstants.API_HOST_I).toList()
    /**
     * Both start as null, so readers must handle null.
     */
    var fallbackHosts: List<String>? = null
    var primaryHosts: List<String>? = null
}
