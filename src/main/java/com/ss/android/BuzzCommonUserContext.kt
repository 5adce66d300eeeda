/*
 * Runs the common startup work at IMMEDIATE priority: reporting device and install ids to a
 * DeviceIdListener, the launch hook, player library setup, the cricket installer and speed-profile
 * bookkeeping. onInit caches the listener in service, and onLogin reuses that cached reference, so
 * onInit must run first for login refreshes to reach a listener. The foreground, background,
 * logout, activity and language callbacks do nothing.
 */
package com.ss.android

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.business.framework.init.service.ContextInitializer
import com.bytedance.i18n.business.framework.init.service.LaunchHook
import com.bytedance.i18n.business.framework.init.service.PlayerControls
import com.bytedance.i18n.business.framework.init.service.ProcessChecker
import com.bytedance.i18n.business.framework.legacy.service.config.SpeedProfileListener
import com.bytedance.i18n.business.framework.legacy.service.config.SpeedProfileStore
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.ugc.entry.UgcGuideStore
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.device.DeviceIdListener
import com.ss.android.cricket.installer.CricketInstaller
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.utils.context.IUserContext

class BuzzCommonUserContext : IUserContext {

    @JvmField
    val name = "BuzzCommonUserContext"

    override fun onInit() {

        // getFirstOrNull lets the id report be skipped when no DeviceIdListener is registered,
        // while the rest of onInit still runs.
        service = ServiceRegistry.getFirstOrNull(DeviceIdListener::class.java)
        val dService = service

        // onDeviceIdentified fires only when both device id and install id are non-empty.
        dService?.let {
            val deviceId = ServiceRegistry.getFirst(ServiceHost::class.java).getDeviceId()
            if (!deviceId.isNullOrEmpty()) {
                val installId = ServiceRegistry.getFirst(ServiceHost::class.java).getInstallId()
                if (!installId.isNullOrEmpty()) {
                    ServiceRegistry.getFirst(DeviceIdListener::class.java)
                    it.onDeviceIdentified(deviceId, installId, null, ServiceRegistry.getFirst(NetworkService::class.java).getDnsServers())
                }
            }
        }
        ServiceRegistry.getFirst(UgcGuideStore::class.java)
        ServiceRegistry.getFirst(UgcGuideStore::class.java)

        ServiceRegistry.getFirst(LaunchHook::class.java).onLaunch()

        ServiceRegistry.getFirst(ContextInitializer::class.java).initialize(FrameworkGlobals.application)

        // Player libs: requested when not installed yet, loaded when installed.
        if (!ServiceRegistry.getFirst(ProcessChecker::class.java).isInstalled()) {
            ServiceRegistry.getFirst(ProcessChecker::class.java).initialize(BaseApplication.getInstance())
        } else {
            ServiceRegistry.getFirst(ProcessChecker::class.java).install(BaseApplication.getInstance())
        }

        CricketInstaller.install()

        // Speed-profile bookkeeping runs only when the force-enable pref is set. The stored count
        // is reset to 0 on the first launch after an upgrade. For example, with lastVersion 100
        // and appVersionCode 101 the count becomes 0, while with appVersionCode 100 the stored
        // value is read.
        val enableHeloAot: Boolean = BuzzSPModel.buzzForceSpeedProfileEnable.value
        if (enableHeloAot) {
            val lastVersion = ServiceRegistry.getFirst(PlayerControls::class.java).getLastVersionCode()
            var count = when {
                AppConfig.appVersionCode > lastVersion -> {
                    ServiceRegistry.getFirst(SpeedProfileStore::class.java).setCount(0)
                    0
                }
                else -> ServiceRegistry.getFirst(SpeedProfileStore::class.java).getCount()
            }

            // The listener is registered only while fewer than two changes have been counted since
            // the last reset. Each onChanged adds one to the stored count, so once the count
            // reaches 2, later launches of the same version skip the registration.
            if (count < 2) {
                ServiceRegistry.getFirst(SpeedProfileStore::class.java).addListener("app.buzz.share.lite", object : SpeedProfileListener {
                    override fun onChanged(appId: Int, versionCode: Long) {
                        ServiceRegistry.getFirst(SpeedProfileStore::class.java).setCount(ServiceRegistry.getFirst(SpeedProfileStore::class.java).getCount() + 1)
                    }
                })
            }
        }
    }
    /**
     * Stays null until onInit finds a DeviceIdListener. While it is null, onLogin reads the ids
     * but reports nothing.
     */
    @JvmField
    var service: DeviceIdListener? = null
    override fun getPriority(): IUserContext.Priority {
        return IUserContext.Priority.IMMEDIATE
    }

    override fun onMainActivityCreated(activity: AppCompatActivity?) {}

    override fun onEnterForeground(enterPage: String) {}

    override fun onEnterBackground(leavePage: String) {}

    override fun onLogout() {}

    /**
     * Uses the same device id and install id checks as onInit, but calls the listener captured at
     * init, not a fresh lookup.
     */
    override fun onLogin(userId: Long) {

        // The ids are read fresh on each login, so a refresh carries the current values rather
        // than the ones seen at init.
        val deviceId = ServiceRegistry.getFirst(ServiceHost::class.java).getDeviceId()
        if (!deviceId.isNullOrEmpty()) {
            val installId = ServiceRegistry.getFirst(ServiceHost::class.java).getInstallId()
            if (!installId.isNullOrEmpty()) {
                ServiceRegistry.getFirst(DeviceIdListener::class.java)
                service?.onDeviceRefreshed(deviceId, installId, null, ServiceRegistry.getFirst(NetworkService::class.java).getDnsServers())
            }
        }
    }

    override fun onLanguageSelected(locale: String) {}
}
