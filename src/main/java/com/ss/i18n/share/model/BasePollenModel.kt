package com.ss.i18n.share.model

import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType

/**
 * A share's content for one platform: platform() is its platform, shareId() its share id,
 * trackingFields() the tracking fields gathered while it runs.
 */
abstract class BasePollenModel : IPollenModel {
    abstract val platform: PollenSharePlatform
    abstract val shareContentType: ShareContentType
    abstract val id: Int

    @Transient
    private val trackingFields: MutableMap<String, Any> = mutableMapOf()

    override fun platform(): PollenSharePlatform = platform

    override fun shareId(): Int = id

    override fun trackingFields(): MutableMap<String, Any> = trackingFields
}
