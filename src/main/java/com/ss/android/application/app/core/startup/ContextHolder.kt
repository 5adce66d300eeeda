/*
 * Groups startup Runnables that load preference files and settings values, and discards every
 * result, so the tasks matter only for what loading leaves behind. ConfigWarmupTask and
 * PrefsWarmupTask take a ContextHolder so they can open named SharedPreferences files through its
 * context. PermissionInitTask and SettingsWarmupTask need no context and each offers a shared
 * instance in its companion. No task depends on another, and none keeps state between runs.
 */
package com.ss.android.application.app.core.startup

import android.content.Context
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.guide.GuideModel
import com.ss.android.framework.permission.PermissionManager
import com.ss.android.helolayer.manager.LayerModels
import com.ss.android.uilib.widge.wheel.WheelSettings
import com.ss.android.utils.GsonProvider

/**
 * Stores the context as given; whether it is an application or an activity context depends on the
 * caller.
 */
class ContextHolder(context: Context) {
    val context: Context

    init {
        this.context = context
    }

    /**
     * Opens several named preference files and reads guide, layer, account, wheel and share
     * settings; no value is kept once run returns.
     */
    class ConfigWarmupTask(private val holder: ContextHolder) : Runnable {
        override fun run() {
            val begin = System.currentTimeMillis()
            // Android caches SharedPreferences by file name within a process, so opening a file
            // here lets later lookups of the same name reuse the instance that is already loading.
            holder.context.getSharedPreferences(
                    "code_start_init_config", Context.MODE_PRIVATE)
            holder.context.getSharedPreferences(
                    "com.twitter.sdk.android.AdvertisingPreferences",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences("splash_ad_sp",
                    Context.MODE_PRIVATE)
            GuideModel.getMainPageLaunchedCount()
            LayerModels.getLaunchCount()
            GuideModel.ugcBottomGuideSetting.getValue()
            BuzzNearbySpModel.nearbyEntranceConfig.getValue()
            holder.context.getSharedPreferences("audio_comment_sp",
                    Context.MODE_PRIVATE)
            val accountState = AccountPrefs.accessor
            WheelSettings.instance.readValue()
            ShareSettings.getInstance().shareActionItems.getValue()
            holder.context.getSharedPreferences("appsflyer-data",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences("notch_info", Context.MODE_PRIVATE)
        }
    }

    /**
     * Touches the shared Gson instance and the PermissionManager singleton, so both already exist
     * when other code asks for them.
     */
    class PermissionInitTask : Runnable {
        override fun run() {
            GsonProvider.getGson()
            PermissionManager.getInstance()
        }

        companion object {
            /**
             * run keeps no state, so this one instance can be submitted any number of times.
             */
            val instance: PermissionInitTask = PermissionInitTask()
        }
    }

    /**
     * Follows the ConfigWarmupTask pattern but covers only preference files for third-party SDKs,
     * push and multi-process configuration.
     */
    class PrefsWarmupTask(private val holder: ContextHolder) : Runnable {
        override fun run() {
            val begin = System.currentTimeMillis()
            holder.context.getSharedPreferences("com.google.firebase.common.prefs",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences("com.google.firebase.messaging",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences("multi_process_config",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences("wschannel_multi_process_config",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences("com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences("com.facebook.sdk.USER_SETTINGS",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences(
                    "com.facebook.internal.preferences.APP_GATEKEEPERS",
                    Context.MODE_PRIVATE)
            holder.context.getSharedPreferences("push_multi_process_config",
                    Context.MODE_PRIVATE)
        }
    }

    /**
     * Reads each listed BuzzModelConfig and BuzzNearbySpModel setting once and throws the values
     * away; for ugDialogDetailsConfig it also reads limitCount from the loaded value.
     */
    class SettingsWarmupTask : Runnable {
        override fun run() {
            val begin = System.currentTimeMillis()
            BuzzModelConfig.miniAppConfig.getValue()
            BuzzModelConfig.apkShareEnableInterval.readValue()
            BuzzModelConfig.ugDialogDetailsConfig.getValue().limitCount
            BuzzModelConfig.bdlocationConfig.getValue()
            BuzzModelConfig.buzzDialogManagerConfig.getValue()
            BuzzNearbySpModel.nearbyLanguageList.getValue()
            BuzzNearbySpModel.nearbyCardConfig.getValue()
            BuzzNearbySpModel.nearbyCurrentCity.getValue()
            BuzzModelConfig.kolRecommendLanguageList.getValue()
            BuzzModelConfig.buzzActionBarStyleConfig.getValue()
            BuzzModelConfig.buzzFeedCardPrefetch.getValue()
            BuzzModelConfig.whatsAppIconAnimationStrategy.getValue()
            BuzzModelConfig.heloUgcVeEntry.getValue()
            BuzzModelConfig.buzzMainTitleIconConfig.getValue()
            BuzzModelConfig.ugZplanEntrance.getValue()
            BuzzModelConfig.whatsappStatusOptimizeOption.getValue()
            BuzzModelConfig.videoHardwareDecodeEnableMobileList.getValue()
            BuzzModelConfig.buzzVideoCardImprConfig.getValue()
            BuzzModelConfig.diwaliConfig.getValue()
            BuzzModelConfig.clientTimeFix.getValue()
        }

        companion object {
            val instance: SettingsWarmupTask = SettingsWarmupTask()
        }
    }
}
