/*
 * Decides which network stack type to use. resolveNetSdkType returns a debug override when one is
 * set; otherwise it returns the setting-derived type, which maps any non-zero setting to 1 only
 * once the net client is initialized. Settings and the override are read lazily through
 * ServiceRegistry and cached in fields, with -100 marking a value not yet loaded. useTTNet may
 * initialize the net client as a side effect, while isSdkActive and the video and image checks
 * never do.
 */
package com.ss.android.framework.retrofit.netpolicy

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.INetModel
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.INetSdkStrategy
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientInitializer
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.ttnet_wrapper.ApiClientProvider

class NetSdkStrategy : INetSdkStrategy {
    /**
     * Filled only on the first isNetSdkFlagEnabled call made while ApiClientProvider is enabled,
     * then reused.
     */
    var cachedNetSdkFlag: Boolean? = null
    var netSdkType: Int = -100

    var cachedSettingValue = -100

    override fun resolveNetSdkType(): Int {
        return resolveNetSdkType(false)
    }

    override fun isTTNetWrapperEnabled(): Boolean {
        return ApiClientProvider.isEnabled()
    }

    override fun isTTNetBySetting(): Boolean {
        // Reads only the setting and ignores any debug override that resolveNetSdkType would
        // honour.
        return loadNetSdkType() == 1
    }

    override fun useTTNet(): Boolean {
        return resolveNetSdkType(true) == 1
    }

    override fun isNetSdkFlagEnabled(): Boolean {
        if (ApiClientProvider.isEnabled()) {
            if (cachedNetSdkFlag == null) {
                cachedNetSdkFlag = ServiceRegistry.getFirst(INetModel::class.java).getNetSdkFlag().value
            }
            if (cachedNetSdkFlag == true && ServiceRegistry.getFirst(AppInfoService::class.java)
                    .isNetSdkFlagAllowed()
            ) {
                return true
            }
        }
        return false
    }

    fun isSdkActive(): Boolean = resolveNetSdkType(false) == 1

    override fun isVideoEnginUseTTNet(): Boolean {
        if (!isSdkActive()) return false
        return ServiceRegistry.getFirst(INetModel::class.java).getVideoEnginUseTTNet().value
    }

    override fun isImageLoaderUseTTNet(): Boolean {
        if (!isSdkActive()) return false
        return ServiceRegistry.getFirst(INetModel::class.java).getImageLoaderUseTTNet().value
    }

    private fun loadNetSdkType(): Int {
        // If the setting itself returns -100, it is fetched again on the next call.
        if (-100 == netSdkType) {
            netSdkType =
                ServiceRegistry.getFirst(INetModel::class.java).getSettingNetSdkType().value
        }
        return netSdkType
    }

    private fun loadSettingValue(): Int {
        if (-100 == cachedSettingValue) {
            // The override counts only when DebugService reports debug enabled and the override is
            // neither -100 nor -1. Otherwise -1 is cached, which resolveNetSdkType treats as no
            // override.
            val isAbEnable = if (ServiceRegistry.getFirst(DebugService::class.java).isDebugEnabled()) {
                ServiceRegistry.getFirst(AppInfoService::class.java).getNetSdkTypeOverride().let {
                    when (it) {
                        -100 -> {
                            //-100 means unset
                            false
                        }
                        -1 -> {
                            false
                        }
                        else -> {
                            true
                        }
                    }
                }
            } else {
                false
            }
            cachedSettingValue = if (isAbEnable) {
                ServiceRegistry.getFirst(AppInfoService::class.java).getNetSdkTypeOverride()
            } else {
                -1
            }
        }

        return cachedSettingValue
    }


    override fun resolveNetSdkType(chooseActive: Boolean): Int {
        val settingValue = loadSettingValue()
        // Example: a debug override of 0 returns 0 here even when the setting is 1.
        if (-1 != settingValue && -100 != settingValue) return loadSettingValue()
        if (loadNetSdkType() == 0) {
            return 0
        } else {
            // A non-zero setting reports 1 only once the net client is up. With chooseActive true
            // the client is initialized first; otherwise the answer is 0.
            if (!ServiceRegistry.getFirst(NetClientInitializer::class.java).isInitialized()) {
                if (!chooseActive) {
                    return 0
                } else {
                    ServiceRegistry.getFirst(NetClientInitializer::class.java).initialize()
                }
            }

            return 1
        }
    }
}
