/*
 * Declares the Gson binding target for the settings payload. Each public field is tied to one JSON
 * key by @SerializedName, and when Gson deserializes the payload into AppSettings it fills only
 * the fields whose keys are present. Every other field keeps what Java construction left in it:
 * null for boxed and object types without an initializer, 0 or false for primitives, and the
 * written value for initialized fields. Field types that are static nested classes, here or
 * elsewhere, bind nested JSON objects by the same rule, recursively. The
 * NetworkConfig.ConfigValues overrides near the end hand a fixed set of these fields to the
 * network client as they are, with no fallback of their own.
 */
package com.ss.android.application.app.core;

import com.bytedance.i18n.business.framework.init.service.FontConfig;
import com.bytedance.i18n.business.framework.init.service.TabConfig;
import com.bytedance.i18n.business.framework.legacy.service.applog.UrlRuleConfig;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig;
import com.bytedance.i18n.business.framework.legacy.service.shortcut.ShortcutConfig;
import com.bytedance.i18n.business.pathcleaner.config.PathCleanerConfigPref;
import com.bytedance.i18n.business.storagemaster.model.StorageConfig;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ss.android.application.ChannelConfig;
import com.ss.android.application.article.buzzad.model.AdData;
import com.ss.android.application.article.ad.model.DspAdConfig;
import com.ss.android.application.article.opinion.OpinionSettings;
import com.ss.android.application.article.report.ReportItem;
import com.ss.android.application.ugc.UgcConfig;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.BuzzNearbySpModel;
import com.ss.android.buzz.EnableConfig;
import com.ss.android.buzz.FollowGuideModel;
import com.ss.android.buzz.analyse.AnalyseManager;
import com.ss.android.buzz.feed.component.interactionbar.helper.WhatsAppAnimationSetting;
import com.ss.android.buzz.feed.config.FeedConfig;
import com.ss.android.buzz.helougc.model.HeloUGCVEEntry;
import com.ss.android.buzz.live.config.LiveBoxConfig;
import com.ss.android.buzz.live.config.LiveConfig;
import com.ss.android.buzz.live.config.LiveLabelConfig;
import com.ss.android.buzz.live.config.LiveSettings;
import com.ss.android.buzz.resourcePreload.PreloadConfig;
import com.ss.android.buzz.share.config.ShareVideoConfig;
import com.ss.android.buzz.topicdetail.tips.TipsGuideSetting;
import com.ss.android.buzz.ug.BuzzUgConfigModel;
import com.ss.android.buzz.ug.setting.config.PolarisConfig;
import com.ss.android.buzz.ug.redpacketlogin.AutoHideConfig;
import com.ss.android.buzz.ug.redpacketlogin.FeedEntranceConfig;
import com.ss.android.buzz.ug.redpacketlogin.RetryConfig;
import com.ss.android.buzz.ug.redpacketlogin.GuideConfig;
import com.ss.android.buzz.ug.redpacketlogin.RedPackageLoginConfig;
import com.ss.android.buzz.ug.redpacketlogin.SeckillBannerConfig;
import com.ss.android.buzz.ug.redpacketlogin.BackHelperConfig;
import com.ss.android.buzz.ug.redpacketlogin.ApkSourceConfig;
import com.ss.android.framework.image.statictics.config.PictureLoadEventConfig;
import com.ss.android.framework.locale.SettingLocaleEntity;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.framework.statistic.event.DislikeReasons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings entity returned by the settings interface; each key maps to one configuration value.
 */
public class AppSettings implements NetworkConfig.ConfigValues {
  /**
   * Object-typed fields written without an initializer, like this one, are null whenever the
   * payload lacks their key. Any reader has to null-check them before dereferencing.
   */
  @SerializedName("buzz_action_bar_style_config")
  public BuzzModelConfig.ActionBarStyleConfig actionBarStyleConfig;
  /**
   * A String field accepts a JSON string, and Gson also stores a JSON number or boolean as its
   * text, so 12 arrives as "12". A nested object or array under this key makes the whole parse
   * fail.
   */
  @SerializedName("js_actlog_url")
  public String adJsActLogUrl;
  /**
   * Primitive int: a missing key or an explicit JSON null leaves 0, so 0 cannot be told apart from
   * an absent value. A quoted "3" or 3.0 still binds as 3, but 3.5 makes Gson reject the entire
   * payload.
   */
  @SerializedName("ad_postpatch_load_ad_opportunity")
  public int adPostPatchLoadAdOpportunity;
  /**
   * Same primitive rule as adPostPatchLoadAdOpportunity: 0 stands both for "sent as 0" and for
   * "not sent at all".
   */
  @SerializedName("ad_postpatch_min_video_length")
  public int adPostPatchMinVideoLength;
  @SerializedName("ad_webview_monitor_config")
  public String adWebViewMonitorConfig;
  /**
   * Gson builds an ArrayList for a List-typed field and binds every element as a
   * SettingLocaleEntity. A missing key leaves null rather than an empty list.
   */
  @SerializedName("alert_available_locales")
  public List<SettingLocaleEntity> alertAvailableLocales;
  /**
   * Boxed Integer, so a missing key shows up as null and each caller chooses its own fallback
   * instead of silently reading 0.
   */
  @SerializedName("allow_html_video")
  public Integer allowHtmlVideo;
  @SerializedName("allow_permanent_notify")
  public Integer allowPermanentNotify;
  @SerializedName("allow_settings_notify_enable")
  public Integer allowSettingsNotifyEnable;
  @SerializedName("amplitude_api_key")
  public String amplitudeApiKey;
  @SerializedName("apk_share_icon_url")
  public String apkShareIconUrl;
  /**
   * For a Map with String keys Gson constructs a LinkedTreeMap, so iteration follows the key order
   * of the JSON object. Each value is bound as an AppLog.EventConfig, and the map is null when the
   * key is missing.
   */
  @SerializedName("app_events_blacklist")
  public Map<String, AppLog.EventConfig> appEventsBlackList;
  @SerializedName("article_comment_max_text_length")
  public Integer articleCommentMaxTextLength;
  @SerializedName("article_comment_too_long_tips")
  public String articleCommentTooLongTips;
  @SerializedName("article_content_host_list")
  public List<String> articleContentHostList;
  @SerializedName("article_detail_titlebar_style")
  public Integer articleDetailTitlebarStyle;
  @SerializedName("article_expire_seconds")
  public Integer articleExpireSeconds;
  @SerializedName("article_host_list")
  public List<String> articleHostList;
  /**
   * Element type Object makes Gson bind generic values: JSON objects become maps, arrays become
   * lists and numbers become Double, so a number sent as 3 reads back as 3.0.
   */
  @SerializedName("report_options")
  public List<Object> articleReportOptions;
  @SerializedName("article_webview_monitor_config")
  public String articleWebViewMonitorConfig;
  /**
   * A Boolean binds JSON true and false, and also strings: "true" in any letter case gives true
   * and every other string gives false. A number such as 1 is rejected and fails the parse.
   */
  @SerializedName("auto_play_next_video_new_default")
  public Boolean autoPlayNextVideoDefault;
  /**
   * Same element type as alertAvailableLocales but bound from its own key, so the two lists are
   * filled independently and either may be null while the other is set.
   */
  @SerializedName("locales")
  public List<SettingLocaleEntity> availableLocales;
  @SerializedName("backup_dns_config")
  public BuzzModelConfig.BackupDnsConfig backupDnsConfig;
  @SerializedName("bottom_tab_bd")
  public TabConfig bottomTabBD;
  /**
   * Kept as an untyped Gson JsonObject, so nothing inside it is checked or converted at parse
   * time; whoever reads it pulls out and converts the members it needs.
   */
  @SerializedName("bottom_tab_refresh_tip")
  public JsonObject bottomTabRefreshTip;
  /**
   * Another raw JsonObject; its members reach the reader in the same nested shape the payload
   * used.
   */
  @SerializedName("ugc_tab_tips_guide")
  public JsonObject bottomTabUgcShowGuide;
  /**
   * Shares the ShowIntervalConfig type with mDialogManagerConfig, but the two are bound from
   * different keys, so each gets its own instance and values.
   */
  @SerializedName("buzz_banner_show_config")
  public BuzzModelConfig.ShowIntervalConfig buzzBannerShowConfig;
  @SerializedName("buzz_show_common_dialog_after_share")
  public Boolean buzzCommonDialogAfterShareTrigger;
  @SerializedName("buzz_feed_data_engine_switcher")
  public Integer buzzFeedDataEngineSwitcher;
  @SerializedName("first_query_only_from_local")
  public Integer buzzFirstQueryOnlyFromLocal;
  @SerializedName("buzz_kol_recommend_history_keep_limit")
  public Integer buzzKolRecommendHistoryKeepLimit;
  @SerializedName("helo_publish_time_show_config")
  public Boolean buzzPublishTimeEnable;
  @SerializedName("buzz")
  public EnableConfig buzzSettings;
  @SerializedName("helo_ugc_link_detect_rule")
  public String buzzUGCLinkRule;
  @SerializedName("category_refresh_interval")
  public Integer categoryRefreshInterval;
  @SerializedName("category_auto_refresh_invoke")
  public String categoryRefreshInvoke;
  @SerializedName("category_tip_interval")
  public Integer categoryTipInterval;
  @SerializedName("client_time_fix")
  public BuzzModelConfig.ClientTimeFixConfig clientTimeFixConfig;
  @SerializedName("close_active_push_alert")
  public Integer closeActivePushAlert;
  /**
   * Bound like articleReportOptions: the elements stay untyped, with JSON numbers turned into
   * Double.
   */
  @SerializedName("report_comment_options")
  public List<Object> commentReportOptions;
  @SerializedName("configurable_h5_tab_config")
  public BuzzModelConfig.H5TabConfig configurableH5ChannelConfig;
  @SerializedName("contact_friends_guide_dialog_config")
  public BuzzModelConfig.ContactFriendsGuideDialogConfig contactFriendsGuideDialogConfig;
  @SerializedName("cricket_feed_notification_config")
  public BuzzModelConfig.CricketDialogConfig cricketDialogConfig;
  @SerializedName("cricket_match_card_btn_text")
  public String cricketMatchCardBtnText;
  @SerializedName("cricket_share_config")
  public BuzzModelConfig.CricketShareConfig cricketShareConfig;
  @SerializedName("daily_draw_config")
  public BuzzModelConfig.DailyDrawConfig dailyDrawSettingConfig;
  @SerializedName("debug_stream_net_error_cnt")
  public Integer debugStreamNetErrorCnt;
  /**
   * Long rather than Integer, so values past 2,147,483,647 still bind; null when the key is
   * missing.
   */
  @SerializedName("default_local_push_interval")
  public Long defaultLocalPushInterval;
  @SerializedName("default_local_push_retry_interval")
  public Long defaultLocalPushRetryInterval;
  @SerializedName("default_show_video_tab")
  public Integer defaultShowVideoTab;
  @SerializedName("detail_report_text")
  public String detailReportText;
  @SerializedName("detail_report_type")
  public Integer detailReportType;
  @SerializedName("detail_title_bar_auto_fold")
  public Boolean detailTitleBarAutoFold;
  @SerializedName("disable_article_info_layer")
  public Integer disabledInfoLayout;
  @SerializedName("diwali_config")
  public BuzzModelConfig.DiwaliConfig diwaliConfig;
  @SerializedName("double_video_v410_style")
  public Integer doubleVideoV410Style;
  @SerializedName("download_file_using_ttnet")
  public Boolean downloadFileUsingTTNet;
  @SerializedName("helo_download_share_guide_interval")
  public Long downloadShareGuideInterval;
  @SerializedName("download_video_mode_on")
  public Boolean downloadVideoModeOn;
  @SerializedName("enable_google_ad_using_media_view")
  public Boolean enableAdMobMediaView;
  @SerializedName("enable_amplitude")
  public Boolean enableAmplitude;
  @SerializedName("enable_buzz_intro")
  public Boolean enableBuzzIntro;
  @SerializedName("enable_change_view_context")
  public Boolean enableChangeViewContext;
  @SerializedName("enable_facebook_ad_using_media_view")
  public Boolean enableFbMediaView;
  @SerializedName("enable_fb_post_video_ad_prediction")
  public Boolean enableFbPostVideoAdPrediction;
  @SerializedName("enable_image_debug")
  public Boolean enableImageDebug;
  /**
   * Primitive boolean: an absent key or a JSON null leaves false, so it reads true only when the
   * payload sends true or the string "true".
   */
  @SerializedName("enable_ins_share")
  public boolean enableInsShare;
  @SerializedName("enable_local_push")
  public Boolean enableLocalPush;
  @SerializedName("enable_net_channel_select")
  public Boolean enableNetSelectChannel;
  @SerializedName("enable_net_speed_test")
  public Boolean enableNetSpeedTest;
  @SerializedName("enable_notification_pull_to_refresh")
  public Boolean enableNotificationPulLToRefresh;
  @SerializedName("enable_preload_video_ad")
  public Boolean enablePreloadVideoAd;
  @SerializedName("enable_preload_video_immersive_ad_4g")
  public Boolean enablePreloadVideoImmersiveAd4G;
  @SerializedName("enable_preload_video_main_ad_4g")
  public Boolean enablePreloadVideoMainAd4G;
  @SerializedName("enable_safe_guard")
  public Boolean enableSafeGuard;
  @SerializedName("enable_search_trending")
  public Integer enableSearchTrending;
  @SerializedName("enable_send_screen_state_event")
  public Boolean enableSendScreenStateEvent;
  @SerializedName("enable_status_viewer")
  public boolean enableStatusViewer;
  @SerializedName("enable_swipe_to_next")
  public Boolean enableSwipeToNext;
  @SerializedName("enable_twitter_share")
  public boolean enableTwitterShare;
  @SerializedName("enable_youtube_share")
  public boolean enableYouTubeShare;
  @SerializedName("helo_every_day_no_show_count")
  public Integer everyDayNoShowCount;
  @SerializedName("fb_read_permissions")
  public List<String> fbReadPermissions;
  @SerializedName("feed_actions")
  public DislikeReasons feedListActions;
  @SerializedName("feed_refresh_tip_display")
  public Integer feedRefreshTipShowHide;
  @SerializedName("feed_report_list")
  public List<ReportItem> feedReportOptions;
  @SerializedName("feed_video_ad_show_control_bar")
  public Boolean feedVideoAppAdShowControlBar;
  @SerializedName("fix_imm_memory_leak")
  public Integer fixImmMemoryLeak;
  @SerializedName("fix_okio_dead_loop")
  public Boolean fixOkioDeadLoop;
  @SerializedName("float_instant_view_guide_text")
  public String floatInstantViewGuideText;
  @SerializedName("follow_badge_strategy")
  public Integer followBadgeStrategy;
  @SerializedName("follow_in_metab")
  public Integer followInMeTab;
  @SerializedName("follow_recommend_view_show_categories")
  public BuzzModelConfig.FollowRecommendConfig followRecmdShowCategoriesConfig;
  @SerializedName("gcm_wake_job_interval")
  public Integer gcmWakeJobInterval;
  @SerializedName("gecko_config")
  public ChannelConfig geckoSetting;
  @SerializedName("gif_autoplay_default_pref")
  public Integer gifAutoPlayDefaultPref;
  @SerializedName("gif_click_to_detail")
  public Integer gifClickToDetail;
  /**
   * Declared as the concrete ConcurrentHashMap, so Gson instantiates that class through its
   * no-argument constructor. ConcurrentHashMap refuses null values, so a JSON null inside this map
   * makes the parse throw instead of storing an empty entry. Each value is bound as an ArrayList
   * of strings.
   */
  @SerializedName("helo_layers_path_config")
  public ConcurrentHashMap<String, List<String>> heloLayersPathConfig;
  @SerializedName("hide_explore_follow_entry")
  public Boolean hideExploreFollowEntry;
  @SerializedName("hide_video_titlebar_delay")
  public Long hideVideoTitlebarDelay;
  @SerializedName("http_event_config")
  public UrlRuleConfig httpEventConfig;
  @SerializedName("http_protocol_policy")
  public Integer httpProtocolPolicy;
  @SerializedName("http_referer")
  public String httpReferer;
  @SerializedName("image_decode_format")
  public Integer imageDecodeFormat;
  @SerializedName("image_loader_type")
  public Integer imageLoaderType;
  @SerializedName("immersive_show_top_comments")
  public Boolean immersiveGodComment;
  @SerializedName("immersive_autoplay_policy")
  public Integer immersiveVideoAutoplayPolicy;
  /**
   * Float accepts any JSON number and also a numeric string such as "0.5". No range check is done
   * here, so whatever number the payload carries reaches readers unchanged.
   */
  @SerializedName("impression_min_visibility_percent")
  public Float impressionMinVisibilityPercent;
  @SerializedName("impression_policy")
  public Integer impressionPolicy;
  @SerializedName("instant_view_check_box_cancel_max_count")
  public Integer instantViewCheckboxCancelMaxCount;
  @SerializedName("instant_view_check_box_count")
  public Integer instantViewCheckboxCount;
  @SerializedName("instant_view_check_box_default")
  public Integer instantViewCheckboxDefault;
  @SerializedName("instant_view_check_box_text")
  public String instantViewCheckboxText;
  @SerializedName("instant_view_guide_text")
  public String instantViewGuideText;
  @SerializedName("instant_view_switch_text")
  public String instantViewSwitchText;
  @SerializedName("instant_view_text")
  public String instantViewText;
  @SerializedName("intercept_urls")
  public List<String> interceptUrls;
  @SerializedName("helo_invite_contact")
  public Integer inviteContact;
  @SerializedName("active_resource_retention_allowed")
  public boolean isActiveResourceRetentionAllowed;
  @SerializedName("js_md5")
  public String jsMd5;
  @SerializedName("js_url")
  public String jsUrl;
  @SerializedName("js_version")
  public Integer jsVersion;
  @SerializedName("last_read_refresh")
  public Integer lastReadRefreshEnable;
  /**
   * Typed by the nested LaunchSettings below; the whole field is null when launch_settings is
   * absent.
   */
  @SerializedName("launch_settings")
  public LaunchSettings launchSettings;
  @SerializedName("lazy_load_policy")
  public Integer lazyLoadPolicy;
  @SerializedName("list_display_time_enabled")
  public Boolean listDisplayTimeEnable;
  @SerializedName("live_settings")
  public LiveConfig liveSettings;
  @SerializedName("local_stream_data_filter_switcher")
  public Integer localStreamFetcherFilter;
  @SerializedName("lbs_alert_interval")
  public Integer locationAlertIntervalSec;
  @SerializedName("lbs_flags")
  public Integer locationFlags;
  @SerializedName("lbs_locate_interval")
  public Integer locationLocateIntervalSec;
  /**
   * Gson fills the list element by element, so its order is the order of the JSON array.
   */
  @SerializedName("login_platform_order")
  public List<String> loginPlatformOrder;
  @SerializedName("login_popup")
  public LoginPopup loginPopup;
  @SerializedName("ab_version")
  public String mAbVersion;
  @SerializedName("ad_data")
  public AdData mAdData;
  @SerializedName("ad_category_white_list")
  public List<String> mAdFeedWhiteList;
  /**
   * The nested ApkShareStrategy holds two primitive ints, so a present but empty object yields
   * count 0 and interval 0 instead of nulls.
   */
  @SerializedName("apk_share_strategy")
  public ApkShareStrategy mApkShareStrategy;
  @SerializedName("breaking_news_card_duration")
  public Integer mBreakingNewsIndicatorDuration;
  @SerializedName("helo_contact_select_max_num")
  public Integer mBuzzContactMaxSelectNumber;
  @SerializedName("buzz_follow_kol_recommend")
  public Boolean mBuzzFollowKolLayoutNew;
  @SerializedName("buzz_profile_recmd_card_show")
  public Boolean mBuzzProfileRecmdCardShow;
  @SerializedName("buzz_update_dialog_show")
  public Boolean mBuzzUpdateDialogShow;
  @SerializedName("close_setting_tip_show_max_times")
  public Integer mCloseSettingTipShowMaxTimes;
  /** The keep-alive push settings PushSettingHelper copies (keys guessed from the field names). */
  @SerializedName("global_alive_push_interval_minute")
  public Integer mGlobalAlivePushIntervalMinute;
  @SerializedName("enable_alive_push_switch")
  public Boolean mEnableAlivePushSwitch;
  @SerializedName("enable_alive_push_default_value")
  public Boolean mEnableAlivePushDefaultValue;
  @SerializedName("last_push_reg_time")
  public Long lastPushRegTime;
  @SerializedName("comment_guide_setting")
  public Integer mCommentGuideSetting;
  @SerializedName("article_comment_tips")
  public CommentTipsSetting mCommentTipsSetting;
  /**
   * These three detail policy fields are primitive ints, so a missing key behaves exactly like the
   * server sending 0.
   */
  @SerializedName("ui_detail_function_title_policy")
  public int mDetaiNatantPolicy;
  @SerializedName("detail_page_digview_style")
  public int mDetailDigViewStyle;
  @SerializedName("ui_detail_video_title_fold_policy")
  public int mDetailTitleFoldPolicy;
  @SerializedName("disable_impression_rely_on_event_v1")
  public Boolean mDisableImpressionRelyOnEventV1;
  @SerializedName("discover_tip_setting")
  public DiscoverTipSetting mDiscoverTipSetting;
  @SerializedName("enable_tttracker")
  public Boolean mEnableAppLogV3;
  @SerializedName("enable_client_time_fix")
  public Boolean mEnableClientTimeFix;
  @SerializedName("ttnet_enable_cronet")
  public Boolean mEnableCronet;
  /**
   * Stored as an int rather than a boolean, so the payload must send a number; a JSON true or
   * false under this key fails the parse.
   */
  @SerializedName("detail_enable_follow_recommends")
  public int mEnableDetailFollowRecommends;
  @SerializedName("push_sdk_export_data_to_big_query")
  public Boolean mEnableExportDataToBigQuery;
  @SerializedName("enable_filter_muti_push_reach")
  public Boolean mEnableFilterMutiPushReach;
  @SerializedName("enable_lock_screen")
  public Boolean mEnableLockScreen;
  @SerializedName("enable_not_disturb_user_at_night")
  public Boolean mEnableNotDisturbUserAtNight;
  @SerializedName("enable_sp_apply_optimize")
  public Boolean mEnableSpApplyOptimize;
  @SerializedName("comment_upload_gif_enable")
  public boolean mEnableUploadGif;
  @SerializedName("comment_upload_pic_enable")
  public boolean mEnableUploadPic;
  @SerializedName("enter_launch_pause_delay_time")
  public Long mEnterLaunchPauseDelayTime;
  /**
   * A null list here means the key was absent, which differs from an empty JSON array; the latter
   * binds as an empty ArrayList.
   */
  @SerializedName("event_v3_white_list")
  public List<String> mEventV3WhiteList;
  @SerializedName("fullscreen_video_share_icon")
  public boolean mExposeFullScreenShareIcon;
  @SerializedName("feed_video_share_icon")
  public boolean mExposeVideoShareIcon;
  @SerializedName("fbstory_share_image")
  public boolean mFbStoryShareImage;
  @SerializedName("video_avator_click_jump_type")
  public Integer mFeedAvatorClickType;
  @SerializedName("ui_feed_newsinfoview_policy")
  public Integer mFeedNewsInfoView;
  @SerializedName("force_fetch_user_info")
  public Boolean mForceFetchUserInfo;
  @SerializedName("helo_ugc_new_strategy_switch")
  public boolean mHeloUgcStrategy;
  @SerializedName("buzz_invite_whatsapp_redtips_interval")
  public Integer mInviteWhatsAppRedTipsInterval;
  @SerializedName("feedback_in_feed_more")
  public Boolean mIsShowFeedbackInFeedMore;
  @SerializedName("lockscreen_is_support_little_video")
  public Boolean mIsSupportLittleVideo;
  @SerializedName("feed_language_dialog_style")
  public Integer mLanguageSettingShowType;
  @SerializedName("category_tab_config")
  public FeedConfig mLiteTabConfig;
  @SerializedName("lock_screen_card_type")
  public Integer mLockScreenCardType;
  @SerializedName("lockscreen_guide_show_threshold")
  public Integer mLockScreenGuideShowThreshold;
  @SerializedName("lockscreen_lead_strategy_type")
  public Integer mLockScreenGuideStrategyType;
  @SerializedName("lockscreen_show_interval")
  public Long mLockScreenShowInterval;
  @SerializedName("comment_login_modify_profile_dialog")
  public Integer mLoginModifyProfile;
  @SerializedName("muti_push_reach_filter_interval")
  public Long mMutiPushReachFilterInterval;
  /**
   * Null when native_escape_config is absent; when present, every member falls back to the
   * primitive defaults of NativeTransCodeSetting.
   */
  @SerializedName("native_escape_config")
  public NativeTransCodeSetting mNativeTransCodeSetting;
  @SerializedName("not_disturb_max_morning_hour_time")
  public Integer mNotDisturbMaxMorningHourTime;
  @SerializedName("not_disturb_min_night_hour_time")
  public Integer mNotDisturbMinNightHourTime;
  @SerializedName("notification_alert_type")
  public Integer mNotificationAlertType;
  @SerializedName("profile_tabs")
  public JsonObject mProfileTabsSetting;
  @SerializedName("push_enable_send_gcm_heart_beat")
  public Boolean mPushEnableSendGcmHeartBeat;
  @SerializedName("push_sdk_allow_intercept_when_push_disabled")
  public Boolean mPushSdkAllowInterceptWhenPushDisabled;
  @SerializedName("push_sdk_allow_one_pixel_alive")
  public Boolean mPushSdkAllowOffAlive;
  @SerializedName("push_sdk_allow_push_daemon_alive")
  public Boolean mPushSdkAllowPushDaemonMonitor;
  @SerializedName("push_sdk_allow_job_schedule_alive")
  public Boolean mPushSdkAllowPushJobService;
  @SerializedName("push_sdk_allow_start_notify_service")
  public Boolean mPushSdkAllowStartNotifyService;
  @SerializedName("push_sdk_shut_push_onstop_service")
  public Boolean mPushSdkShutPushOnStopService;
  @SerializedName("push_sdk_update_sender_interval")
  public Integer mPushSdkUpdateSenderIntervalTimeSecond;
  @SerializedName("push_sdk_update_token_interval")
  public Integer mPushSdkUpdateTokenIntervalTimeSecond;
  @SerializedName("push_sdk_use_new_message_handle_method")
  public Boolean mPushSdkUseNewMessageHandleMethod;
  @SerializedName("related_page_back_press_option")
  public Integer mRelatedBackOption;
  @SerializedName("report_copy_right")
  public ReportCopyRight mReportCopyRight;
  @SerializedName("share_action_list_with_region")
  public boolean mShareActionListWithRegion;
  @SerializedName("share_icon_style_450")
  public int mShareIconStyle450;
  /**
   * When the nested object is present, members it omits take the class's own initializers: 86400
   * and two zeros. When the key is absent the whole field is null.
   */
  @SerializedName("helo_share_strategy")
  public ShareStrategy mShareStrategy;
  @SerializedName("show_category_red_dot")
  public Integer mShowCategoryRedDot;
  @SerializedName("escaped_detail_show_shares")
  public boolean mShowDetailHeaderShares;
  @SerializedName("show_setting_gender_option")
  public Integer mShowGenderOption;
  @SerializedName("one_key_share_to_platform")
  public int mSilentShareToPlatformTrigger;
  @SerializedName("stories_tab_float_window")
  public StoriesFloatWindowGuide mStoriesFloatWindowGuide;
  @SerializedName("stories_tab_red_dot")
  public StoriesRedDotGuide mStoriesRedDotGuide;
  @SerializedName("tpoint_guide_setting")
  public TPointGuideSetting mTPointGuideSetting;
  /**
   * Returned unchanged by getConnectTimeout. It is null when the key is missing and is not
   * range-checked here.
   */
  @SerializedName("ttnet_connect_timeout")
  public Integer mTTNetConnectTimeOut;
  @SerializedName("ttnet_enable_image_preload_opt")
  public Boolean mTTNetEnableImagePreloadOpt;
  /**
   * Backs getReadTimeout, although its key is ttnet_io_timeout; the interface method and the JSON
   * key use different names for the same value.
   */
  @SerializedName("ttnet_io_timeout")
  public Integer mTTNetIOTimeOut;
  @SerializedName("transcode_web_detail_font_color")
  public String mTransCodeWebDetailFontColor;
  /**
   * Backs isTtnetDisableGzip.
   */
  @SerializedName("ttnet_disable_gzip")
  public Boolean mTtnetDisbaleGzip;
  @SerializedName("ugc_settings")
  public UgcConfig mUgcSettingsConfig;
  /**
   * This field and the next back isVideoCacheUseTtnet and isVideoEngineUseTtnet; both stay null
   * without their keys.
   */
  @SerializedName("video_cache_use_ttnet")
  public Boolean mVideoCacheUseTTnet;
  @SerializedName("video_engine_use_ttnet")
  public Boolean mVideoEngineUseTTnet;
  @SerializedName("video_sound_icon_show")
  public boolean mVideoSoundEnableShow;
  @SerializedName("detail_web_preload")
  public Integer mWebPreload;
  @SerializedName("webview_pool_size")
  public Integer mWebViewPoolSize;
  @SerializedName("whatsapp_share_image")
  public boolean mWhatsAppShareImage;
  @SerializedName("main_page_back_strategy")
  public Integer mainPageBackPressed;
  @SerializedName("max_guide_count")
  public Integer maxGuideCount;
  @SerializedName("max_notify_count")
  public Integer maxNotifyCount;
  @SerializedName("me_tab_banner_settings")
  public MeTabBannerSettings meTabBannerSettings;
  @SerializedName("mini_app_config")
  public BuzzModelConfig.MiniAppConfig miniAppConfig;
  @SerializedName("multi_image_share_strategy")
  public BuzzModelConfig.MultiImageShareStrategy multiImageShareStrategy;
  @SerializedName("multi_share_strategy")
  public BuzzModelConfig.MultiShareStrategy multiShareStrategy;
  @SerializedName("n_plan_config")
  public BuzzModelConfig.NPlanConfig nPlanConfig;
  @SerializedName("nearby_tab_show_city_names")
  public List<String> nearbyTabShowCityNamesList;
  /**
   * Backs getNetSdkType and stays null when net_sdk_type is absent.
   */
  @SerializedName("net_sdk_type")
  public Integer netSdkType;
  @SerializedName("video_channel_v410_type")
  public Boolean newVideoV410Type;
  @SerializedName("notify_fresh_period")
  public Integer notifyFreshPeriod;
  @SerializedName("opinion_settings")
  public OpinionSettings opinionSettings;
  /**
   * Bound from the pic_list key and returned by getPackageInstallCheckList as the raw string, with
   * no splitting done in this class.
   */
  @SerializedName("pic_list")
  public String packageInstallCheckList;
  @SerializedName("helo_lite_storage_cleaner_config")
  public PathCleanerConfigPref.CleanerConfig pathCleanerConfig;
  @SerializedName("permanent_notify_enable")
  public Integer permanentNotifyEnable;
  @SerializedName("permanent_notify_mobile_refresh_interval")
  public Integer permanentNotifyMobileRefreshInterval;
  @SerializedName("permanent_notify_refresh_count")
  public Integer permanentNotifyRefreshCount;
  @SerializedName("permanent_notify_replace_interval")
  public Integer permanentNotifyReplaceInterval;
  @SerializedName("permanent_notify_wifi_refresh_interval")
  public Integer permanentNotifyWifiRefreshInterval;
  /**
   * Backs isPingGoogle.
   */
  @SerializedName("ping_google")
  public Boolean pingGoogle;
  @SerializedName("play_embedded_video_with_native")
  public Boolean playEmbeddedVideoWithNative;
  @SerializedName("polaris_config")
  public PolarisConfig polarisConfig;
  @SerializedName("preload_buzz_ad_on_feed_show")
  public Boolean preloadBuzzAdOnFeedShow;
  @SerializedName("preload_channel")
  public Integer preloadChannel;
  @SerializedName("preload_count_max")
  public Integer preloadCountMax;
  @SerializedName("preload_count_min")
  public Integer preloadCountMin;
  @SerializedName("preload_count_normal")
  public Integer preloadCountNormal;
  @SerializedName("preload_feed_first_ad_ahead")
  public Boolean preloadFeedFirstAdAhead;
  @SerializedName("pull_to_refresh_guide")
  public PullToRefreshGuide pullToRefreshGuide;
  @SerializedName("push_detail_back_strategy")
  public Integer pushDetailBackStrategy;
  @SerializedName("push_msg_group")
  public Integer pushMsgGroupEnable;
  @SerializedName("push_setting_push_show_white_list")
  public List<String> pushShowWhiteList;
  @SerializedName("recmd_desc_2_lines")
  public boolean recmdDesc2Lines;
  @SerializedName("red_package_login_config")
  public RedPackageLoginConfig redPackageLoginConfig;
  /**
   * Each array element is bound into its own RefreshHintAnimation, whose three boxed fields may
   * each be null independently of the other elements.
   */
  @SerializedName("refresh_hint_animation")
  public List<RefreshHintAnimation> refreshHintAnimations;
  @SerializedName("refresh_token_job_interval")
  public Integer refreshTokenJobInterval;
  @SerializedName("related_show_top_image_article")
  public Boolean relatedTopImageArticle;
  @SerializedName("related_show_top_image_video")
  public Boolean relatedTopImageVideo;
  @SerializedName("related_video_preload_policy")
  public Integer relatedVideoPreloadPolicy;
  @SerializedName("releech_timeout")
  public Integer releechTimeout;
  @SerializedName("repost_input_hint")
  public String repostInputHint;
  @SerializedName("resource_preload_config")
  public PreloadConfig resourcePreloadConfig;
  @SerializedName("reward_login_config")
  public BuzzUgConfigModel.RewardUiConfigs rewardLoginConfig;
  @SerializedName("search_button_version")
  public String searchBarPostion;
  @SerializedName("search_config")
  public BuzzModelConfig.SearchConfig searchConfig;
  @SerializedName("search_enter")
  public boolean searchEnter;
  @SerializedName("enable_search_suggestion")
  public Integer searchSuggestionEnable;
  @SerializedName("server_time")
  public Long serverTime;
  @SerializedName("server_user_id")
  public String serverUserId;
  @SerializedName("share_guide_back_config")
  public BackHelperConfig shareBackGuideConfig;
  @SerializedName("share_dialog_action_icon_visibility")
  public Boolean shareDialogActionIconVisibility;
  @SerializedName("share_direct_guide")
  public ShareDirectGuide shareDirectGuide;
  @SerializedName("share_guide_config")
  public ApkSourceConfig shareGuideConfig;
  @SerializedName("share_short_link_config")
  public ShareShortLinkConfig shareShortLinkConfig;
  @SerializedName("share_templates")
  public ShareTemplates shareTemplates;
  @SerializedName("share_test_config")
  public BuzzModelConfig.ShareTestConfig shareTestConfig;
  @SerializedName("share_text_template_config")
  public BuzzModelConfig.ShareTextTemplateConfig shareTextTemplateConfig;
  @SerializedName("share_whatsapp_suffix")
  public ShareWhatsappSuffix shareWhatsappSuffix;
  @SerializedName("shortcuts_config")
  public ShortcutConfig shortcutsConfig;
  @SerializedName("show_ugc_tab")
  public Boolean showBottomTabUgc;
  @SerializedName("show_category_scroll_animation")
  public String showCategoryScrollAnimation;
  @SerializedName("show_floating_refresh_tip")
  public Boolean showFloatingRefreshTip;
  @SerializedName("show_following_at_play")
  public String showFollowAtPlay;
  @SerializedName("gif_autoplay_settings")
  public Boolean showGifAutoPlaySetting;
  @SerializedName("hot_comment_show_style")
  public Integer showHotCommentType;
  @SerializedName("show_language_select_alert")
  public Integer showLanguageSelectAlert;
  @SerializedName("show_language_switch")
  public Integer showLanguageSwitch;
  @SerializedName("login_newsletter_checkbox")
  public Integer showLoginNewsletterCheckbox;
  @SerializedName("show_me_tab_record_video")
  public Boolean showMeTabRecordVideo;
  @SerializedName("show_notifications_settings")
  public Boolean showNotificationsSettings;
  @SerializedName("safety_center_show")
  public BuzzModelConfig.SafetyCenterConfig showSafetyCenterConfig;
  @SerializedName("show_smart_view_switch")
  public Boolean showSmartViewSwitch;
  @SerializedName("show_title_bar_record_video")
  public Boolean showTitleBarRecordVideo;
  @SerializedName("show_translucent_percent")
  public Integer showTranslucentPercent;
  @SerializedName("show_ugc_me_tab_tip")
  public Boolean showUgcMeTabTip;
  @SerializedName("show_video_volumn_icon")
  public Boolean showVideoVolumnIcon;
  @SerializedName("water_fall_show_view_count")
  public Boolean showWaterfallShowViewCount;
  @SerializedName("shut_push_on_stop_service")
  public Integer shutPushOnStopService;
  @SerializedName("single_image_share_strategy")
  public BuzzModelConfig.SingleImageShareStrategy singleImageShareStrategy;
  @SerializedName("skip_login_config")
  public SkipLoginConfig skipLoginConfig;
  @SerializedName("splash_ad_time_gap")
  public Long splashAdTimeGap;
  @SerializedName("splash_ad_version")
  public Integer splashAdVersion;
  @SerializedName("splash_delay_time")
  public Long splashDelayTime;
  @SerializedName("status_viewer_auto_narrow")
  public int statusViewerAutoNarrow;
  @SerializedName("stream_title_lines_strategy")
  public Integer streamLinesStrategy;
  @SerializedName("subscription_to_follow_guide")
  public SubscriptionToFollowGuide subscriptionToFollowGuide;
  @SerializedName("swipe_to_related")
  public Boolean swipeToRelated;
  @SerializedName("tab_badge_style")
  public TabBadgeStyle tabBadgeStyle;
  @SerializedName("thumbnail_show_style")
  public Integer thumbNailShowType;
  @SerializedName("timer_task_strategy")
  public Integer timerTaskStrategy;
  @SerializedName("topic_twitter_setting")
  public TwitterLinks topicTwitterSetting;
  @SerializedName("traffic_track_interval_sec")
  public Integer traffixTrackIntervalSec;
  @SerializedName("tweak_webview_drawing_cache")
  public Integer tweakWebviewDrawingCache;
  @SerializedName("ug_show_invite_friend_attractive_coin")
  public Boolean ugShowInviteFriendAttractiveCoin;
  @SerializedName("ugc_beauty_default")
  public Integer ugcBeautyDefault;
  @SerializedName("ugc_config")
  public BuzzModelConfig.UgcConfig ugcConfig;
  @SerializedName("feed_ugc_tips_guide")
  public JsonObject ugcFeedGuideSetting;
  @SerializedName("me_tab_ugc_tips_guide")
  public JsonObject ugcMeTabGuideSetting;
  @SerializedName("ugc_smooth_default")
  public Integer ugcSmoothDefault;
  @SerializedName("ugc_title_menu_style")
  public Integer ugcTitleMenuStyle;
  @SerializedName("ui_style_feed_image_position")
  public Integer uiStyleFeedImagePosition;
  @SerializedName("uninstall_survey_url")
  public String uninstallSurveyUrl;
  @SerializedName("comment_login_label")
  public String unloginCommentLabel;
  @SerializedName("comment_login_style")
  public Integer unloginCommentMode;
  @SerializedName("update_badge_interval")
  public Long updateBadgeInterval;
  @SerializedName("upload_gcm_token_interval")
  public Long uploadGcmTokenInterval;
  @SerializedName("lbs_sync_interval")
  public Integer uploadIntervalSec;
  @SerializedName("upload_leech_error_detail_probability")
  public Integer uploadLeechDetailProbability;
  @SerializedName("use_appsetting_model")
  public Boolean useAppsettingModel;
  @SerializedName("use_async_mediaplayer")
  public Boolean useAsyncMediaPlayer;
  @SerializedName("flag_switch_http")
  public Boolean useHttp;
  @SerializedName("use_ijk_mediaplayer")
  public Boolean useIjkMediaplayer;
  @SerializedName("enable_video_immersive_mode")
  public Boolean useImmersiveVideoPlay;
  @SerializedName("use_mediaplayer_type")
  public Integer useMediaPlayerType;
  @SerializedName("key_new_detail_flag")
  public Boolean useNewDetailActivity;
  @SerializedName("use_ok_http")
  public Integer useOkHttp;
  @SerializedName("use_random_color_place_holder")
  public Integer useRandomColorPlaceHolder;
  @SerializedName("key_user_retrofit_flag")
  public Boolean useRetrofitFlag;
  @SerializedName("tab_layout_md_design")
  public Boolean useTabLayoutMdDesign;
  @SerializedName("realtime_useraction_upload")
  public BuzzModelConfig.RealtimeUserActionUploadConfig userActionUploadStrategy;
  @SerializedName("user_description_letter_limit")
  public Integer userDescriptionLetterLimit;
  @SerializedName("verified_user_description_link")
  public VerifyLinks verified_user_description_link;
  @SerializedName("video_autoplay_default_pref")
  public Integer videoAutoPlayDefaultPref;
  @SerializedName("video_cache_max_size")
  public Integer videoCacheMaxSize;
  @SerializedName("video_cache_switch")
  public Boolean videoCacheOn;
  /**
   * The explicit false matches what a primitive boolean holds anyway, so an absent key, a JSON
   * null and false all read the same.
   */
  @SerializedName("android_video_rate_auto_relegate_manual")
  public boolean videoRateAutoRelegateEnable = false;
  @SerializedName("android_video_rate_manual")
  public boolean videoRateManualEnable = false;
  @SerializedName("video_tab_tips")
  public VideoTabTips videoTabTips;
  @SerializedName("buzz_topic_vote_share")
  public BuzzModelConfig.TopicVoteShareConfig voteShareModel;
  @SerializedName("buzz_topic_vote_share_to_whatsapp")
  public BuzzModelConfig.TopicVoteShareConfig voteShareModelToWhatsapp;
  @SerializedName("water_mark_strategy")
  public BuzzModelConfig.WaterMarkStrategy waterMarkStrategy;
  @SerializedName("domain_white_list")
  public BuzzModelConfig.DomainWhiteListConfig webViewDomainWhiteList;
  @SerializedName("whats_app_apk_share_icon_url")
  public String whatsAppApkShareIconUrl;
  @SerializedName("whatsapp_status_optimize_option")
  public BuzzModelConfig.WhatsAppStatusOptimizeOption whatsappStatusOptimizeOption;
  /**
   * Boxed with a FALSE initializer: an absent key keeps FALSE. An explicit JSON null overwrites it
   * with null, because Gson assigns nulls to non-primitive fields, so unboxing still needs a
   * guard.
   */
  @SerializedName("enable_helo_id_guidance")
  public Boolean enableHeloIdGuidance = false;
  /**
   * Initialized so that a missing key leaves a non-null String. A JSON null under the key still
   * stores null.
   */
  @SerializedName("share_apk_name")
  public String shareApkName = "";
  /**
   * Declared as HashMap, so Gson creates a HashMap here instead of its usual LinkedTreeMap, and
   * iteration follows hashing, not JSON order. A present key replaces this map with a new one
   * rather than adding entries to it; an absent key keeps the empty map created here.
   */
  @SerializedName("share_apk_name_by_apk_source")
  public HashMap<String, String> shareApkNameByAPkSource = new HashMap<String, String>();
  @SerializedName("ugc_external_toggle")
  public Boolean ugcExternalPathToggle = false;
  @SerializedName("auth_introduction_url_toggle")
  public Boolean ugcAuthVeryToggle = false;
  /**
   * Starts as TRUE, so only an explicit false or null in the payload changes what readers see.
   */
  @SerializedName("apk_share_toggle")
  public Boolean shareApkToggle = true;
  @SerializedName("request_contact_permission_when_launch")
  public Boolean requestContactPermissionWhenLaunch = false;
  /**
   * Starts at Integer.MAX_VALUE, the largest int, so while the key is missing no int counter can
   * ever be greater than this value.
   */
  @SerializedName("request_contact_permission_min_launch_times")
  public int requestContactPermissionMinLaunchTimes = Integer.MAX_VALUE;
  @SerializedName("share_apk_title")
  public String shareApkTitle = "";
  /**
   * Boolean.FALSE and a plain false initializer on a Boolean field behave the same, since false
   * autoboxes to Boolean.FALSE.
   */
  @SerializedName("video_preload_enable")
  public Boolean buzzVideoPreload = Boolean.FALSE;
  @SerializedName("open_device_service")
  public Boolean enableDeviceService = true;
  @SerializedName("use_zplan_bottom_tab")
  public Boolean useZPlanBottomTab = false;
  @SerializedName("upload_contacts_enable")
  public Boolean uploadContactsEnable = false;
  @SerializedName("push_enable_business_send_token")
  public Boolean mPushEnableBusinessSendToken = false;
  /**
   * Starts at -1, so an absent key can be told apart from a server-sent 0. As a primitive, it also
   * keeps -1 when the payload sends JSON null.
   */
  @SerializedName("video_default_resolution")
  public int videoDefaultResolution = -1;
  /**
   * Same -1 starting value, kept for this field when video_play_stall_time is absent or null.
   */
  @SerializedName("video_play_stall_time")
  public int videoRatemaxStallCount = -1;
  /**
   * Writing = null on an object field is the same as leaving out the initializer; such fields stay
   * null until the payload supplies their key.
   */
  @SerializedName("alarm_config")
  public BuzzModelConfig.AlarmConfig alarmConfig = null;
  @SerializedName("live_config")
  public LiveSettings liveConfig = null;
  @SerializedName("live_activity_config")
  public LiveBoxConfig liveActivityConfig = null;
  @SerializedName("feed_live_card_config")
  public LiveLabelConfig liveCardConfig = null;
  @SerializedName("key_diwali_feed_entrance_config")
  public FeedEntranceConfig diwaliFeedEntranceConfig = null;
  @SerializedName("key_tab_banner_config")
  public AutoHideConfig tabBannerConfig = null;
  @SerializedName("key_seckill_banner_config")
  public SeckillBannerConfig seckillBannerConfig = null;
  @SerializedName("key_diwali_home_guide_config")
  public GuideConfig meTabGuideConfig = null;
  @SerializedName("helo_ugc_ve_entry")
  public HeloUGCVEEntry heloUGCVEEntrySetting = null;
  @SerializedName("share_video_ui_config")
  public ShareVideoConfig shareVideoDownloadUIConfig = null;
  @SerializedName("whats_app_icon_animation_strategy")
  public WhatsAppAnimationSetting whatsAppAnimationStrategySetting = null;
  /**
   * Written fully qualified because the simple name GuideConfig already refers to the imported
   * redpacketlogin GuideConfig used by meTabGuideConfig.
   */
  @SerializedName("buzz_ugc_bottom_guide_setting")
  public com.ss.android.buzz.guide.GuideConfig ugcbottomguidesetting = null;
  @SerializedName("buzz_topic_detail_tips_setting")
  public TipsGuideSetting ugcTopicDetailTipsSetting = null;
  @SerializedName("buzz_analyse_config")
  public AnalyseManager.AnalyseConfig buzzAnalyseConfig = null;
  @SerializedName("is_force_signin_when_action")
  public boolean mIsForceSignInWhenAction = false;
  @SerializedName("buzz_audio_comment_switcher")
  public Boolean buzzAudioCommentSwitcher = null;
  @SerializedName("stream_cold_launch_strategy")
  public Integer streamColdLaunchStrategy = null;
  @SerializedName("stream_launch_preload_thread_pool")
  public Integer streamColdLaunchPreloadThreadPool = null;
  @SerializedName("buzz_audio_panel_delay_show_duration")
  public Integer buzzAudioPanelDelayShowDuration = null;
  @SerializedName("buzz_feed_card_prefetch")
  public BuzzModelConfig.CardPrefetchConfig buzzFeedPrefetchSetting = null;
  @SerializedName("helo_update_config")
  public BuzzModelConfig.UpdateConfig mHeloUpdateConfig = null;
  /**
   * Same UpdateConfig type as mHeloUpdateConfig, but bound from a separate key, so the two objects
   * can carry different values.
   */
  @SerializedName("helo_update_dialog_show_config")
  public BuzzModelConfig.UpdateConfig mActionUpdateConfig = null;
  @SerializedName("helo_preinstall_config")
  public BuzzModelConfig.BadgeConfig mBuzzPreInstallConfig = null;
  @SerializedName("token_sdk_config")
  public BuzzModelConfig.TokenSdkConfig mTokenSdkConfig = null;
  @SerializedName("buzz_glide_config")
  public BuzzModelConfig.GlideConfig mBuzzGlideConfig = null;
  @SerializedName("buzz_im_config")
  public BuzzModelConfig.ImConfig mBuzzIMConfig = null;
  @SerializedName("buzz_switch_account")
  public BuzzModelConfig.SwitchAccountConfig mBuzzSwitchAccountConfig = null;
  @SerializedName("lucky_draw_config")
  public BuzzModelConfig.LuckyDrawConfig mLuckyDrawConfig = null;
  @SerializedName("buzz_dialog_manager_config")
  public BuzzModelConfig.ShowIntervalConfig mDialogManagerConfig = null;
  @SerializedName("helo_cricket_config")
  public BuzzModelConfig.CricketChatConfig mHeloCricketConfig = null;
  @SerializedName("ugc_topic_tip_config")
  public BuzzModelConfig.TopicTipConfig mHeloUgcTopicTipConfig = null;
  @SerializedName("helo_lucky_draw_show_config")
  public BuzzModelConfig.LuckyDrawShowConfig mLuckyDrawShowConfig = null;
  @SerializedName("buzz_video_card_impr_config")
  public BuzzModelConfig.VideoCardImprConfig mVideoCardImprConfig = null;
  @SerializedName("buzz_one_key_follow_alert_config")
  public BuzzModelConfig.OneKeyFollowAlertConfig mOneKeyFollowConfig = null;
  @SerializedName("helo_storage_clear_config")
  public StorageConfig mStorageClearConfig = null;
  @SerializedName("request_location_permission_config")
  public BuzzModelConfig.LocationPermissionConfig mLocationPermissionConfig = null;
  @SerializedName("buzz_main_title_icon_config")
  public BuzzModelConfig.MainTitleIconConfig mBuzzMainTitleIconConfig = null;
  @SerializedName("buzz_comment_repost_config")
  public BuzzModelConfig.CommentRepostConfig mCommentAndRepostConfig = null;
  @SerializedName("helo_new_notification")
  public boolean buzzNewNotificationEnable = false;
  @SerializedName("buzz_search_general")
  public boolean buzzSearchGeneralEnable = false;
  /**
   * The int literal 0 autoboxes, so an absent key reads 0 while an explicit JSON null still yields
   * null.
   */
  @SerializedName("buzz_search_user_tab_position")
  public Integer buzzSearchTabPosition = 0;
  /**
   * Starts at 200 and keeps it when buzz_sug_search_time is missing; a JSON null replaces it with
   * null.
   */
  @SerializedName("buzz_sug_search_time")
  public Integer buzzSearchSugPerformTime = 200;
  @SerializedName("buzz_helo_id_enable")
  public boolean buzzHeloIDEnable = false;
  @SerializedName("buzz_helo_influence_enable")
  public boolean buzzHeloInfluenceEnable = false;
  @SerializedName("buzz_profile_recent_visits_enable")
  public boolean buzzProfileRecentVisitsEnable = false;
  @SerializedName("buzz_thumbnail_load")
  public boolean buzzThumbnailEnable = false;
  @SerializedName("video_share_dialog_whatsapp")
  public boolean enableOfVideoShareDialogWhatsapp = false;
  @SerializedName("ug_invite_friends")
  public boolean enableOfUgInvite = false;
  @SerializedName("enable_add_contact_in_follow")
  public boolean enableAddContactInFollow = false;
  @SerializedName("photo_viewer_enable")
  public boolean enableOfPhotoViewer = true;
  @SerializedName("ug_invite_friends_new_page_enable")
  public boolean inviteFriendsNewPageEnable = false;
  @SerializedName("buzz_feed_image_preload")
  public boolean feedImgPreloadEnable = false;
  @SerializedName("buzz_aggressive_image_preload")
  public int buzzAggressiveImagePreload = 0;
  @SerializedName("buzz_feed_fast_scroll_threshold")
  public int buzzFeedFastScrollThreshold = 0;
  @SerializedName("share_banner_cell_switcher")
  public boolean shareBannerCellSwitcher = false;
  /**
   * Null, not empty, when the key is absent, because the explicit initializer is null.
   */
  @SerializedName("kol_recommend_language_list")
  public List<String> kolRecommendLanguageList = null;
  @SerializedName("show_ugc_intall_banner")
  public boolean showUgcInstallBanner = false;
  @SerializedName("apk_download_config")
  public BuzzModelConfig.ApkDownloadConfig apkDownloadSetting = null;
  @SerializedName("enable_helo_aot")
  public boolean forceSpeedProfile = false;
  /**
   * Primitive true: an absent key or a JSON null leaves true, and only an explicit false turns it
   * off.
   */
  @SerializedName("helo_layer_ab_test_enable")
  public boolean buzzLayerABTestEnable = true;
  @SerializedName("helo_trend_ab_test_enable")
  public boolean buzzTrendABTestEnable = false;
  @SerializedName("helo_trend_has_num_enable")
  public boolean buzzTrendHasNumEnable = false;
  @SerializedName("notification_pre_load_config")
  public BuzzModelConfig.NotificationPreLoadConfig preloadConfig = null;
  @SerializedName("app_login_config")
  public BuzzModelConfig.AppLoginConfig loginConfig = null;
  @SerializedName("buzz_topic_tab_settings")
  public BuzzModelConfig.TopicTabConfig mBuzzTopicTabConfig = null;
  @SerializedName("buzz_topic_hot_words_banner")
  public BuzzModelConfig.TopicTabBannerConfig mBuzzTopicBannerConfig = null;
  @SerializedName("ug_invite_friends_detail_config")
  public BuzzModelConfig.UgDialogDetailsConfig mBuzzUgInviteFriendsDetailsConfig = null;
  @SerializedName("share_dialog_title_config")
  public BuzzModelConfig.ShareDialogTitleConfig mBuzzShareDialogTitleConfig = null;
  @SerializedName("buzz_video_downloader_config")
  public BuzzModelConfig.VideoDownloaderConfig mBuzzVideoDownloaderConfig = null;
  @SerializedName("visit_referer_dialog_config")
  public BuzzModelConfig.VisitRefererConfig mBuzzVisitRefererDialogConfig = null;
  @SerializedName("buzz_inviter_dialog_config")
  public BuzzModelConfig.InviterDialogConfig mBuzzInviterDialogConfig = null;
  @SerializedName("helo_double_click_dig_config")
  public BuzzModelConfig.DoubleClickDigConfig mBuzzDoubleClickDigConfig = null;
  @SerializedName("nearby_content_card_config")
  public BuzzNearbySpModel.NearbyCardConfig mBuzzNearbyCardConfig = null;
  @SerializedName("feed_exit_enter_logic_config")
  public BuzzModelConfig.EnterExitConfig mBuzzFeedExitEnterConfig = null;
  @SerializedName("picture_load_event_config")
  public PictureLoadEventConfig glideEventSetting = null;
  /**
   * Pre-built FontConfig, so the field is non-null when the key is missing. A present key replaces
   * it with a freshly bound FontConfig rather than filling this instance, and a JSON null sets
   * null.
   */
  @SerializedName("font_setting")
  public FontConfig fontSetting = new FontConfig();
  @SerializedName("buzz_storage_permission_request_switcher")
  public Boolean buzzAudioStoragePermissionRequestSwitcher = null;
  @SerializedName("buzz_audio_file_preload_switcher")
  public Boolean buzzAudioFilePreloadSwitcher = null;
  /**
   * Starts as TRUE. As with the other boxed defaults, only the key's presence changes it, and a
   * JSON null wipes the default.
   */
  @SerializedName("enable_anti_sec_sdk")
  public Boolean enableAntiSecSDK = Boolean.TRUE;
  @SerializedName("helo_share_music_video")
  public Boolean buzzShareMusicVideo = Boolean.TRUE;
  @SerializedName("buzz_invite_page_config")
  public Boolean buzzInvitePageBtnShow = Boolean.FALSE;
  /**
   * Because this field is initialized, isImageLoaderUseTtnet is the only network getter here that
   * returns FALSE instead of null when its key is absent.
   */
  @SerializedName("image_loader_use_ttnet")
  public Boolean mImageLoaderUseTTNet = false;
  /**
   * The default starts with a slash and has no scheme or host. A present key replaces the whole
   * string.
   */
  @SerializedName("search_page_url")
  public String searchPageUrl = "/search";
  @SerializedName("buzz_status_actionbar_style")
  public Boolean buzzStatusActionBarStyle = Boolean.FALSE;
  @SerializedName("buzz_immersive_localtest_config")
  public Boolean buzzImmersiveLocalTestEnable = Boolean.FALSE;
  @SerializedName("buzz_search_hot_trends_enable")
  public Boolean searchHotTrendEnableShow = Boolean.TRUE;
  @SerializedName("buzz_search_guess_words_enable")
  public Boolean searchGuessWordsEnableShow = Boolean.FALSE;
  @SerializedName("search_inviter_show")
  public Boolean mSearchInviterShow = Boolean.FALSE;
  @SerializedName("search_contact_entrance_show")
  public Boolean mSearchContactEntranceShow = Boolean.FALSE;
  @SerializedName("enable_ugc_share_guide")
  public Boolean mEnableUGCShareGuide = Boolean.FALSE;
  @SerializedName("use_base_apk_enable")
  public Boolean useBaseApkEnable = Boolean.FALSE;
  @SerializedName("buzz_cricket_tips")
  public Boolean mCricketTipsShow = Boolean.FALSE;
  @SerializedName("buzz_cricket_share_enable")
  public Boolean cricketShareEnable = Boolean.FALSE;
  @SerializedName("enable_tt_login")
  public Boolean mEnableTTLogin = Boolean.TRUE;
  @SerializedName("enable_helo_auth")
  public Boolean mEnableHeloAuth = Boolean.TRUE;
  @SerializedName("helo_is_show_nearby_language_list")
  public List<String> nearbyShowLanguageList = null;
  @SerializedName("enable_feedback_in_share_dialig")
  public boolean mEnableFeedbackInShareDialog = false;
  @SerializedName("bg_nearby_rcm_users_card")
  public String mBgNearbyRcmUserCard = "";
  @SerializedName("enable_feed_exit_enter_logic")
  public boolean mEnableFeedExitEnterLogic = false;
  /**
   * Long starting at 2000, kept when key_gif_wait_timeout is omitted.
   */
  @SerializedName("key_gif_wait_timeout")
  public Long mGifWaitTimeout = 2000L;
  @SerializedName("debug_select_city_list")
  public String mChooseCityList = "";
  @SerializedName("cricket_notification_module_switch")
  public boolean mCricketNotificationModuleEnable = true;
  @SerializedName("helo_use_search_sdk")
  public boolean mUseSearchSdk = false;
  @SerializedName("video_url_dataloader_enable")
  public boolean mVideoUrlWithDataLoader = false;
  @SerializedName("enable_share_app_link")
  public boolean mEnableShareAppLink = true;
  @SerializedName("enable_cookie_monitor")
  public boolean mEnableCookieMonitor = false;
  @SerializedName("enable_use_new_share_short_url")
  public boolean mEnableUseNewShareShortUrl = false;
  /**
   * Starts with a new RetryConfig, so a missing key leaves a non-null object with that
   * class's own defaults.
   */
  @SerializedName("key_file_preload_setting")
  public RetryConfig mFilePreloadSetting = new RetryConfig();
  @SerializedName("immersive_enable_new_card")
  public boolean isUseNewCard = true;
  @SerializedName("vertical_immersive_enable_profile")
  public boolean isVerticalImmersiveEnableProfile = false;
  @SerializedName("main_feed_enable_new_card")
  public boolean isUseMainFeedNewCard = false;
  /**
   * Starts at 100. As a primitive int it keeps 100 when the key is missing or null.
   */
  @SerializedName("double_click_like_time_gap")
  public int doubleClickLikeTimeGap = 100;
  @SerializedName("vertical_immersive_available")
  public boolean isVerticalImmersiveAvailable = false;
  @SerializedName("profile_enable_new_card")
  public boolean isUseProfileNewCard = false;
  @SerializedName("is_use_new_downloader")
  public boolean isUseNewDownload = false;
  @SerializedName("enable_new_media_viewer")
  public boolean isUseNewMediaViewer = false;
  @SerializedName("enable_double_click_like")
  public boolean isEnableDoubleClickLike = false;
  @SerializedName("buzz_comment_guide_view_action")
  public int mCommentGuideViewAction = 0;
  @SerializedName("helo_show_nearby_or_local")
  public int mShowNearbyOrLocal = 0;
  @SerializedName("helo_nearby_list_style")
  public int mNearbyListStyle = 0;
  @SerializedName("show_search_bar_word")
  public boolean mShowSearchBarWord = false;
  @SerializedName("show_search_history")
  public boolean mShowSearchHistory = false;
  @SerializedName("enable_use_bdlocation_sdk")
  public boolean mEnableBDLocation = false;
  @SerializedName("bdlocation_config")
  public BuzzModelConfig.BdLocationConfig locationConfig = null;
  @SerializedName("admin_edit_action")
  public BuzzModelConfig.AdminEditActionConfig adminActionConfig = null;
  /**
   * Same AdminEditActionConfig type as adminActionConfig, but filled from
   * buzz_topic_entrance_config, so the two are separate objects.
   */
  @SerializedName("buzz_topic_entrance_config")
  public BuzzModelConfig.AdminEditActionConfig buzzTopicEntranceConfig = null;
  @SerializedName("buzz_admin_delete_reason")
  public BuzzModelConfig.AdminDeleteReasonConfig adminDeleteReasonConfig = null;
  @SerializedName("is_avatar_icon_show_gif")
  public boolean mAvatarIconShowGif = false;
  @SerializedName("enable_feed_recommend_reason")
  public boolean mEnableFeedRcmReason = false;
  @SerializedName("enable_force_upload_avatar")
  public boolean mEnableForceUploadAvatar = false;
  @SerializedName("enable_register_choose_gender")
  public boolean mEnableRegisterChooseGender = false;
  @SerializedName("enable_register_refuse_upload_gender")
  public boolean mEnableRegisterRefuseUploadGender = false;
  @SerializedName("bottom_tab_add_text")
  public boolean mBottomTabAddText = false;
  /**
   * Starts at 4 and stays 4 if the key is absent or null.
   */
  @SerializedName("search_recommend_word_max_line")
  public int searchRecommendWordMaxLine = 4;
  @SerializedName("login_age_gate_show")
  public boolean mEnableLoginAgeGate = true;
  @SerializedName("login_gsma_enable")
  public BuzzModelConfig.LoginGsmaConfig mEnableLoginGSMA = null;
  @SerializedName("ug_zplan_entrance")
  public BuzzModelConfig.ZplanEntranceConfig mShowZPlanTab = null;
  /**
   * Starts at 5 and keeps it without the key.
   */
  @SerializedName("pull_count_to_show_user_category")
  public int mCountToShowUserCategory = 5;
  @SerializedName("follow_show_guide_config")
  public FollowGuideModel.FollowGuideConfig mFollowShowGuideConfig = null;
  @SerializedName("find_friends_config")
  public BuzzModelConfig.FindFriendsConfig mFindFriendsConfig = null;
  @SerializedName("enable_user_video_quality_setting")
  public boolean mEnableVideoQualitySetting = false;
  @SerializedName("download_video_quality_setting")
  public String mDownloadVideoQualitySetting = "";
  @SerializedName("share_video_quality_setting")
  public String mShareVideoQualitySetting = "";
  @SerializedName("default_video_quality")
  public String mDefaultVideoQuality = "";
  /**
   * Starts at 1 rather than 0, so an absent key reads 1.
   */
  @SerializedName("video_quality_setting_style")
  public int mVideoQualitySettingStyle = 1;
  @SerializedName("show_video_quality_setting_entrance")
  public boolean mShowVideoQualitySettingEntrance = false;
  @SerializedName("always_show_video_quality_setting_window")
  public boolean mAlwaysShowVideoQualitySettingWindow = false;
  /**
   * A null here means the key was absent, while an empty JSON array binds as an empty list;
   * readers must handle both.
   */
  @SerializedName("video_hardware_decode_enable_mobile_list")
  public List<String> videoHardwareDecodeEnableMobileList = null;
  @SerializedName("is_detail_page_media_auto_pause")
  public boolean isDetailPageMediaAutoPause = false;
  @SerializedName("avatar_pendant_config")
  public BuzzModelConfig.AvatarPendantConfig avatarPendantConfig = null;
  @SerializedName("buzz_search_history_config")
  public BuzzModelConfig.SearchHistoryConfig mSearchHistoryConfig = null;
  @SerializedName("enable_in_app_update")
  public Boolean enableInAppUpdate = Boolean.FALSE;
  @SerializedName("in_app_update_install_without_permission")
  public Boolean inAppUpdateInstallWithoutPermission = Boolean.TRUE;
  @SerializedName("enable_cold_splash_ad")
  public Boolean enableColdSplashAd = Boolean.FALSE;
  @SerializedName("enable_hot_splash_ad")
  public Boolean enableHotSplashAd = Boolean.FALSE;
  @SerializedName("dsp_ad_config")
  public DspAdConfig mDspAdConfig = null;
  @SerializedName("ad_landing_page")
  public Boolean mNewAdBrowser = Boolean.FALSE;
  @SerializedName("ad_filter_model_from_local")
  public Boolean mAdFilterModelFromLocal = Boolean.TRUE;
  @SerializedName("ad_main_feed_enable_new_card")
  public Boolean mAdUserMainFeedNewCard = Boolean.FALSE;
  @SerializedName("ad_new_pattern")
  public Boolean mAdNewPattern = Boolean.FALSE;
  @SerializedName("enable_preload_fb_mediaview")
  public Boolean mEnablePreloadFbMediaView = Boolean.FALSE;
  @SerializedName("main_page_fourth_tab_animation")
  public boolean mShowTabAnimation = false;
  @SerializedName("follow_button_left_icon_style")
  public int mFollowButtonLeftIconStyle = 0;
  @SerializedName("show_profile_newbie_task_card")
  public boolean mShowNewbieTaskCard = false;
  @SerializedName("zodiac_edit_text_show")
  public boolean mShowZodiacEditText = true;
  @SerializedName("digital_wellbeing_show")
  public boolean mShowDigitalWellbeing = false;
  /**
   * Defaults to the string default_inflate; any value sent replaces it as-is, with no check
   * against a fixed set.
   */
  @SerializedName("inflate_mode")
  public String inflateMode = "default_inflate";
  @SerializedName("discover_analyse_config")
  public boolean discoverAnalyseConfig = false;
  @SerializedName("profile_gallery_feed_load_thumbnail")
  public boolean profileGalleryFeedLoadThumbnail = false;
  @SerializedName("discover_fps_config")
  public boolean discoverFpsConfig = false;
  @SerializedName("discover_preload_config")
  public boolean discoverImagePreloadConfig = false;
  @SerializedName("discover_layout_pre_inflate")
  public boolean discoverLayoutPreInflateEnable = false;
  @SerializedName("topic_card_pre_inflate")
  public boolean topicCardPreInflate = false;
  @SerializedName("topic_card_background")
  public boolean showTopicBackground = false;
  @SerializedName("discover_data_preload")
  public boolean enableDiscoverDataPreload = false;
  @SerializedName("levelup_language_multi")
  public boolean enableMultiLanguage = false;
  @SerializedName("nearby_entrance_config")
  public BuzzNearbySpModel.NearbyEntranceConfig nearbyChannelStrategy = null;
  @SerializedName("disable_buzz_applog_v1_send")
  public Boolean disableAppLogV1Send = Boolean.FALSE;
  /**
   * Primitive true, so only an explicit false in the payload changes it.
   */
  @SerializedName("buzz_lynx_enable")
  public boolean enableLynx = true;
  @SerializedName("pb_enable")
  public Boolean pbEnable = Boolean.FALSE;
  /**
   * Starts at 1. The boolean below is bound separately, and nothing in this class combines the two
   * values.
   */
  @SerializedName("media_loader_thread_pool_size")
  public int mMediaLoaderThreadPoolSize = 1;
  @SerializedName("media_loader_thread_pool_size_use_cpu_core_count")
  public boolean mMediaLoaderThreadPoolSizeUseCpuCoreCount = false;
  /**
   * Starts at 50 when video_preload_cache_size is absent or null.
   */
  @SerializedName("video_preload_cache_size")
  public int mVideoPreloadCacheSize = 50;

  // Network client configuration values
  @Override
  public final Integer getNetSdkType() {
    // Returns the field unchanged, so callers receive null when net_sdk_type was missing and must
    // not unbox it blindly.
    return netSdkType;
  }

  /**
   * Every ConfigValues override in this class is final and returns exactly one field, so the
   * network client sees the bound values with no defaults added.
   */
  @Override
  public final Boolean isPingGoogle() {
    return pingGoogle;
  }

  @Override
  public final String getPackageInstallCheckList() {
    // Returns the raw pic_list string; this class does not split or validate it.
    return packageInstallCheckList;
  }

  @Override
  public final Integer getHttpProtocolPolicy() {
    return httpProtocolPolicy;
  }

  @Override
  public final Boolean isEnableNetSpeedTest() {
    // Returns null if enable_net_speed_test was absent, so a direct unboxing at the caller would
    // throw NullPointerException.
    return enableNetSpeedTest;
  }

  @Override
  public final Boolean isTtnetDisableGzip() {
    // Reads mTtnetDisbaleGzip, which is bound from ttnet_disable_gzip.
    return mTtnetDisbaleGzip;
  }

  @Override
  public final Boolean isImageLoaderUseTtnet() {
    // Unlike its neighbours, yields Boolean.FALSE for an absent key because the field is
    // initialized; only an explicit JSON null makes it return null.
    return mImageLoaderUseTTNet;
  }

  @Override
  public final Boolean isVideoCacheUseTtnet() {
    return mVideoCacheUseTTnet;
  }

  @Override
  public final Boolean isVideoEngineUseTtnet() {
    return mVideoEngineUseTTnet;
  }

  @Override
  public final Integer getConnectTimeout() {
    // Returns the ttnet_connect_timeout value as sent, with no unit conversion or clamping.
    return mTTNetConnectTimeOut;
  }

  @Override
  public final Integer getReadTimeout() {
    // Serves the read timeout from the ttnet_io_timeout key; this class has no key named for a
    // read timeout.
    return mTTNetIOTimeOut;
  }

  @Override
  public final Boolean isTtnetEnableCronet() {
    // Reads mEnableCronet, which is bound from ttnet_enable_cronet.
    return mEnableCronet;
  }

  @Override
  public final Boolean isFixOkioDeadLoop() {
    return fixOkioDeadLoop;
  }

  @Override
  public final Boolean isTtnetEnableImagePreloadOpt() {
    // Returns the ttnet_enable_image_preload_opt value, or null when that key is absent.
    return mTTNetEnableImagePreloadOpt;
  }

  /**
   * Static, so Gson can create it through its implicit no-argument constructor. Its single Boolean
   * is null unless enable_main_queue_rescheduler is present.
   */
  public static final class LaunchSettings {
    @SerializedName("enable_main_queue_rescheduler")
    public Boolean mEnableMainQueueScheduler;
  }

  /**
   * Both members are primitive ints, so an empty object binds to count 0 and interval 0.
   */
  public static final class ApkShareStrategy {
    @SerializedName("apk_share_enable_interval_count")
    public int count;
    @SerializedName("apk_share_enable_interval")
    public int interval;
  }

  public static final class DiscoverTipSetting {
    @SerializedName("discover_tip_count")
    public Integer mDiscoverTipCount;
    @SerializedName("tip_show_interval")
    public Integer mTipInterval;
    /**
     * Starts FALSE, but only once discover_tip_setting itself is present; otherwise the whole
     * mDiscoverTipSetting is null and this default never exists.
     */
    @SerializedName("show_discover_tip")
    public Boolean mShowDiscoverTip = Boolean.FALSE;
  }

  /**
   * Static with an implicit no-argument constructor, so Gson runs its field initializers. Members
   * that a present object omits therefore take 86400, 180 and 8 rather than 0, while the two
   * booleans fall back to false.
   */
  public static final class StoriesRedDotGuide {
    @SerializedName("enable")
    public boolean mEnable;
    @SerializedName("is_always_show")
    public boolean mIsAlwaysShow;
    /**
     * 86400 is the number of seconds in a day; the value is kept when frequency is omitted.
     */
    @SerializedName("frequency")
    public long mFrequency = 86400L;
    @SerializedName("show_after_launch_duration")
    public int mShowAfterLaunchDuration = 180;
    @SerializedName("show_number")
    public int mShowNumber = 8;
  }

  /**
   * Same initializer behaviour. A present stories_tab_float_window object that omits its members
   * gets duration 5, frequency 86400, total_times 3, show_at_launch_time 3, an empty URL list and
   * a null content.
   */
  public static final class StoriesFloatWindowGuide {
    @SerializedName("content")
    public String mContent;
    @SerializedName("enable")
    public boolean mEnable;
    @SerializedName("duration")
    public long mDuration = 5L;
    @SerializedName("frequency")
    public long mFrequency = 86400L;
    @SerializedName("total_times")
    public int mTotalTimes = 3;
    @SerializedName("show_at_launch_time")
    public int mShowAtLaunchTime = 3;
    /**
     * Starts as an empty ArrayList, so readers can iterate it without a null check when image_urls
     * is omitted. A JSON null still sets null, and a present array replaces the list.
     */
    @SerializedName("image_urls")
    public List<String> mUrls = new ArrayList<>();
  }

  /**
   * All eleven members are primitive: six booleans and five ints. A present object missing any of
   * them reads false or 0 for those members.
   */
  public static final class NativeTransCodeSetting {
    @SerializedName("enable_check_net")
    public boolean mIsEnableCheckNet;
    @SerializedName("enable_net_4G")
    public boolean mIsEnableNet4G;
    @SerializedName("enable_net_other")
    public boolean mIsEnableNetOther;
    @SerializedName("enable_net_wifi")
    public boolean mIsEnableNetWIFI;
    @SerializedName("enable_preload")
    public boolean mIsPreload;
    @SerializedName("enable_transcode")
    public boolean mIsTransCode;
    @SerializedName("smart_type")
    public int mSmartType;
    @SerializedName("smart_view_type")
    public int mSmartViewType;
    @SerializedName("time_out_db_cache")
    public int mTimeOutDBCache;
    @SerializedName("time_out_html_download")
    public int mTimeOutHtmlDownload;
    @SerializedName("time_out_trans_code")
    public int mTimeOutTransCode;
  }

  /**
   * Every member is primitive, so omitted members read false or 0. The long duration is bound from
   * tpoint_share_task_intervals, not from a key named duration.
   */
  public static final class TPointGuideSetting {
    @SerializedName("tpoint_float_box_limit_time")
    public int boxLimitDuration;
    @SerializedName("tpoint_share_task_intervals")
    public long duration;
    @SerializedName("check_enable")
    public boolean mCheckAlertShow;
    @SerializedName("task_enable")
    public boolean mEnableTask;
    @SerializedName("enable")
    public boolean mTpointShow;
    @SerializedName("tpoint_float_box_show_times")
    public int show_times;

    /**
     * Reports mTpointShow, mCheckAlertShow, mEnableTask and show_times only; boxLimitDuration and
     * duration are not included.
     */
    @Override
    public final String toString() {
      // With true, false, true and 3 the result is "mTpointShow = true\nmCheckAlertShow =
      // false\nmEnableTasktrue\nshow_times3", where the last two labels run straight into their
      // values.
      return "mTpointShow = " + mTpointShow + "\nmCheckAlertShow = " + mCheckAlertShow + "\nmEnableTask"
          + mEnableTask + "\nshow_times" + show_times;
    }
  }

  public static final class ReportCopyRight {
    @SerializedName("content")
    public String mContent;
    @SerializedName("enable")
    public boolean mEnable;

    /**
     * With mEnable true and mContent "abc" the result is "[\nmEnable = true\nContent = abc]". A
     * null content prints as null through string concatenation.
     */
    @Override
    public final String toString() {
      return "[\nmEnable = " + mEnable + "\nContent = " + mContent + "]";
    }
  }

  /**
   * The three members have no initializers, so a banner object that omits a member leaves it null,
   * including the boxed showBanner.
   */
  public static final class MeTabBannerSettings {
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("link_url")
    public String linkUrl;
    @SerializedName("show_banner")
    public Boolean showBanner;
  }

  /**
   * All four tips are plain Strings without initializers, so any tip the payload omits is null.
   */
  public static final class CommentTipsSetting {
    @SerializedName("article_comment_tip")
    public String article_comment_tip;
    @SerializedName("bottom_bar_comment_tip")
    public String bottom_bar_comment_tip;
    /**
     * Filled from article_comment_reply_tip; Gson matches on the annotated key, not on the field
     * name.
     */
    @SerializedName("article_comment_reply_tip")
    public String comment_reply_tip;
    @SerializedName("top_comment_tip")
    public String top_comment_tip;
  }

  /**
   * Element type of refreshHintAnimations; each JSON element becomes one instance with its own
   * possibly-null members.
   */
  public static final class RefreshHintAnimation {
    @SerializedName("enable")
    public Boolean enable;
    @SerializedName("style")
    public Integer style;
    @SerializedName("tab")
    public String tab;
  }

  /**
   * Both members are boxed, so an omitted launch_times stays null rather than 0.
   */
  public static final class SubscriptionToFollowGuide {
    @SerializedName("enable")
    public Boolean enable;
    @SerializedName("launch_times")
    public Integer launchTimes;
  }

  /**
   * All four members are boxed; an object missing animation_repeat_times leaves repeatTimes null.
   */
  public static final class PullToRefreshGuide {
    @SerializedName("enable")
    public Boolean enable;
    @SerializedName("launch_times")
    public Integer launchTimes;
    @SerializedName("animation_repeat_times")
    public Integer repeatTimes;
    @SerializedName("style")
    public Integer style;
  }

  public static final class VideoTabTips {
    /**
     * Float, so a fractional JSON number such as 2.5 binds as-is.
     */
    @SerializedName("duration")
    public Float duration;
    /**
     * The JSON key switch is a Java keyword and cannot be a field name, so the annotation maps it
     * onto enable.
     */
    @SerializedName("switch")
    public Boolean enable;
    @SerializedName("text")
    public String text;
  }

  public static final class LoginPopup {
    /**
     * Long, so a count beyond int range still binds; null when active_count is omitted.
     */
    @SerializedName("active_count")
    public Long activeCount;
    @SerializedName("alert_label")
    public String alertLabel;
    @SerializedName("style")
    public String style;
  }

  /**
   * The six badge strings have no initializers, so any tab key the payload leaves out is null.
   */
  public static final class TabBadgeStyle {
    @SerializedName("funny")
    public String funny;
    @SerializedName("gif")
    public String gif;
    @SerializedName("local")
    public String local;
    @SerializedName("me")
    public String me;
    @SerializedName("stories")
    public String stories;
    @SerializedName("subscribe")
    public String subscribe;
  }

  /**
   * Each member is null unless its platform key is present in share_templates.
   */
  public static final class ShareTemplates {
    @SerializedName("facebook")
    public String facebook;
    @SerializedName("system")
    public String system;
    @SerializedName("twitter")
    public String twitter;
  }

  /**
   * A present object leaves every platform it omits at TRUE, and only an explicit false or null
   * changes one of the twelve. When share_short_link_config itself is absent, the field holding
   * this class is null and none of these defaults apply.
   */
  public static final class ShareShortLinkConfig {
    @SerializedName("fb_messenger")
    public Boolean fbmessenger_enable = Boolean.TRUE;
    @SerializedName("facebook")
    public Boolean fb_enable = Boolean.TRUE;
    @SerializedName("facebookstory")
    public Boolean fbstory_enable = Boolean.TRUE;
    @SerializedName("band")
    public Boolean band_enable = Boolean.TRUE;
    @SerializedName("email")
    public Boolean email_enable = Boolean.TRUE;
    @SerializedName("kakao")
    public Boolean kakao_enable = Boolean.TRUE;
    @SerializedName("line")
    public Boolean line_enable = Boolean.TRUE;
    @SerializedName("message")
    public Boolean message_enable = Boolean.TRUE;
    @SerializedName("system")
    public Boolean system_enable = Boolean.TRUE;
    @SerializedName("twitter")
    public Boolean twitter_enable = Boolean.TRUE;
    @SerializedName("whatsapp")
    public Boolean whatsapp_enable = Boolean.TRUE;
    @SerializedName("copy")
    public Boolean copy_enable = Boolean.TRUE;
  }

  /**
   * The two defaults differ: favourite starts TRUE and follow starts FALSE, so an empty object
   * binds to true and false.
   */
  public static final class SkipLoginConfig {
    @SerializedName("favourite")
    public Boolean favourate_enable = Boolean.TRUE;
    @SerializedName("follow")
    public Boolean follow_enable = Boolean.FALSE;
  }

  /**
   * Four Booleans start FALSE and the logo name starts as an empty string, so an empty object
   * binds with no nulls.
   */
  public static final class ShareDirectGuide {
    @SerializedName("share_direct_with_pic_watermark_enable")
    public Boolean share_direct_with_pic_watermark_enable = Boolean.FALSE;
    @SerializedName("share_with_direct_way")
    public Boolean share_with_direct_way = Boolean.FALSE;
    @SerializedName("share_video_direct")
    public Boolean share_video_direct = Boolean.FALSE;
    @SerializedName("share_video_direct_logo_name")
    public String share_video_direct_logo_name = "";
    @SerializedName("share_gif_direct")
    public Boolean share_gif_direct = Boolean.FALSE;
  }

  /**
   * Of the eleven members, only share_whatsapp_prefix_enable starts TRUE. The watermark flag
   * starts FALSE, and all nine strings start empty.
   */
  public static final class ShareWhatsappSuffix {
    @SerializedName("share_whatsapp_one_link_only_suffix_text")
    public String share_whatsapp_one_link_only_suffix_text = "";
    @SerializedName("share_whatsapp_prefix_text")
    public String share_whatsapp_prefix_text = "";
    @SerializedName("share_whatsapp_suffix_text")
    public String share_whatsapp_suffix_text = "";
    @SerializedName("share_whatsapp_suffix_url")
    public String share_whatsapp_suffix_url = "";
    /**
     * Filled from the key share_whatsapp_enable_prefix; the field name orders the words
     * differently.
     */
    @SerializedName("share_whatsapp_enable_prefix")
    public Boolean share_whatsapp_prefix_enable = Boolean.TRUE;
    @SerializedName("share_whatsapp_enable_watermark")
    public Boolean share_whatsapp_watermark_enable = Boolean.FALSE;
    @SerializedName("share_whatsapp_onelink_prefix")
    public String share_whatsapp_onelink_prefix = "";
    @SerializedName("share_whatsapp_onelink_url")
    public String share_whatsapp_onelink_url = "";
    @SerializedName("share_whatsapp_onelink_suffix")
    public String share_whatsapp_onelink_suffix = "";
    /**
     * Gson matches on the annotated key, so this field receives the value of
     * share_whatsapp_suffix_challenge_music_text; the next field likewise receives the effect
     * suffix key.
     */
    @SerializedName("share_whatsapp_suffix_challenge_music_text")
    public String share_whatsapp_prefix_challenge_music_text = "";
    @SerializedName("share_whatsapp_suffix_challenge_effect_text")
    public String share_whatsapp_prefix_challenge_effect_text = "";
  }

  /**
   * Initializers apply only inside a present helo_share_strategy object; without that key
   * mShareStrategy is null.
   */
  public static final class ShareStrategy {
    /**
     * Boxed Long starting at 86400, the number of seconds in a day; an explicit JSON null sets it
     * to null.
     */
    @SerializedName("share_trigger_time_span_in_s")
    public Long timeSpan = 86400L;
    /**
     * Primitive ints starting at 0, so this field and probInPercent read 0 when omitted or null.
     */
    @SerializedName("share_trigger_count_threshold")
    public int count = 0;
    @SerializedName("share_trigger_prob_in_percent")
    public int probInPercent = 0;
  }
}
