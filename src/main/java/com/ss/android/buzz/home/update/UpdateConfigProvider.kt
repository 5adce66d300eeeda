/*
 * Supplies home update prompts by key. The update and action configs are wrapped in data sources
 * that expose config fields and decide whether a prompt should show. UpdateInfo.shouldShow checks,
 * in order: an in-app flag, the enable switch, a version check, a channel-match bypass, a
 * per-version show limit, a minimum age since registerTime, and a minimum interval since the last
 * show. ActionUpdateInfo keeps only the flag and version check.
 */
package com.ss.android.buzz.home.update

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzModelConfig.UpdateConfig
import com.ss.android.buzz.ug.InappModelProvider
import com.ss.android.framework.FrameworkGlobals

/**
 * 提供首页不同channel的数据源
 * */
class UpdateConfigProvider : HomeChannelRepository {

    /**
     * 新版本配置
     * */
    private val updateConfig = UpdateInfo(BuzzModelConfig.buzzUpdateConfig.value)

    /**
     * action更新配置
     * */
    private val actionConfig = UpdateInfo(BuzzModelConfig.buzzActionUpdateConfig.value)

    /**
     * no handle host 配置
     * */
    private val noHandleConfig = ActionUpdateInfo()

    override fun getDataSource(key: String): HomeDataSource? {
        // Unknown keys yield null. key_no_handle_host gets an ActionUpdateInfo built from the
        // action config.
        return when (key) {
            "key_home" -> updateConfig
            "key_action" -> actionConfig
            "key_no_handle_host" -> noHandleConfig
            else -> null
        }
    }

    /**
     * 新版本更新数据源
     * options: [UpdateConfig]
     * */
    open inner class UpdateInfo(protected val config: UpdateConfig) : HomeDataSource {
        override fun getTitle(): String? {
            return config.updateTitle
        }

        override fun getSubtitle(): String? {
            return config.updateDescription
        }

        override fun getIconUrl(): String? {
            return config.updateButtonDesc
        }

        override fun getActionUrl(): String? {
            return config.backgroundUrl
        }

        override fun getPosition(): Int? {
            return config.updateType
        }

        override fun isSelected(): Boolean {
            // True only when forceUpdateVersion is non-null and contains the app channel id,
            // because == true turns a null result into false.
            return config.forceUpdateVersion?.contains(AppConfig.appChannelId) == true
        }

        override fun shouldShow(): Boolean {
            if (ServiceRegistry.getFirst(InappModelProvider::class.java).defaultModel.typedValue) {
                return false
            }
            if (!config.enable) {
                return false
            }

            val currentVersionCode = FrameworkGlobals.versionCode
            // An update is offered only for a newer build: config 120 against installed 120
            // returns false.
            if (config.versionCode <= currentVersionCode) {
                return false
            }
            // A selected channel skips the show limit and both time checks.
            if (isSelected()) {
                return true
            }

            val updateVersionCode = config.versionCode
            val showCount = BuzzModelConfig.buzzUpdateDialogShowCount.value
            // When the stored count belongs to another version, it is reset to 0 for this version
            // and saved, and the limit counts as not reached.
            val reachedLimit = if (showCount.version != updateVersionCode) {
                showCount.version = updateVersionCode
                showCount.count = 0
                BuzzModelConfig.buzzUpdateDialogShowCount.value = showCount
                false
            } else {
                showCount.count >= config.totalCount
            }
            if (reachedLimit) {
                return false
            }

            val now = System.currentTimeMillis()
            // registerTime is treated as seconds. When it is null the value is 0, so the age check
            // below passes.
            val registerTime = (config.registerTime?.toLong() ?: 0L) * 1000
            val lastShowTimestamp = BuzzModelConfig.lastShowUpdateTime.value
            // A showInterval of 0 or less falls back to 5 days, which is 432,000,000 ms. With that
            // interval, a prompt last shown 2 days ago stays hidden.
            val interval = (config.showInterval).takeIf { it > 0 } ?: 5
            val intervalTimestamp = interval * 86400000L
            /**
             * 注册时间如果不足3天，则不弹升级框
             * */
            if (now - registerTime < 259200000L) {
                return false
            }

            if (now - lastShowTimestamp < intervalTimestamp) {
                return false
            }
            return true
        }
    }

    /**
     * action更新数据源，只校验版本号
     * options: [UpdateConfigProvider.UpdateInfo.config]: [UpdateConfig]
     * */
    inner class ActionUpdateInfo : UpdateInfo(BuzzModelConfig.buzzActionUpdateConfig.value) {
        override fun shouldShow(): Boolean {
            if (ServiceRegistry.getFirst(InappModelProvider::class.java).defaultModel.typedValue) {
                return false
            }
            val currentVersionCode = FrameworkGlobals.versionCode
            if (config.versionCode <= currentVersionCode) {
                return false
            }
            return true
        }
    }
}
