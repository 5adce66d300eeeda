/*
 * Runs the app's startup sequence in one onInit call: it hands the application to
 * PermissionHelper, runs the first registered ShareCallback, and then takes one of two branches
 * depending on whether AppConfig.isDebugBuild is set. After that it initialises SmartRouter and
 * sets its schemes, installs the URL rewrite rules, and lets every registered RouteRegistrar add
 * its routes. It ends by initialising the schema layer and resetting EventParams.illegalKeys.
 * SmartRouter.init runs before the router is configured and before its rewrite map is replaced.
 */
package com.ss.android.article.pagenewark.boot.appinit

import android.app.Application
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.topbuzzBase.service.LifecycleListener
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.RouterManager
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.application.app.schema.initializer.SchemaInitializer
import com.ss.android.application.app.schema.service.RouteRegistrar
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.share.adapter.ShareCallback
import com.ss.android.application.startup.AppInitializer
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkMonitor
import java.util.ArrayList
import java.util.HashMap

class AppInitTask : AppInitializer.InitCallback {
    override fun onInit(application: Application) {
        PermissionHelper.application = application
        ServiceRegistry.getFirst(ShareCallback::class.java).execute()
        // Debug builds fetch the ad manager for this application; other builds instead send a
        // background signal to the first registered LifecycleListener.
        if (AppConfig.isDebugBuild) {
            AdServiceLocator.getAdManager(application)
        } else {
            ServiceRegistry.getFirst(LifecycleListener::class.java).onBackground(application)
        }
        SmartRouter.init(application)
        NetworkMonitor.getInstance()
        // The main scheme is "snssdk" with AppConfig.platformId appended, and "sslocal" and plain
        // "snssdk" are also accepted.
        SmartRouter.config("snssdk" + AppConfig.platformId).otherSchemes = arrayOf("sslocal", "snssdk")
        // In non-debug builds this map stays empty, so installing it leaves the router with no
        // rewrite rules.
        val map = HashMap<String, String>()
        if (AppConfig.isDebugBuild) {
            map["snssdk1342://buzz/topic_detail"] = "snssdk1342://buzz/topic_detail_v2"
            map["sslocal://buzz/topic_detail"] = "sslocal://buzz/topic_detail_v2"
        }
        // swap the router's url rewrite rules under its lock
        val urlRewriter = RouterManager.Holder.INSTANCE.urlRewriter
        synchronized(urlRewriter.lock) {
            // The whole map is replaced rather than merged, and the new map becomes the map the
            // router uses.
            urlRewriter.rewriteMap = map
        }
        ServiceRegistry.iterator(RouteRegistrar::class.java).forEach { it.registerRoutes() }
        ServiceRegistry.getFirst(SchemaInitializer::class.java).init()
        // Replaces any previous illegal-key list with a new empty list.
        EventParams.illegalKeys = ArrayList()
    }
}
