/*
 * Copies sharing and growth settings from the app settings into the UG config model when the bulk
 * action runs. Every write here calls setValue without the bulk edit passed to run, so none of
 * them receive that edit. The first exception stops the remaining writes and is reported rather
 * than rethrown.
 */
package com.ss.android.application.app.core

import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.framework.statistic.ExceptionReporter

class ShareConfigAction(private val appController: AppController, private val appSettings: AppSettings) : PreferenceStore.BulkAction {
    override fun run(edit: PreferenceStore.BulkEdit): Unit = try {
        BuzzUgConfigModel.enableInsShare.setValue(appSettings.enableInsShare) // 是否支持Ins分享
        BuzzUgConfigModel.enableTwitterShare.setValue(appSettings.enableTwitterShare) // 是否支持Twitter分享
        BuzzUgConfigModel.diwaliHomeGuideConfig.setValue(appSettings.meTabGuideConfig) // 我的tab引导
        BuzzUgConfigModel.diwaliFeedEntranceConfig.setValue(appSettings.diwaliFeedEntranceConfig) // feed入口
        BuzzUgConfigModel.tabBannerConfig.setValue(appSettings.tabBannerConfig) // banner配置
        BuzzUgConfigModel.seckillBannerConfig.setValue(appSettings.seckillBannerConfig) // banner配置
        BuzzUgConfigModel.enableUseNewShareShortUrl.setValue(appSettings.mEnableUseNewShareShortUrl)

        // Entries are copied with no null check or validation, so whatever the settings hold is
        // what setValue receives.
        BuzzUgConfigModel.filePreloadSetting.setValue(appSettings.mFilePreloadSetting)
        BuzzUgConfigModel.redPackageLoginConfig.setValue(appSettings.redPackageLoginConfig)
        BuzzUgConfigModel.shareGuideConfig.setValue(appSettings.shareGuideConfig)
        BuzzUgConfigModel.shareGuideBackConfig.setValue(appSettings.shareBackGuideConfig)
        BuzzUgConfigModel.rewardLoginConfig.setValue(appSettings.rewardLoginConfig)
        BuzzUgConfigModel.shareVideoUiConfig.setValue(appSettings.shareVideoDownloadUIConfig)
        // Written last, so any throw above leaves this YouTube flag unwritten.
        BuzzUgConfigModel.enableYoutubePShare.setValue(appSettings.enableYouTubeShare) // 是否支持油管分享
    } catch (e: Exception) {
        ExceptionReporter.reportException(e)
    }
}
