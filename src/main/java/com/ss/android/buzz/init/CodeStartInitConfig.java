/*
 * Caches cold-start settings in the "code_start_init_config" SharedPreferences file and moves them
 * between that file, the AppController singleton and the push-status and locale services. The
 * constructor reads stored keys only when the file holds at least one entry; otherwise the field
 * initializers stay in force, and hasCachedConfig reports which case applied. syncFromAppCore
 * pulls live values into the fields and writes them to the file, and copyToAppCore pushes the
 * fields back out. loadFromBuzzSettings writes server settings to the file, so most of them reach
 * the fields only on the next construction. The single-key writers all persist through apply,
 * which queues the write asynchronously.
 */
package com.ss.android.buzz.init;

import android.content.SharedPreferences;

import com.bytedance.i18n.business.framework.init.service.FontConfig;
import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.AppSettings;
import com.ss.android.application.app.core.settings.PrefsEditor;
import com.ss.android.application.app.core.util.ImageFilters;
import com.ss.android.article.pagenewark.ArticleApplication;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.utils.app.LocaleManager;

/**
 * 冷启动相关的初始化配置，缓存在 code_start_init_config 中
 */
public final class CodeStartInitConfig extends PreferenceStore implements
        PlayerControls {
    /**
     * True when the preference file held any entry at construction; it gates every read in the
     * constructor and is what hasCachedConfig returns.
     */
    public boolean hasSavedConfig;
    public int allowSettingsNotifyEnable = 1; // 设置消息推送的总开关
    public boolean notifyEnabled = true;
    public boolean appShortcutShowed;
    /**
     * Each initializer here matches the fallback the constructor passes to sp.get, so a fresh
     * install and a missing key give the same value.
     */
    public long uploadGcmTokenInterval = 86400;
    public boolean fetchDeeplink = true;
    public boolean fetchFirebaseDynamicLink = true;
    /**
     * Stays empty with no saved config; once loaded, an unsupported cached language is replaced by
     * AppConfig.defaultLanguage.
     */
    public String internalLanguage = "";
    public boolean videoChannelV410Type;
    public int doubleVideoV410Style = 7;
    public int uiStyleFeedImagePosition;
    public boolean videoEndingViewStyle = true;
    public boolean canReportFullyDrawn = true;
    public long updateMetabBadgeInterval = 1800;
    /**
     * Null until the constructor loads it (fallback "/search") or loadFromBuzzSettings copies it
     * from the server settings.
     */
    public String searchPageUrl;

    /**
     * The constructor fills this instance's fields in place rather than replacing the object.
     */
    public FontConfig fontSettings = new FontConfig();

    // 是否启用主队列重调度
    public boolean enableMainQueueRescheduler = false;
    public boolean openDeviceService = true;
    public String inflateMode = "default_inflate";

    @Override
    public int getMigrationVersion() {
        return 0;
    }

    @Override
    public String getPrefName() {
        // Every read and write in this class goes through this name, so changing it leaves
        // existing cached values behind unread.
        return "code_start_init_config";
    }

    @Override
    public void onMigrate(int oldVersion) {
    }

    /**
     * Set to -1 by recordCurrentVersion to mark that the current version was already recorded by
     * this instance; the stored key holds the real version code.
     */
    public int lastVersionCode;
    public long appRegisterTime;
    public long appActiveCount;
    public long currentVersionActiveCount;
    public static long lastSettingsTime;

    public CodeStartInitConfig() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = ArticleApplication.getInstance().getSharedPreferences(getPrefName(), 0);
        // A single entry is enough, even one written only by setNotifyEnabled; keys missing from
        // the file then fall back to the defaults below.
        hasSavedConfig = sp.getAll().size() > 0;
        if (hasSavedConfig) {
            allowSettingsNotifyEnable = sp.getInt("allow_settings_notify_enable", 1);
            notifyEnabled = sp.getBoolean("notify_enabled", true);
            appShortcutShowed = sp.getBoolean("app_shortcut_showed", false);
            uploadGcmTokenInterval = sp.getLong("upload_gcm_token_interval", 86400L);
            fetchDeeplink = sp.getBoolean("fetch_deeplink", true);
            fetchFirebaseDynamicLink = sp.getBoolean("fetch_firebase_dynamic_link", true);
            internalLanguage = sp.getString("internal_language", "");
            // 缓存的语言不受支持时回退到默认语言
            if (!LocaleManager.getInstance().isAvailableLocale(internalLanguage)) {
                internalLanguage = AppConfig.defaultLanguage;
            }
            doubleVideoV410Style = sp.getInt("double_video_v410_style", 7);
            uiStyleFeedImagePosition = sp.getInt("ui_style_feed_image_position", 0);
            videoEndingViewStyle = sp.getBoolean("video_ending_view_style", true);
            // Loaded from file, so recordCurrentVersion's -1 sentinel never comes back from here.
            lastVersionCode = sp.getInt("last_version_code", 0);
            appRegisterTime = sp.getLong("app_register_time", 0L);
            appActiveCount = sp.getLong("app_active_count", 0L);
            currentVersionActiveCount = sp.getLong("current_version_active_count", 0L);
            canReportFullyDrawn = sp.getBoolean("can_report_fully_drawn", true);
            updateMetabBadgeInterval = sp.getLong("update_metab_badge_interval_forsp", 1800L);
            enableMainQueueRescheduler = sp.getBoolean("enable_main_queue_rescheduler", false);
            // The size and style are written into the shared FontConfig; the defaults are 16 and
            // "medium", matching loadFromBuzzSettings.
            FontConfig fontConfig = fontSettings;
            int fontSize = sp.getInt("font_size", 16);
            fontConfig.fontStyle = sp.getString("font_style", "medium");
            fontConfig.fontSize = fontSize;
            searchPageUrl = sp.getString("search_page_url", "/search");
            openDeviceService = sp.getBoolean("open_device_service", true);
            inflateMode = sp.getString("inflate_mode", "default_inflate");
        }
    }

    @Override
    public boolean hasCachedConfig() {
        return hasSavedConfig;
    }

    @Override
    public int getAllowSettingsNotifyEnable() {
        return allowSettingsNotifyEnable;
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;

        SharedPreferences.Editor cache =
                ArticleApplication.getInstance().getSharedPreferences(getPrefName(), 0).edit();
        cache.putBoolean("notify_enabled", notifyEnabled);
        cache.apply();
    }

    @Override
    public int getDoubleVideoV410Style() {
        return doubleVideoV410Style;
    }

    @Override
    public int getUiStyleFeedImagePosition() {
        return uiStyleFeedImagePosition;
    }

    @Override
    public boolean isVideoEndingViewStyle() {
        return videoEndingViewStyle;
    }

    @Override
    public FontConfig getFontSettings() {
        return fontSettings;
    }

    @Override
    public String getInternalLanguage() {
        return internalLanguage;
    }

    @Override
    public int getLastVersionCode() {
        return lastVersionCode;
    }

    /**
     * Always reports enabled, whatever the cached values are.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isOpenDeviceService() {
        return this.openDeviceService;
    }

    @Override
    public String getInflateMode() {
        return inflateMode;
    }

    @Override
    public void saveInternalLanguage() {
        SharedPreferences.Editor cache =
                ArticleApplication.getInstance().getSharedPreferences(getPrefName(), 0).edit();
        cache.putString("internal_language", LocaleManager.getInstance().currentLanguage);
        cache.apply();
    }

    @Override
    public void recordCurrentVersion() {
        if (lastVersionCode == -1) {
            return;
        }
        lastVersionCode = -1;
        SharedPreferences.Editor cache =
                ArticleApplication.getInstance().getSharedPreferences(getPrefName(), 0).edit();

        cache.putInt("last_version_code", AppConfig.appVersionCode);
        cache.putLong("app_register_time", System.currentTimeMillis());
        cache.putLong("current_version_active_count", 0L);
        cache.apply();
    }

    @Override
    public void syncFromAppCore() {
        // allowSettingsNotifyEnable comes from ImageFilters.defaultValue, not from AppController.
        allowSettingsNotifyEnable = ImageFilters.defaultValue;

        AppController appCore = AppController.getInstance();
        notifyEnabled = ServiceRegistry.getFirstOrNull(PushStatusManager.class).getNotifyEnableVarValue();
        uploadGcmTokenInterval = appCore.uploadGcmTokenInterval;
        fetchDeeplink = appCore.fetchDeeplink;
        fetchFirebaseDynamicLink = appCore.fetchFirebaseDynamicLink;
        internalLanguage = LocaleManager.getInstance().currentLanguage;
        doubleVideoV410Style = appCore.doubleVideoV410Style;

        uiStyleFeedImagePosition = appCore.uiStyleFeedImagePosition;
        videoEndingViewStyle = appCore.videoEndingViewStyle;
        lastVersionCode = appCore.lastVersionCode;
        appRegisterTime = appCore.appRegisterTime;
        appActiveCount = appCore.appActiveCount;
        currentVersionActiveCount = appCore.currentVersionActiveCount;
        updateMetabBadgeInterval = appCore.updateMetabBadgeInterval;

        SharedPreferences.Editor cache =
                ArticleApplication.getInstance().getSharedPreferences(getPrefName(), 0).edit();

        // Keys written through PrefsEditor.put carry the same default the constructor reads them
        // with.
        PrefsEditor
                .put(cache, "allow_settings_notify_enable",
                        allowSettingsNotifyEnable, 1);
        PrefsEditor.put(cache, "fetch_deeplink", fetchDeeplink, true);
        PrefsEditor.put(cache, "fetch_firebase_dynamic_link", fetchFirebaseDynamicLink, true);
        // Written directly, so the stored language always follows LocaleManager after a sync.
        cache.putString("internal_language", internalLanguage);
        PrefsEditor.put(cache, "video_channel_v410_type", videoChannelV410Type, false);
        PrefsEditor.put(cache, "double_video_v410_style", doubleVideoV410Style, 7);
        PrefsEditor.put(cache, "ui_style_feed_image_position", uiStyleFeedImagePosition, 0);
        PrefsEditor.put(cache, "video_ending_view_style", videoEndingViewStyle, true);

        // These values are written with plain putters, with no default passed.
        cache.putBoolean("notify_enabled", notifyEnabled);
        PrefsEditor.put(cache, "upload_gcm_token_interval", uploadGcmTokenInterval, 86400L);
        cache.putLong("app_active_count", appActiveCount);
        cache.putLong("current_version_active_count", currentVersionActiveCount);

        // 清理不再使用的缓存字段
        cache.remove("image_loader_type");
        cache.remove("splash_ad_time_gap");
        // Key name ends in "_forsp", matching the constructor's read.
        PrefsEditor.put(cache, "update_metab_badge_interval_forsp", updateMetabBadgeInterval, 1800L);

        cache.apply();
    }

    @Override
    public void copyToAppCore(Object event) {
        AppController appCore = (AppController) event;

        ServiceRegistry.getFirstOrNull(PushStatusManager.class).setNotifyEnableVarValue(notifyEnabled);
        appCore.uploadGcmTokenInterval = uploadGcmTokenInterval;
        appCore.appShortcutShowed = appShortcutShowed;
        appCore.fetchDeeplink = fetchDeeplink;
        appCore.fetchFirebaseDynamicLink = fetchFirebaseDynamicLink;
        LocaleManager.getInstance().currentLanguage = internalLanguage;
        appCore.doubleVideoV410Style = doubleVideoV410Style;

        appCore.uiStyleFeedImagePosition = uiStyleFeedImagePosition;
        appCore.videoEndingViewStyle = videoEndingViewStyle;
        appCore.lastVersionCode = lastVersionCode;
        appCore.appRegisterTime = appRegisterTime;
        appCore.appActiveCount = appActiveCount;
        appCore.currentVersionActiveCount = currentVersionActiveCount;
        appCore.updateMetabBadgeInterval = updateMetabBadgeInterval;

        // Pushed out here but never set by syncFromAppCore; it comes only from the file via
        // loadFromBuzzSettings and the constructor.
        appCore.enableMainQueueRescheduler = enableMainQueueRescheduler;
    }

    @Override
    public void loadFromBuzzSettings(final Object event) {
        final AppSettings settings = (AppSettings) event;

        searchPageUrl = settings.searchPageUrl;

        SharedPreferences.Editor cache =
            ArticleApplication.getInstance().getSharedPreferences(getPrefName(), 0).edit();

        // 字号设置
        PrefsEditor.put(cache, "font_style", settings.fontSetting.fontStyle, "medium");
        PrefsEditor.put(cache, "font_size", settings.fontSetting.fontSize, 16);
        PrefsEditor.put(cache, "search_page_url", searchPageUrl, "/search");
        // Written as false when launchSettings is null; a null mEnableMainQueueScheduler would
        // throw NullPointerException on unboxing.
        PrefsEditor.put(cache, "enable_main_queue_rescheduler", settings.launchSettings != null && settings.launchSettings.mEnableMainQueueScheduler.booleanValue(), false);
        // Unboxing enableDeviceService throws NullPointerException if it is null.
        PrefsEditor.put(cache, "open_device_service", settings.enableDeviceService.booleanValue(), true);
        PrefsEditor.put(cache, "inflate_mode", settings.inflateMode, "default_inflate");

        cache.apply();
    }

}
