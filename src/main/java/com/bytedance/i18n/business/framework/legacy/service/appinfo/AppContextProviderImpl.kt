package com.bytedance.i18n.business.framework.legacy.service.appinfo

import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.config.IAppContextProvider

/** GAID from the app log service, user id from the login session (null when logged out). */
class AppContextProviderImpl : IAppContextProvider {
    override fun getDeviceId(): String? =
        ServiceRegistry.getFirstOrNull(ServiceHost::class.java)?.getGaid(BaseApplication.getInstance())

    override fun getUserId(): String? {
        val userId = UserSessionManager.getInstance().userId
        return if (userId > 0) userId.toString() else null
    }
}
