/*
 * Sets up the network stack in two stages. init stores the application context and a
 * ProviderWrapper around a new TtNetConfigProvider in ApiClientProvider, then queues initNetwork
 * on NetworkThreads. initNetwork is synchronized and guarded by the initialized flag, so repeated
 * or concurrent calls run the HTTP request API init once.
 */
package com.ss.android.framework.retrofit

import android.app.Application
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.Initializer
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.ttnet_wrapper.ApiClientProvider
import com.bytedance.ttnet_wrapper.provider.ProviderWrapper
import com.ss.android.article.pagenewark.ArticleApplication
import com.ss.android.network.threadpool.NetworkThreads

class NetworkInitializer : Initializer {

    @JvmField
    var initialized = false

    private fun initIfNeeded() {
        initNetwork()
    }

    override fun isInitialized() = initialized

    @Synchronized
    override fun initNetwork() {
        if (initialized) {
            return
        }

        ServiceRegistry.getFirstOrNull(NetworkService::class.java)
        // This relies on sAppContext, which init assigns before queuing this call.
        ApiClientProvider.getHttpRequestApi().init(ApiClientProvider.sAppContext)
        initialized = true
    }

    override fun init(application: Application?) {
        // The flag is read without the lock, so two early calls can both queue work; the check in
        // initNetwork keeps the setup to a single run.
        if (initialized) {
            return
        }

        val context = ArticleApplication.getInstance()

        val provider = TtNetConfigProvider()
        val applicationContext = context.applicationContext
        ApiClientProvider.sAppContext = applicationContext
        ApiClientProvider.appScopeDependProvider = ProviderWrapper(provider)

        NetworkThreads.execute { initIfNeeded() }
    }
}
