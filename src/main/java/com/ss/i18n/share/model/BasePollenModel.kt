package com.ss.i18n.share.model

import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType

/**
 * A share's content for one platform: a() is its platform, c() its share id, d() the tracking
 * fields gathered while it runs.
 */
abstract class BasePollenModel : IPollenModel {
    abstract val platform: PollenSharePlatform
    abstract val shareContentType: ShareContentType
    abstract val id: Int

    @Transient
    private val trackingFields: MutableMap<String, Any> = mutableMapOf()

    override fun a(): PollenSharePlatform = platform

    override fun c(): Int = id

    override fun d(): MutableMap<String, Any> = trackingFields
}
