/*
 * Exposes debug switches to the rest of the app through the DebugSettingsService interface, backed
 * by a persistent store of typed properties. Each property pairs a storage key with a default, and
 * each getter reads exactly one property of the settings field. Most getters pass the property
 * through resolveValue, which returns the stored value only while the registered DebugService
 * reports debug mode and the property's default otherwise. The remaining getters call
 * getTypedValue directly, so the debug-mode check does not apply to them. The store is created
 * once per provider instance.
 */
package com.ss.android.framework.setting;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.DebugSettingsService;
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.migration.PreferenceStore.BooleanProperty;
import com.ss.android.framework.migration.PreferenceStore.IntProperty;
import com.ss.android.framework.migration.PreferenceStore.LongProperty;
import com.ss.android.framework.migration.PreferenceStore.Property2;
import com.ss.android.framework.migration.PreferenceStore.StringProperty;

/**
 * Every interface getter is final and maps to one property of settings; adding a switch means
 * adding a property to DebugPrefModel and a getter here that decides whether it is debug-gated.
 */
public class AppSettingsProvider implements DebugSettingsService {
    public static final String TAG = "d";

    /**
     * Non-static inner class, so each instance belongs to an enclosing AppSettingsProvider; here
     * it is created by the settings field, and each public property is read and written through
     * the PreferenceStore machinery under its key string.
     */
    public final class DebugPrefModel extends PreferenceStore {
        @Override
        public final String getPrefName() {
            // Name given to PreferenceStore for this model's values; keep it stable so properties
            // keep reading what was saved earlier.
            return "debug_pref_model";
        }

        @Override
        public final int getMigrationVersion() {
            // Version 1 is the only version this model declares, and onMigrate below does no
            // transformation for any older version.
            return 1;
        }

        /**
         * Empty: whatever oldVersion is passed, stored values are left as they are, so keys and
         * value types must stay compatible with what was saved before.
         */
        @Override
        public final void onMigrate(int oldVersion) {
        }

        /**
         * Each property is built from a storage key and a default; the default is what
         * resolveValue returns outside debug mode, and the key string, not the field name, is what
         * the stored value is found under, so changing a key string detaches the field from values
         * already saved.
         */
        public BooleanProperty nativeAdPriorityEnable =
                new BooleanProperty("native_ad_priority_enable", Boolean.FALSE);
        public BooleanProperty showArticleWebTypeEnable =
                new BooleanProperty("show_article_web_type_enable", Boolean.FALSE);
        public BooleanProperty interstitialAdPriorityEnable =
                new BooleanProperty("interstitial_ad_priority_enable", Boolean.FALSE);
        public BooleanProperty useHttp = new BooleanProperty("use_http", Boolean.FALSE);
        public BooleanProperty alwaysShowLoginPopup =
                new BooleanProperty("always_show_login_popup", Boolean.FALSE);
        public BooleanProperty alwaysGetAppSettings =
                new BooleanProperty("alwasy_get_app_settings", Boolean.FALSE);
        public BooleanProperty alwaysSendHttpSample =
                new BooleanProperty("always_send_http_sample", Boolean.FALSE);
        public BooleanProperty fixOkhttpProxy =
                new BooleanProperty("fix_okhttp_proxy", Boolean.FALSE);
        public BooleanProperty applyMdDesignOnTablayout =
                new BooleanProperty("apply_md_design_on_tablayout", Boolean.FALSE);
        public BooleanProperty alwaysShowTabTip =
                new BooleanProperty("always_show_tab_tip", Boolean.FALSE);
        public BooleanProperty alwaysShowBottomRefreshTabTip =
                new BooleanProperty("always_show_bottom_refresh_tab_tip", Boolean.FALSE);
        public BooleanProperty alwaysJumpToComment =
                new BooleanProperty("always_jump_to_comment", Boolean.FALSE);
        public BooleanProperty alwaysShowPullToRefreshGuide =
                new BooleanProperty("always_show_pull_to_refresh_guide", Boolean.FALSE);
        public BooleanProperty addShareDestination =
                new BooleanProperty("add_share_destination", Boolean.FALSE);
        public BooleanProperty showVideoErrorContent =
                new BooleanProperty("show_video_error_content", Boolean.FALSE);
        public BooleanProperty useIjkMediaplayer =
                new BooleanProperty("use_ijk_mediaplayer", Boolean.FALSE);
        public BooleanProperty showMediaplayerUsed =
                new BooleanProperty("show_mediaplayer_used", Boolean.FALSE);
        public BooleanProperty testAppActiveEvent =
                new BooleanProperty("test_app_active_event", Boolean.FALSE);
        public BooleanProperty testLocalPushEnableLocalTime =
                new BooleanProperty("test_local_push_enable_local_time", Boolean.FALSE);
        public BooleanProperty doNotBindAd =
                new BooleanProperty("do_not_bind_ad", Boolean.FALSE);
        public BooleanProperty showTwoLineRelativeNews =
                new BooleanProperty("show_two_line_relative_news", Boolean.FALSE);
        public BooleanProperty renderViewType =
                new BooleanProperty("render_view_type", Boolean.FALSE);
        public BooleanProperty useAsyncMediaplayer =
                new BooleanProperty("use_async_mediaplayer", Boolean.FALSE);
        public BooleanProperty showVideoBitrateLayout =
                new BooleanProperty("show_video_bitrate_layout", Boolean.FALSE);
        public BooleanProperty showAddToDebug =
                new BooleanProperty("show_add_to_debug", Boolean.FALSE);
        public BooleanProperty keyAdSetHbProviderDebugMode =
                new BooleanProperty("key_ad_set_hb_provider_deubg_mode", Boolean.FALSE);
        /**
         * Only some properties have a getter below; the rest, including this one, are reachable
         * only as public fields of settings.
         */
        public IntProperty mediaplayerType = new IntProperty("mediaplayer_type", 0);
        public BooleanProperty mediaplayerSwitch =
                new BooleanProperty("mediaplayer_switch", Boolean.FALSE);
        public BooleanProperty degreeYoutubeLeech =
                new BooleanProperty("degree_youtube_leech", Boolean.FALSE);
        /**
         * Plain boolean field, not a property object: it has no key, starts false for each new
         * model, and nothing here saves it.
         */
        public boolean flagDisabled = false;
        public BooleanProperty enableAsyncPreload =
                new BooleanProperty("enable_Async_preload", Boolean.FALSE);
        public BooleanProperty enableX2c = new BooleanProperty("enable_x2c", Boolean.FALSE);
        public BooleanProperty enableReadWsChatInfo =
                new BooleanProperty("enable_read_ws_chat_info", Boolean.FALSE);

        // AppsFlyer referrer
        public StringProperty keyAfReferrer = new StringProperty("key_af_referrer", "");
        // GooglePlay referrer
        public StringProperty keyGpInstallReferrer =
                new StringProperty("key_gp_install_referrer", "");

        // push detail
        public BooleanProperty shouldGoMainInPushDetail =
                new BooleanProperty("should_go_main_in_push_detail", Boolean.FALSE);
        /**
         * Default -1; since getPushDetailBackStrategy goes through resolveValue, it returns -1
         * whenever debug mode is off, whatever has been stored.
         */
        public IntProperty pushDetailBackStrategy =
                new IntProperty("push_detail_back_strategy", -1);

        // ImageLoaderType
        public IntProperty imageLoaderType = new IntProperty("image_loader_type", -1);
        // NetSdkType
        public IntProperty netSdkType = new IntProperty("net_sdk_type", -1);

        // ad style debug, default 0
        public IntProperty adStyle = new IntProperty("ad_style", 0);
        public IntProperty adSubstyle = new IntProperty("ad_substyle", 0);
        public IntProperty v38Style = new IntProperty("v38_style", 0);
        // 强制开启http1.1
        public BooleanProperty http1Only = new BooleanProperty("http1_only", Boolean.FALSE);

        public BooleanProperty showAdProviderId =
                new BooleanProperty("show_ad_provider_id", Boolean.FALSE);

        //Ugc Debug
        public BooleanProperty keyUgcChallengeDebug =
                new BooleanProperty("key_ugc_challenge_deubg", Boolean.FALSE);
        public BooleanProperty keyUgcTestEffectDebug =
                new BooleanProperty("key_ugc_test_effect_deubg", Boolean.FALSE);
        public BooleanProperty keyUgcDisableImgCompress =
                new BooleanProperty("key_ugc_disable_img_compress", Boolean.FALSE);
        public BooleanProperty keyUgcUseNewLubanoComputeSize =
                new BooleanProperty("key_ugc_use_new_lubano_compute_size", Boolean.FALSE);
        public BooleanProperty keyUseDefaultPreloadEffectsConfig =
                new BooleanProperty("key_use_default_preload_effects_config", Boolean.TRUE);
        public BooleanProperty keyDisableStreamPreload =
                new BooleanProperty("key_disable_stream_preload", Boolean.TRUE);
        public StringProperty keyMagicUrl = new StringProperty("key_magic_url", "");

        // preload threshold
        public IntProperty keyPreloadOriginalImageThreshold =
                new IntProperty("key_preload_original_image_threshold", 0);

        // app log v3 controller
        public BooleanProperty useAppLogV3 = new BooleanProperty("use_app_log_v3", Boolean.TRUE);

        // block threshold
        public IntProperty blockThreshold = new IntProperty("block_threshold", 500);

        // for immersive settings
        public BooleanProperty enableSwipeToNext = new BooleanProperty("enable_swipe_to_next", Boolean.FALSE);
        public BooleanProperty swipeToRelated = new BooleanProperty("swipe_to_related", Boolean.FALSE);

        public BooleanProperty keyAlwaysShowBuzzIntro = new BooleanProperty("key_always_show_buzz_intro", Boolean.FALSE);
        public BooleanProperty keyUseInvitationStyle = new BooleanProperty("key_use_invitation_style", Boolean.FALSE);
        public BooleanProperty keyBuzzAlwaysSelectLanguage = new BooleanProperty("key_buzz_always_select_language", Boolean.FALSE);
        public BooleanProperty keyShowDebugConsole = new BooleanProperty("key_show_debug_console", Boolean.FALSE);
        public BooleanProperty keyDisableAppLogEncryption = new BooleanProperty("key_disable_app_log_encryption", Boolean.FALSE);

        public BooleanProperty keyAlwaysLoginAsNewUser = new BooleanProperty("key_always_login_as_new_user", Boolean.FALSE);
        public BooleanProperty keyUseNewLoginStyle = new BooleanProperty("key_use_new_login_style", Boolean.FALSE);

        public BooleanProperty keyAggressivePreload = new BooleanProperty("key_aggressive_preload", Boolean.FALSE);

        public BooleanProperty keyImmersiveDebugEnable = new BooleanProperty("key_immersive_debug_enable", Boolean.FALSE);
        /**
         * Default TRUE; isCronetDebugEnable reads it with getTypedValue rather than resolveValue,
         * so the debug-mode check does not apply to it.
         */
        public BooleanProperty keyCronetDebugEnable = new BooleanProperty("key_cronet_debug_enable", Boolean.TRUE);

        public BooleanProperty keyUseVideoDataLoader = new BooleanProperty("key_use_video_data_loader", Boolean.FALSE);
        public BooleanProperty imageLoaderUseTtnet = new BooleanProperty("image_loader_use_ttnet", Boolean.FALSE);
        public BooleanProperty ttvideoUseTtnet = new BooleanProperty("ttvideo_use_ttnet", Boolean.FALSE);
        public BooleanProperty keyEnableVideoPreload = new BooleanProperty("key_enable_video_preload", Boolean.FALSE);

        // customize LBS
        public StringProperty keyLongitude = new StringProperty("key_longitude", "");
        /**
         * Location and locale overrides are kept as strings with an empty default and have no
         * getter in this class.
         */
        public StringProperty keyLatitude = new StringProperty("key_latitude", "");
        public StringProperty keyChooseCity = new StringProperty("key_choose_city", "");
        public StringProperty keyChooseLanguage = new StringProperty("key_choose_language", "");
        public StringProperty keyChooseTier = new StringProperty("key_choose_tier", "");
        public StringProperty keyChooseState = new StringProperty("key_choose_state", "");

        // enable image view debug mode
        public BooleanProperty enableImageViewDebug = new BooleanProperty("enable_image_view_debug", Boolean.FALSE);
        // enable image view reuse
        public BooleanProperty enableImageViewReuse = new BooleanProperty("enable_image_view_reuse", Boolean.TRUE);

        // use old ugc tools
        public BooleanProperty useOldUgcTools = new BooleanProperty("use_old_ugc_tools", Boolean.FALSE);
        // force to jump to ugc post
        public BooleanProperty forceJumpToPost = new BooleanProperty("force_jump_to_post", Boolean.FALSE);
        // use quick upload
        public BooleanProperty useQuickUpload = new BooleanProperty("use_quick_upload", Boolean.FALSE);

        // nearby style
        public IntProperty nearbyStyle = new IntProperty("nearby_style", -1);

        // video preload radical
        public BooleanProperty keyDebugVideoPreloadRadical = new BooleanProperty("key_debug_video_preload_radical", Boolean.FALSE);

        public BooleanProperty immersiveEnableNewCard = new BooleanProperty("immersive_enable_new_card", Boolean.FALSE);

        // enable search result h5
        public BooleanProperty keyUseSearchResultH5Online = new BooleanProperty("key_use_search_result_h5_online", Boolean.FALSE);
        public BooleanProperty keyUseSearchResultH5Local = new BooleanProperty("key_use_search_result_h5_local", Boolean.FALSE);
        public BooleanProperty keySearchResultUseH5 = new BooleanProperty("key_search_result_use_h5", Boolean.FALSE);

        // use voice search
        public BooleanProperty keyUseVoiceSearch = new BooleanProperty("key_use_voice_search", Boolean.FALSE);

        // enable multi language
        public BooleanProperty enableMultiLanguage = new BooleanProperty("enable_multi_language", Boolean.TRUE);

        // enable image translation
        public BooleanProperty enableImageTranslate = new BooleanProperty("enable_image_translate", Boolean.FALSE);

        public BooleanProperty crazyVideoDownload = new BooleanProperty("crazy_video_download", Boolean.FALSE);

        // androidId
        public IntProperty androidIdLastThreeNumber = new IntProperty("android_id_last_three_number", -1);

        // double click time gap
        public LongProperty doubleClickTimeGap = new LongProperty("double_click_time_gap", 80L);

        // use ugc preload
        public BooleanProperty keyUseUgcPreload = new BooleanProperty("key_use_ugc_preload", Boolean.TRUE);
        // enable backup dns
        public BooleanProperty keyEnableBackupDns = new BooleanProperty("key_enable_backup_dns", Boolean.FALSE);

        // disable configurable channel
        public BooleanProperty disableConfigurableChannel = new BooleanProperty("disable_configurable_channel", Boolean.FALSE);

        public IntProperty keyUgcEntranceType = new IntProperty("key_ugc_entrance_type", -1);

        /**
         * Boxed Boolean field with no key; like flagDisabled it is ordinary object state, here
         * initialised to TRUE.
         */
        public Boolean enabledByDefault = Boolean.TRUE;

    }

    /**
     * One store per provider instance, created when the provider is constructed; every getter
     * reads through it, and since the field is public other code can read or change its properties
     * directly.
     */
    public DebugPrefModel settings = new DebugPrefModel();

    // Stored debug values only apply when debugging is enabled; otherwise the default is used.
    @SuppressWarnings("unchecked")
    private <T> T resolveValue(Property2 property) {
        // The DebugService is looked up on every call, so flipping debug mode takes effect on the
        // next read without rebuilding the provider.
        if (ServiceRegistry.getFirstOrNull(DebugService.class).isDebugModeEnabled()) {
            // Unchecked cast: T is inferred from the caller's return type, so isUseHttp receives a
            // Boolean that is unboxed to boolean; a stored value of another type fails with
            // ClassCastException at the caller.
            return (T) property.getValue();
        }
        // Reads the defaultValue field, not the stored value; with debug mode off, isUseHttp
        // returns false and getNetSdkType returns -1 regardless of stored data.
        return (T) property.defaultValue;
    }

    @Override
    public final boolean isUseHttp() {
        // Debug-gated: reports the stored use_http choice only while debug mode is on, otherwise
        // false.
        return resolveValue(settings.useHttp);
    }

    @Override
    public final boolean isAlwaysGetAppSettings() {
        return resolveValue(settings.alwaysGetAppSettings);
    }

    @Override
    public final boolean isShowVideoErrorContent() {
        return resolveValue(settings.showVideoErrorContent);
    }

    @Override
    public final boolean isRenderViewTypeEnabled() {
        return resolveValue(settings.renderViewType);
    }

    @Override
    public final boolean isTestAppActiveEvent() {
        return resolveValue(settings.testAppActiveEvent);
    }

    @Override
    public final boolean isTestLocalPushEnableLocalTime() {
        return resolveValue(settings.testLocalPushEnableLocalTime);
    }

    @Override
    public final int getPushDetailBackStrategy() {
        // The Integer from resolveValue is unboxed to int here; outside debug mode this is always
        // -1.
        return resolveValue(settings.pushDetailBackStrategy);
    }

    @Override
    public final boolean isUgcChallengeDebug() {
        return resolveValue(settings.keyUgcChallengeDebug);
    }

    @Override
    public final int getNetSdkType() {
        return resolveValue(settings.netSdkType);
    }

    @Override
    public final boolean isHttp1Only() {
        return resolveValue(settings.http1Only);
    }

    /**
     * This getter and every one below except isImmersiveDebugEnable call getTypedValue directly,
     * so the DebugService check is skipped and the value is not replaced by its default when debug
     * mode is off.
     */
    @Override
    public final boolean isShowAdProviderId() {
        return settings.showAdProviderId.getTypedValue();
    }

    @Override
    public final boolean isImmersiveDebugEnable() {
        // Back on the debug-gated path: the stored value counts only in debug mode, otherwise
        // false.
        return resolveValue(settings.keyImmersiveDebugEnable);
    }

    @Override
    public final int getPreloadOriginalImageThreshold() {
        // Integer threshold with default 0, read without the debug gate.
        return settings.keyPreloadOriginalImageThreshold.getTypedValue();
    }

    @Override
    public final boolean isImageViewDebugEnabled() {
        return settings.enableImageViewDebug.getTypedValue();
    }

    @Override
    public final boolean isAlwaysLoginAsNewUser() {
        return settings.keyAlwaysLoginAsNewUser.getTypedValue();
    }

    @Override
    public final boolean isUseVideoDataLoader() {
        return settings.keyUseVideoDataLoader.getTypedValue();
    }

    @Override
    public final boolean isVideoPreloadEnabled() {
        return settings.keyEnableVideoPreload.getTypedValue();
    }

    @Override
    public final boolean isCrazyVideoDownload() {
        return settings.crazyVideoDownload.getTypedValue();
    }

    @Override
    public final int getAndroidIdLastThreeNumber() {
        // Default -1 comes from the property; no debug gate applies, so this returns what the
        // store yields in any mode.
        return settings.androidIdLastThreeNumber.getTypedValue();
    }

    @Override
    public final boolean isCronetDebugEnable() {
        return settings.keyCronetDebugEnable.getTypedValue();
    }

    @Override
    public final boolean isDebugVideoPreloadRadical() {
        return settings.keyDebugVideoPreloadRadical.getTypedValue();
    }

    @Override
    public final boolean isBackupDnsEnabled() {
        // Default FALSE, read without the debug gate like the other getTypedValue getters.
        return settings.keyEnableBackupDns.getTypedValue();
    }
}
