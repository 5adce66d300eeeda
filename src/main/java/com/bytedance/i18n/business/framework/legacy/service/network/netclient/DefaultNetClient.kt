package com.bytedance.i18n.business.framework.legacy.service.network.netclient

import android.app.Application

/**
 * Always reports disabled; both onStart variants do nothing and network quality is not estimated.
 */
class DefaultNetClient : NetClientService {
    override fun isEnabled(): Boolean {
        return false
    }

    override fun onStart() {
    }

    override fun onStartWithApp(application: Application) {
    }

    override fun getNetworkQualityMode(): Int {
        return 0
    }
}
