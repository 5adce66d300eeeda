/*
 * Initialises the first registered AppInfoProvider and then SmartRouter, and gives the router the
 * same scheme configuration as AppInitTask. onSignal ignores every signal.
 */
package com.ss.android.article.pagenewark.boot.routerinit

import android.app.Application
import com.bytedance.i18n.business.framework.init.service.Initializer
import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter

/**
 * 路由初始化及匹配规则
 */
class RouterInitTask : Initializer {
    override fun init(application: Application) {
        ServiceRegistry.getFirst(AppInfoProvider::class.java).init(application)
        SmartRouter.init(application)
        // The main scheme is "snssdk" with the platform id appended, and "sslocal" and "snssdk"
        // are also accepted.
        SmartRouter.config("snssdk" + AppConfig.platformId).otherSchemes = arrayOf("sslocal", "snssdk")
    }

    override fun onSignal(signal: String?) {

    }

}
