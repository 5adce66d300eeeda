/*
 * Holds the registry's config settings and the default NetworkClient, both read once on first
 * access, for layer fetches.
 */
package com.ss.android.buzz.helolayer

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.ConfigHolder

object HeloLayerNetwork {

    val settings = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    val networkClient: NetworkClient = NetworkClient.getDefault()
}
