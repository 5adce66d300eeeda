package com.ss.android.application.article.video.sp

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfo
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.migration.PreferenceStore

/**
 * Values are stored under prefName "video_model"; renaming it points every property at a different
 * store. The default for userVideoQuality is read from defaultVideoQuality once, when this object
 * is initialised.
 */
object VideoSettings : PreferenceStore() {
    override fun getPrefName(): String = "video_model"

    override fun getMigrationVersion(): Int = 0

    /**
     * With migrationVersion 0 there is nothing to migrate.
     */
    override fun onMigrate(oldVersion: Int) {
    }

    // Whether to use data loader to fetch the play url.
    val videoUrlWithDataLoader = BooleanProperty("video_url_dataloader_enable", false)

    fun shouldUseDataLoader(): Boolean {
        // Data loader is on when the stored flag is set, or in test mode when AppInfo enables it.
        // Because of short-circuiting, AppInfo is only looked up when the flag is false and test
        // mode is on.
        return videoUrlWithDataLoader.typedValue || (AppConfig.isTestMode && ServiceRegistry.getFirst(AppInfo::class.java).isDataLoaderEnabled())
    }

    val isUserSetVideoQuality =
        BooleanProperty("is_user_set_video_quality", false)

    /**
     * Default video quality
     */
    val defaultVideoQuality = StringProperty("default_video_quality", "240p_normal")

    /**
     * User video quality, falls back to the default video quality
     */
    val userVideoQuality = StringProperty("user_video_quality", defaultVideoQuality.typedValue)

    /**
     *  Should show the setting for video quality
     */
    val enableUserVideoQualitySetting =
            BooleanProperty("enable_user_video_quality_setting", false)

    /**
     * The download quality the server has stored for the user (the settings page's quality page)
     */
    val videoDownloadQuality = StringProperty("video_download_quality", "")

    /**
     *  Download resolution setting strategy
     */
    val downloadVideoQualitySetting = StringProperty("download_video_quality_setting", "")

    /**
     *  Share resolution setting strategy
     */
    val shareVideoQualitySetting = StringProperty("share_video_quality_setting", "")

    /**
     *  The style of the quality setting button
     */
    val videoQualitySettingStyle = IntProperty("video_quality_setting_style", 1)

    /**
     *  Show explicit entrance for video quality setting
     */
    val showVideoQualitySettingEntrance =
            BooleanProperty("show_video_quality_setting_entrance", false)

    /**
     * Show the setting window even if the user set a default video quality before
     */
    val alwaysShowVideoQualitySettingWindow =
            BooleanProperty("always_show_video_quality_setting_window", false)

    /**
     *  Preload video quality
     */
    val preloadVideoQuality = StringProperty("preload_video_quality", "")

    /**
     *  Thread Pool Size
     */
    val mediaLoaderThreadPoolSize = IntProperty("media_loader_thread_pool_size", 1)

    val mediaLoaderThreadPoolSizeUseCpuCoreCount = BooleanProperty("media_loader_thread_pool_size_use_cpu_core_count", false)

    val videoPreloadCacheSize = IntProperty("video_preload_cache_size", 50)
}
