/*
 * Lazily builds and caches the app's network services: each getter looks its type up in
 * ServiceRegistry and, only when nothing is there, constructs one, registers it and returns what
 * register gives back. sAppContext and sAppScopeDependProvider are lateinit, so they must be
 * assigned before the first getter that reads them. getApiClientConfig is the shared base for
 * getJsonApiClient and getFrameHttpRequestApi, while getApiClient and isEnabled build on
 * getHttpRequestApi.
 */
package com.bytedance.ttnet_wrapper

import android.content.Context
import com.bytedance.ttnet_wrapper.apiclient.ApiClient
import com.bytedance.ttnet_wrapper.apiclient.ApiClientConfig
import com.bytedance.ttnet_wrapper.apiclient.RetrofitServiceManager
import com.bytedance.ttnet_wrapper.apiclient.service.ApiServiceDelegate
import com.bytedance.ttnet_wrapper.apiclient.service.JsonApiClient
import com.bytedance.ttnet_wrapper.apiclient.factory.ApiClientFactory
import com.bytedance.ttnet_wrapper.apiclient.frame.HttpRequestApi
import com.bytedance.ttnet_wrapper.apiclient.frame.HttpRequestApiImpl
import com.bytedance.ttnet_wrapper.provider.AppScopeDependProvider
import com.bytedance.ttnet_wrapper.registry.ServiceRegistry

/**
 * 网络模块提供器
 *
 * 1. 使用 ServiceRegistry 进行单例管理
 * 2. 依赖通过 AppScopeDependProvider 注入（只需提供App维度的依赖）
 *
 * 使用方式：
 * - 设置 sAppContext 与 sAppScopeDependProvider
 * - 实现 AppScopeDependProvider 接口提供依赖
 * - 使用 getHttpRequestApi()、getApiClient() / getJsonApiClient() 等获取服务
 */
object ApiClientProvider {

    /**
     * Read only when getApiClient first builds its ApiClientFactory; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sAppContext: Context


    /**
     * App 维度的依赖提供器（同时用于网络请求配置）
     * Java 调用：ApiClientProvider.sAppScopeDependProvider = provider;
     */
    lateinit var sAppScopeDependProvider: AppScopeDependProvider

    // ==================== 公开 API ====================

    /**
     * 是否启用（检查TTNet是否可用）
     */
    fun isEnabled(): Boolean {
        // On the first call this creates the DynamicFeatureManager through getHttpRequestApi, so
        // sAppScopeDependProvider must already be set.
        return getHttpRequestApi().isAvailable
    }

    /**
     * 获取动态特性管理器（TTNet 可用性检测）
     * Java 调用：ApiClientProvider.INSTANCE.getHttpRequestApi()
     */
    fun getHttpRequestApi(): DynamicFeatureManager {
        // The provider is read only when nothing is registered yet, so reassigning
        // sAppScopeDependProvider later does not reach an instance that is already registered.
        return ServiceRegistry.getService(DynamicFeatureManager::class.java)
            ?: ServiceRegistry.register(
                DynamicFeatureManager::class.java,
                TTNetInitializer(sAppScopeDependProvider)
            )
    }


    /**
     * 获取 JSON API 客户端
     * Java 调用：ApiClientProvider.INSTANCE.getJsonApiClient()
     */
    fun getJsonApiClient(): JsonApiClient {
        // The delegate is built on whatever getApiClientConfig returns, which is created first if
        // needed.
        return ServiceRegistry.getService(JsonApiClient::class.java)
            ?: ServiceRegistry.register(JsonApiClient::class.java, ApiServiceDelegate(getApiClientConfig()))
    }

    /**
     * 获取统一的HTTP请求接口（框架层）
     * 封装 ApiClientConfig，返回统一的 HttpRequestApi
     * Java 调用：ApiClientProvider.INSTANCE.getFrameHttpRequestApi()
     */
    fun getFrameHttpRequestApi(): HttpRequestApi {
        return ServiceRegistry.getService(HttpRequestApi::class.java)
            ?: ServiceRegistry.register(HttpRequestApi::class.java, HttpRequestApiImpl(getApiClientConfig()))
    }

    /**
     * 获取 API 配置接口
     * Java 调用：ApiClientProvider.INSTANCE.getApiClientConfig()
     */
    fun getApiClientConfig(): ApiClientConfig {
        // networkConfig and appEnvironment are read once, when the RetrofitServiceManager is first
        // constructed.
        return ServiceRegistry.getService(ApiClientConfig::class.java)
            ?: ServiceRegistry.register(
                ApiClientConfig::class.java,
                RetrofitServiceManager(sAppScopeDependProvider.networkConfig, sAppScopeDependProvider.appEnvironment)
            )
    }

    // ==================== 辅助方法 ====================

    fun getApiClient(): ApiClient {
        // Of these getters, only this one locks (on the ApiClient class object), so two threads
        // here cannot both miss the lookup and each register an ApiClientFactory.
        return synchronized(ApiClient::class.java) {
            ServiceRegistry.getService(ApiClient::class.java)
                ?: ServiceRegistry.register(ApiClient::class.java, ApiClientFactory(sAppContext, getHttpRequestApi()))
        }
    }
}
