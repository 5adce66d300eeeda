/*
 * Holds the request context and network client for the visitors call; each is resolved once, when
 * the object is first accessed.
 */
package com.ss.android.buzz.profile.header.visits

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.network.NetworkClient
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext

object VisitsApi {
    @JvmField
    val config: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()

    @JvmField
    val networkClient: NetworkClient = NetworkClient.getInstance()
}
