/*
 * Exposes the request configuration from the first registered ConfigHolder service. It is read
 * when the object is first used.
 */
package com.ss.android.buzz.ug.gp.manager

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext

object GpAlertManager {
    @JvmField
    val logger: RequestContext =
        ServiceRegistry.getFirst(ConfigHolder::class.java).config
}
