/*
 * Holds the request config and network client used by fetchCategories. Both are resolved once, on
 * first access of the object.
 */
package com.ss.android.buzz.home.category.channel.repository

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext

object CategoryRepository {
    val config: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    val networkClient: NetworkClient = NetworkClient.getDefault()
}
