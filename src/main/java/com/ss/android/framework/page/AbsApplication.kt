/*
 * Hooks the app into process startup: attachBaseContext records the current process name in
 * ProcessInfo, and onCreate later uses it to register activity lifecycle callbacks from every
 * registered ActivityLifecycleProvider, but only outside the push and multidex processes. Any
 * exception thrown by the platform's onCreate is swallowed, so registration still runs.
 */
package com.ss.android.framework.page

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.bytedance.i18n.business.framework.init.service.ActivityLifecycleProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.ProcessInfo
import com.ss.android.utils.app.AppUtils

@SuppressLint("Registered")
open class AbsApplication : Application() {

    override fun onCreate() {
        try {
            super.onCreate()
        } catch (e: Exception) {
            // ignored
        }
        if (!ProcessInfo.isPushProcess && !ProcessInfo.isMultidexProcess) {
            // Each provider's callbacks: the app's tracker, then the layers' path tracker.
            ServiceRegistry.iterator(ActivityLifecycleProvider::class.java).forEach {
                registerActivityLifecycleCallbacks(it.lifecycleCallbacks)
            }
        }
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // This runs before onCreate, so the process checks in onCreate already see the name.
        val processName = AppUtils.getCurrentProcessName(this)
        ProcessInfo.initProcessName(processName, base)
    }
}
