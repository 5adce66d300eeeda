/*
 * Connects to the Play install referrer service when the cold-start configuration allows it. The
 * client is kept in the companion object so that DeeplinkReferrer.checkReferrer can read the
 * referrer from it. The setup callback sends one connection-result event for each response code.
 * On OK with a ready client, it triggers checkReferrer on the registered DeeplinkListener. The
 * setupFinished flag stops repeated init calls, and any later callbacks after the first one
 * handled, from reconnecting or reporting again.
 */
package com.ss.android.article.pagenewark.boot.install_reffer

import android.annotation.SuppressLint
import android.app.Application
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bytedance.i18n.business.framework.init.service.DeeplinkListener
import com.bytedance.i18n.business.framework.init.service.Initializer
import com.bytedance.i18n.business.framework.init.service.PlayerControls
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication

/**
 * Connects to the Google Play install referrer service and reports the connection result.
 */
class InstallReferrerInitTask : Initializer {
    /**
     * Set once a setup callback has been fully handled. It stays false after the early return for
     * a client that is not ready, and after an exception in the callback.
     */
    var setupFinished = false
    override fun init(application: Application) {
        val playerControls = ServiceRegistry.getFirstOrNull(PlayerControls::class.java)
        // Skipped when no PlayerControls (cold-start config) is registered, when its device-service
        // switch is off, or after setup has finished.
        if (playerControls != null && playerControls.isOpenDeviceService && !setupFinished) {
            try {
                /*
                 * Create an InstallReferrerClient object
                 */
                installReferrerClient = InstallReferrerClient.newBuilder(BaseApplication.getInstance()).build()
                ReferrerStats.sendEvent("start_gp_connect_install_service", LinkedHashMap<String, Any>())
                installReferrerClient?.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(i: Int) {
                        try {
                            when (i) {
                                0 -> {
                                    // OK
                                    if (installReferrerClient != null && !installReferrerClient!!.isReady) {
                                        return
                                    }
                                    runIfNotFinished {
                                        ReferrerStats.sendConnectResult("ok", "", "", "")
                                        // The client is ready: the referrer (the inviter's ids
                                        // among its parameters) is read now.
                                        ServiceRegistry.getFirst(DeeplinkListener::class.java).checkReferrer()
                                    }
                                }
                                1 -> {
                                    // SERVICE_UNAVAILABLE
                                    runIfNotFinished {
                                        ReferrerStats.sendConnectResult("fail", "", "service unavaliable", "")
                                    }

                                }
                                2 -> {
                                    // FEATURE_NOT_SUPPORTED
                                    runIfNotFinished {
                                        ReferrerStats.sendConnectResult("fail", "", "feature not support", "")
                                    }

                                }
                                3 -> {
                                    // DEVELOPER_ERROR
                                    runIfNotFinished {
                                        ReferrerStats.sendConnectResult("fail", "", "developer error", "")
                                    }

                                }
                                -1 -> {
                                    // SERVICE_DISCONNECTED
                                    runIfNotFinished {
                                        ReferrerStats.sendConnectResult("disconnected", "", "service disconnected", "")
                                    }
                                }
                            }
                            // Also reached for response codes not listed above, which produce no
                            // event but still mark setup as finished.
                            setupFinished = true
                        } catch (e: Exception) {
                            // An exception here, for example one thrown from checkReferrer, is
                            // reported as "callback fail" and leaves setupFinished false.
                            ReferrerStats.sendConnectResult("fail", "", "callback fail", e.message)
                        }

                    }

                    // Disconnections after setup are ignored, and nothing reconnects.
                    override fun onInstallReferrerServiceDisconnected() {
                    }


                })
            } catch (e: Exception) {
                // Covers failures while building the client or starting the connection.
                ReferrerStats.sendConnectResult("fail", "", "connect fail", e.message)
            }

        }
    }

    /**
     * Checks setupFinished each time it is called, so work happens only while no callback has
     * finished.
     */
    private inline fun runIfNotFinished(action: () -> Unit) {
        if (!setupFinished) action()
    }

    /**
     * Ignores every signal.
     */
    override fun onSignal(signal: String) {

    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var installReferrerClient: InstallReferrerClient? = null
    }
}
