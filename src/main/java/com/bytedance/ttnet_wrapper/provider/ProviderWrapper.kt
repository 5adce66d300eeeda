/*
 * Wraps an AppScopeDependProvider so that each service getter first looks in ServiceRegistry. It
 * asks the wrapped provider only when nothing is stored for that class, and stores what the
 * provider returns so later calls reuse the same instance. isReady and getConfig pass straight
 * through without caching. Entries are keyed by the interface class, so a value that other code
 * has already registered under that class is returned instead of the provider's own.
 */
package com.bytedance.ttnet_wrapper.provider

import com.bytedance.ttnet_wrapper.appinfo.AppInfoCheck
import com.bytedance.ttnet_wrapper.apiclient.ApiCallbacks
import com.bytedance.ttnet_wrapper.apiclient.core.ApiClient
import com.bytedance.ttnet_wrapper.registry.ServiceRegistry
import com.ss.android.config.AppEnvironment

/**
 * 包装 provider，并把它返回的服务缓存到 ServiceRegistry 中
 */
class ProviderWrapper(@JvmField val provider: AppScopeDependProvider) :
    AppScopeDependProvider {

    override fun isReady(): Boolean = provider.isReady()
    override fun getConfig(): AppInfoCheck = provider.getConfig()
    /**
     * The lookup and the register run under one lock on the ApiClient class object, so concurrent
     * first calls here reach provider.getApiClient only once while the entry stays in the
     * registry. The other getters do the lookup and the register as two separate steps.
     */
    override fun getApiClient(): ApiClient {
        return synchronized(ApiClient::class.java) {
            ServiceRegistry.getService(ApiClient::class.java)
                ?: ServiceRegistry.register(
                    ApiClient::class.java,
                    provider.getApiClient()
                )
        }
    }

    override fun getNetworkClient(): ApiCallbacks.ConfigListener {
        return ServiceRegistry.getService(ApiCallbacks.ConfigListener::class.java)
            ?: ServiceRegistry.register(
                ApiCallbacks.ConfigListener::class.java,
                provider.getNetworkClient()
            )
    }

    override fun getRequestClient(): ApiCallbacks.ConfigCallback {
        val t = ServiceRegistry.getService(ApiCallbacks.ConfigCallback::class.java)
        if (t != null) {
            return t
        }
        return ServiceRegistry.register(
            ApiCallbacks.ConfigCallback::class.java,
            provider.getRequestClient()
        )
    }

    override fun getHttpClient(): ApiCallbacks.ResponseCallback {
        val t = ServiceRegistry.getService(ApiCallbacks.ResponseCallback::class.java)
        if (t != null) {
            return t
        }
        return ServiceRegistry.register(
            ApiCallbacks.ResponseCallback::class.java,
            provider.getHttpClient()
        )
    }

    override fun getAdClient(): AppEnvironment {
        val t = ServiceRegistry.getService(AppEnvironment::class.java)
        if (t != null) {
            return t
        }
        return ServiceRegistry.register(
            AppEnvironment::class.java,
            provider.getAdClient()
        )
    }

    override fun getBuzzClient(): BuzzClient {
        return ServiceRegistry.getService(BuzzClient::class.java)
            ?: ServiceRegistry.register(
                BuzzClient::class.java,
                provider.getBuzzClient()
            )
    }
}
