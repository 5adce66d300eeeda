/*
 * Declares one app-wide store of typed settings: nearly every field pairs a fixed string key with
 * a default value, with Boolean, Int, Long, Float and String holders for scalars and ObjectValue
 * for structured values. Each ObjectValue gets a lambda that builds a Gson TypeToken, and the
 * nested classes below give the shape of those structured values, with @SerializedName naming the
 * JSON member behind each field. The object extends PreferenceStore, supplying its name, migration
 * version and migration step, and meets IUpdateInAppModel by pointing enableInAppUpdate at one of
 * its own flags. All holders are created once, in declaration order, when the object is first
 * used. The nested classes hold data only, apart from a test-mode toString in DailyDrawState.
 */
package com.ss.android.buzz

import android.os.Build
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.storagemaster.model.StorageConfig
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.feed.component.interactionbar.helper.WhatsAppAnimationSetting
import com.ss.android.buzz.helougc.model.HeloUGCVEEntry
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.buzz.ug.IUpdateInAppModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.buzz.BuzzModelValues.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

object BuzzModelConfig : PreferenceStore(), IUpdateInAppModel {
   /**
    * Class.name gives the fully qualified binary name, here com.ss.android.buzz.BuzzModelConfig;
    * it is not a stored setting, and it changes if the object is renamed or moved to another
    * package.
    */
   @JvmField val className: String = BuzzModelConfig::class.java.name
   /**
    * Pattern used by every ObjectValue below: the storage key, a freshly built default, and a
    * lambda returning an anonymous TypeToken subclass. Subclassing keeps the full generic type at
    * run time, which a plain Class cannot hold because of erasure. The TypeToken argument must
    * match the holder's own type argument; pairing ObjectValue<List<String>> with
    * TypeToken<List<Long>> would let Gson fill the list with the wrong element type.
    */
   @JvmField val followRecommendViewShowCategories = ObjectValue("follow_recommend_view_show_categories", FollowRecommendConfig()) { object : TypeToken<FollowRecommendConfig>() {} }
   /**
    * Without the TypeToken Gson would see only a raw List; with it, a stored ["a","b"] comes back
    * as strings in a Gson-built ArrayList. The emptyList() default is read-only, so code that
    * wants to add names to it must copy it first.
    */
   @JvmField val nearbyTabShowCityNames = ObjectValue<List<String>>("nearby_tab_show_city_names", emptyList()) { object : TypeToken<List<String>>() {} }
   @JvmField val termUpdateNoticeDialogMaxShowVersion = IntValue("term_update_notice_dialog_max_show_version", 0)
   @JvmField val useZplanBottomTab = BooleanValue("use_zplan_bottom_tab", false)
   @JvmField val launchWhenFirstLaunch = BooleanValue("launch_when_first_launch", false)
   @JvmField val apkDownloadConfig = ObjectValue("apk_download_config", ApkDownloadConfig()) { object : TypeToken<ApkDownloadConfig>() {} }
   @JvmField val isEnabled = BooleanValue("is_enabled", true)
   /**
    * Declared as ConcurrentHashMap rather than Map, so Gson builds that concrete class when it
    * parses JSON of this type, and the default is one too. Being var, the holder itself can be
    * replaced at run time, from Kotlin or through the static field from Java.
    */
   @JvmField var feedTopTimes = ObjectValue<ConcurrentHashMap<String, String>>("feed_top_times", ConcurrentHashMap()) { object : TypeToken<ConcurrentHashMap<String, String>>() {} }
   @JvmField val whatsAppIconAnimationStrategy = ObjectValue("whats_app_icon_animation_strategy", WhatsAppAnimationSetting()) { object : TypeToken<WhatsAppAnimationSetting>() {} }
   @JvmField val useRandomColorPlaceHolder = IntValue("use_random_color_place_holder", 0)
   @JvmField val heloUgcVeEntry = ObjectValue("helo_ugc_ve_entry", HeloUGCVEEntry()) { object : TypeToken<HeloUGCVEEntry>() {} }
   /**
    * AlarmConfig ignores its constructor arguments, so the default handed to this holder has all
    * five members null.
    */
   @JvmField val alarmConfig = ObjectValue("alarm_config", AlarmConfig()) { object : TypeToken<AlarmConfig>() {} }
   @JvmField val appLoginConfig = ObjectValue("app_login_config", AppLoginConfig()) { object : TypeToken<AppLoginConfig>() {} }
   @JvmField val bdlocationConfig = ObjectValue("bdlocation_config", BdLocationConfig()) { object : TypeToken<BdLocationConfig>() {} }
   /**
    * Stored as a float with default 0.5f; unlike the Int holders around it, fractional values
    * survive here.
    */
   @JvmField val impressionMinVisibilityPercent = FloatValue("impression_min_visibility_percent", 0.5f)
   /**
    * This holder and the next three are var, so the holder objects themselves, not only their
    * stored values, can be reassigned after the object is built.
    */
   @JvmField var ugInviteFriends = BooleanValue("ug_invite_friends", true)
   @JvmField var photoViewerEnable = BooleanValue("photo_viewer_enable", true)
   @JvmField var ugcExternalToggle = BooleanValue("ugc_external_toggle", false)
   @JvmField var authIntroductionUrlToggle = BooleanValue("auth_introduction_url_toggle", false)
   /**
    * A timestamp paired with the show count on the next line; both start from zero defaults, so a
    * read of 0L cannot tell a value never written from one stored as zero.
    */
   @JvmField val lastUgcToastTime = LongValue("last_ugc_toast_time", 0L)
   @JvmField val lastUgcShowCount = IntValue("last_ugc_show_count", 0)
   /**
    * The only key here not written as a literal: it is whatever
    * FrameworkGlobals.prefSwitchKey.toString() returns when this object is initialized, and that
    * key stays fixed for the rest of the process even if prefSwitchKey changes later.
    */
   @JvmField val cachedStringKeyEnable = BooleanValue(FrameworkGlobals.prefSwitchKey.toString(), true)
   @JvmField val shouldShowUgDialog = BooleanValue("should_show_ug_dialog", true)
   @JvmField val enableAddContactInFollow = BooleanValue("enable_add_contact_in_follow", false)
   /** The follow feed's KOL recommend row uses its new layout (fd: larger, right-aligned avatars). */
   @JvmField val buzzFollowKolLayoutNew = BooleanValue("buzz_follow_kol_layout_new", false)
   @JvmField val contactMaxSelect = IntValue("contact_max_select", 10)
   @JvmField val inviteRedTipsInterval = IntValue("invite_red_tips_interval", 24)
   @JvmField val buzzFeedImagePreload = BooleanValue("buzz_feed_image_preload", false)
   @JvmField val buzzAggressiveImagePreload = IntValue("buzz_aggressive_image_preload", 0)
   @JvmField val shareDialogActionIconVisibility = BooleanValue("share_dialog_action_icon_visibility", false)
   @JvmField val buzzFeedFastScrollThreshold = IntValue("buzz_feed_fast_scroll_threshold", 0)
   /** Videos of a feed response are queued for preloading. */
   @JvmField val buzzPreloadQueueEnable = BooleanValue("buzz_preload_queue_enable", false)
   @JvmField val uploadContactsEnable = BooleanValue("upload_contacts_enable", false)
   @JvmField val whatsappRedTipsLastShowTime = LongValue("whatsapp_red_tips_last_show_time", 0L)
   @JvmField val lastUploadContactsTime = LongValue("last_upload_contacts_time", 0L)
   @JvmField val lastGetApkInfoTime = LongValue("last_get_apk_info_time", 0L)
   /**
    * Empty-string default, unlike the two share-icon URLs further down whose default is null; code
    * testing for a missing value must check for the form this particular holder uses.
    */
   @JvmField val keyLatestApkUrl = StringValue("key_latest_apk_url", "")
   @JvmField val lastGetApkInfoUrl = StringValue("last_get_apk_info_url", "")
   @JvmField val searchInContactDotHasShow = BooleanValue("search_in_contact_dot_has_show", false)
   @JvmField val buzzSearchHotTrendsEnable = BooleanValue("buzz_search_hot_trends_enable", true)
   @JvmField val buzzSearchGuessWordsEnable = BooleanValue("buzz_search_guess_words_enable", false)
   /**
    * The inviter settings are split into a switch, a has-shown marker and a start time on the next
    * lines, all starting false or 0L.
    */
   @JvmField val searchInviterShow = BooleanValue("search_inviter_show", false)
   @JvmField val searchInviterHasShow = BooleanValue("search_inviter_has_show", false)
   @JvmField val searchInviterStartTime = LongValue("search_inviter_start_time", 0L)
   @JvmField val searchContactEntranceShow = BooleanValue("search_contact_entrance_show", false)
   @JvmField val buzzShareShowContacts = BooleanValue("buzz_share_show_contacts", false)
   /**
    * The default is null, so a read before anything is stored yields null rather than an empty
    * string; the next holder behaves the same way.
    */
   @JvmField val apkShareIconUrl = StringValue("apk_share_icon_url", null)
   @JvmField val whatsAppApkShareIconUrl = StringValue("whats_app_apk_share_icon_url", null)
   @JvmField val buzzCricketTips = BooleanValue("buzz_cricket_tips", false)
   @JvmField val buzzCricketShareEnable = BooleanValue("buzz_cricket_share_enable", false)
   @JvmField val buzzOnelinkCricketOpenUrl = StringValue("buzz_onelink_cricket_open_url", "")
   @JvmField val buzzDownloadClickCount = IntValue("buzz_download_click_count", 0)
   @JvmField val enableFeedbackInShareDialig = BooleanValue("enable_feedback_in_share_dialig", false)
   @JvmField val enableFeedExitEnterLogic = BooleanValue("enable_feed_exit_enter_logic", false)
   @JvmField val cricketNotificationModuleSwitch = BooleanValue("cricket_notification_module_switch", true)
   @JvmField val buzzLoadFutureTime = LongValue("buzz_load_future_time", 0L)
   @JvmField val isForceSigninWhenAction = BooleanValue("is_force_signin_when_action", false)
   @JvmField val buzzLynxEnable = BooleanValue("buzz_lynx_enable", false)
   @JvmField val buzzNotificationPreLoadConfig = ObjectValue("buzz_notification_pre_load_config", NotificationPreLoadConfig()) { object : TypeToken<NotificationPreLoadConfig>() {} }
   @JvmField val enableUseBdlocationSdk = BooleanValue("enable_use_bdlocation_sdk", false)
   @JvmField val useBaseApkEnable = BooleanValue("use_base_apk_enable", true)
   @JvmField val ugcHoliFabHoliMarker = BooleanValue("ugc_holi_fab_holi_marker", false)
   @JvmField val ugcVeLplMarker = BooleanValue("ugc_ve_lpl_marker", false)
   @JvmField val enableUgcChallenge = BooleanValue("enable_ugc_challenge", false)
   @JvmField val enableUgcWorkSpaceClear = BooleanValue("enable_ugc_work_space_clear", false)
   /**
    * The ve guide settings from here to ve_guide_has_enter_ugc_post mix thresholds and records:
    * the open-count threshold starts at 2, the day interval at 1 and the max show count at 0,
    * while recorded counts and times start at 0. With the max at 0, a check of the form has-shown
    * < max is false until a larger max is stored.
    */
   @JvmField val veGuideShowInAppOpenCount = IntValue("ve_guide_show_in_app_open_count", 2)
   @JvmField val veGuideShowAppHasOpenCount = IntValue("ve_guide_show_app_has_open_count", 0)
   @JvmField val veGuideShowDayInterval = IntValue("ve_guide_show_day_interval", 1)
   @JvmField val veGuideShowTime = LongValue("ve_guide_show_time", 0L)
   @JvmField val veGuideMaxShowCount = IntValue("ve_guide_max_show_count", 0)
   @JvmField val veGuideHasShowCount = IntValue("ve_guide_has_show_count", 0)
   @JvmField val veGuideFirstVeInstalled = BooleanValue("ve_guide_first_ve_installed", false)
   @JvmField val veGuideHasEnterUgcPost = BooleanValue("ve_guide_has_enter_ugc_post", false)
   @JvmField val templateGuideHasShown = BooleanValue("template_guide_has_shown", false)
   @JvmField val templateHasEntered = BooleanValue("template_has_entered", false)
   @JvmField val enableFeedFansBroadcast = BooleanValue("enable_feed_fans_broadcast", false)
   @JvmField val hasShowFeedFansBroadcastTips = BooleanValue("has_show_feed_fans_broadcast_tips", false)
   @JvmField val enableUgcShareGuide = BooleanValue("enable_ugc_share_guide", false)
   @JvmField val enableHeloIdGuidance = BooleanValue("enable_helo_id_guidance", false)
   @JvmField val enableAntiSecSdk = BooleanValue("enable_anti_sec_sdk", true)
   @JvmField val immersiveEnableNewCard = BooleanValue("immersive_enable_new_card", true)
   /**
    * The field name and key differ here: the value lives under enable_video_immersive_mode, so
    * searching stored data by the field name finds nothing.
    */
   @JvmField val immersiveVideoPlay = BooleanValue("enable_video_immersive_mode", false)
   @JvmField val verticalImmersiveEnableProfile = BooleanValue("vertical_immersive_enable_profile", false)
   @JvmField val verticalImmersiveAvailable = BooleanValue("vertical_immersive_available", false)
   @JvmField val mainFeedEnableNewCard = BooleanValue("main_feed_enable_new_card", false)
   @JvmField val doubleClickLikeTimeGap = IntValue("double_click_like_time_gap", 100)
   @JvmField val profileEnableNewCard = BooleanValue("profile_enable_new_card", false)
   @JvmField val isUseNewDownloader = BooleanValue("is_use_new_downloader", false)
   @JvmField val immersiveVideoDirectVertical = BooleanValue("immersive_video_direct_vertical", false)
   @JvmField val enableNewMediaViewer = BooleanValue("enable_new_media_viewer", false)
   @JvmField val enableDoubleClickLike = BooleanValue("enable_double_click_like", false)
   @JvmField val topicVoteDontShow = BooleanValue("topic_vote_dont_show", false)
   @JvmField val loginAgeGateShow = BooleanValue("login_age_gate_show", true)
   /**
    * The key login_gsma_enable names the whole LoginGsmaConfig object, and the same string appears
    * again inside it as the member that fills loginGSMAEnable, so the value under this key looks
    * like {"login_gsma_enable": true, ...}.
    */
   @JvmField val loginGsmaEnable = ObjectValue("login_gsma_enable", LoginGsmaConfig()) { object : TypeToken<LoginGsmaConfig>() {} }
   @JvmField val bottomTabAddText = BooleanValue("bottom_tab_add_text", false)
   @JvmField val discoverAnalyseConfig = BooleanValue("discover_analyse_config", false)
   @JvmField val profileGalleryFeedLoadThumbnail = BooleanValue("profile_gallery_feed_load_thumbnail", true)
   @JvmField val lastSsoValidationTime = LongValue("last_sso_validation_time", 0L)
   @JvmField val discoverDataPreload = BooleanValue("discover_data_preload", false)
   @JvmField val voteDialogShowTime = LongValue("vote_dialog_show_time", 0L)
   @JvmField val whatsappStatusOptimizeOption = ObjectValue("whatsapp_status_optimize_option", WhatsAppStatusOptimizeOption()) { object : TypeToken<WhatsAppStatusOptimizeOption>() {} }
   @JvmField val dailyDrawConfig = ObjectValue("daily_draw_config", DailyDrawConfig()) { object : TypeToken<DailyDrawConfig>() {} }
   @JvmField val buzzFeedCardPrefetch = ObjectValue("buzz_feed_card_prefetch", CardPrefetchConfig()) { object : TypeToken<CardPrefetchConfig>() {} }
   /**
    * Two keys, one class: this holder and the next each build their own UpdateConfig default, so a
    * value stored under one key leaves the other untouched.
    */
   @JvmField val buzzUpdateConfig = ObjectValue("buzz_update_config", UpdateConfig()) { object : TypeToken<UpdateConfig>() {} }
   @JvmField val buzzActionUpdateConfig = ObjectValue("buzz_action_update_config", UpdateConfig()) { object : TypeToken<UpdateConfig>() {} }
   @JvmField val topicTabConfig = ObjectValue("topic_tab_config", TopicTabConfig()) { object : TypeToken<TopicTabConfig>() {} }
   @JvmField val topicTabBannerConfig = ObjectValue("topic_tab_banner_config", TopicTabBannerConfig()) { object : TypeToken<TopicTabBannerConfig>() {} }
   /**
    * Stored under a preinstall key but shaped as BadgeConfig, so its JSON carries only
    * badge_version.
    */
   @JvmField val heloPreinstallConfig = ObjectValue("helo_preinstall_config", BadgeConfig()) { object : TypeToken<BadgeConfig>() {} }
   @JvmField val nPlanConfig = ObjectValue("n_plan_config", NPlanConfig()) { object : TypeToken<NPlanConfig>() {} }
   /**
    * ContactFriendsGuideDialogConfig declares no fields, so whatever JSON is stored under this
    * key, Gson yields an instance carrying nothing.
    */
   @JvmField val contactFriendsGuideDialogConfig = ObjectValue("contact_friends_guide_dialog_config", ContactFriendsGuideDialogConfig()) { object : TypeToken<ContactFriendsGuideDialogConfig>() {} }
   @JvmField val tokenSdkConfig = ObjectValue("token_sdk_config", TokenSdkConfig()) { object : TypeToken<TokenSdkConfig>() {} }
   @JvmField val buzzGlideConfig = ObjectValue("buzz_glide_config", GlideConfig()) { object : TypeToken<GlideConfig>() {} }
   @JvmField val buzzImConfig = ObjectValue("buzz_im_config", ImConfig()) { object : TypeToken<ImConfig>() {} }
   @JvmField val buzzSwitchAccount = ObjectValue("buzz_switch_account", SwitchAccountConfig()) { object : TypeToken<SwitchAccountConfig>() {} }
   @JvmField val ugDialogDetailsConfig = ObjectValue("ug_dialog_details_config", UgDialogDetailsConfig()) { object : TypeToken<UgDialogDetailsConfig>() {} }
   @JvmField val ugShareDialogTitleConfig = ObjectValue("ug_share_dialog_title_config", ShareDialogTitleConfig()) { object : TypeToken<ShareDialogTitleConfig>() {} }
   @JvmField val buzzVideoDownloaderConfig = ObjectValue("buzz_video_downloader_config", VideoDownloaderConfig()) { object : TypeToken<VideoDownloaderConfig>() {} }
   @JvmField val buzzVisitRefererDialogConfig = ObjectValue("buzz_visit_referer_dialog_config", VisitRefererConfig()) { object : TypeToken<VisitRefererConfig>() {} }
   @JvmField val buzzInviterDialogConfig = ObjectValue("buzz_inviter_dialog_config", InviterDialogConfig()) { object : TypeToken<InviterDialogConfig>() {} }
   @JvmField val heloDoubleClickDigConfig = ObjectValue("helo_double_click_dig_config", DoubleClickDigConfig()) { object : TypeToken<DoubleClickDigConfig>() {} }
   @JvmField val buzzFeedEnterExitConfig = ObjectValue("buzz_feed_enter_exit_config", EnterExitConfig()) { object : TypeToken<EnterExitConfig>() {} }
   @JvmField val luckyDrawConfig = ObjectValue("lucky_draw_config", LuckyDrawConfig()) { object : TypeToken<LuckyDrawConfig>() {} }
   /**
    * ShowIntervalConfig has only nullable Int members with null defaults, so an absent member
    * reads as null and stays distinct from an explicit 0.
    */
   @JvmField val buzzDialogManagerConfig = ObjectValue("buzz_dialog_manager_config", ShowIntervalConfig()) { object : TypeToken<ShowIntervalConfig>() {} }
   @JvmField val heloCricketConfig = ObjectValue("helo_cricket_config", CricketChatConfig()) { object : TypeToken<CricketChatConfig>() {} }
   @JvmField val ugcTopicTipConfig = ObjectValue("ugc_topic_tip_config", TopicTipConfig()) { object : TypeToken<TopicTipConfig>() {} }
   @JvmField val heloLuckyDrawShowConfig = ObjectValue("helo_lucky_draw_show_config", LuckyDrawShowConfig()) { object : TypeToken<LuckyDrawShowConfig>() {} }
   @JvmField val buzzOneKeyFollowAlertConfig = ObjectValue("buzz_one_key_follow_alert_config", OneKeyFollowAlertConfig()) { object : TypeToken<OneKeyFollowAlertConfig>() {} }
   /**
    * StorageConfig comes from the storagemaster model package rather than this file; its JSON
    * members are defined there.
    */
   @JvmField val heloStorageClearConfig = ObjectValue("helo_storage_clear_config", StorageConfig()) { object : TypeToken<StorageConfig>() {} }
   @JvmField val requestLocationPermissionConfig = ObjectValue("request_location_permission_config", LocationPermissionConfig()) { object : TypeToken<LocationPermissionConfig>() {} }
   @JvmField val buzzMainTitleIconConfig = ObjectValue("buzz_main_title_icon_config", MainTitleIconConfig()) { object : TypeToken<MainTitleIconConfig>() {} }
   @JvmField val buzzVideoCardImprConfig = ObjectValue("buzz_video_card_impr_config", VideoCardImprConfig()) { object : TypeToken<VideoCardImprConfig>() {} }
   @JvmField val buzzCommentRepostConfig = ObjectValue("buzz_comment_repost_config", CommentRepostConfig()) { object : TypeToken<CommentRepostConfig>() {} }
   @JvmField val cricketDialogConfig = ObjectValue("cricket_dialog_config", CricketDialogConfig()) { object : TypeToken<CricketDialogConfig>() {} }
   /**
    * The share strategies from here on use separate keys and separate classes, even where they
    * hold a like-named member such as image_style; each stored value is parsed only into its own
    * class.
    */
   @JvmField val multiShareStrategy = ObjectValue("multi_share_strategy", MultiShareStrategy()) { object : TypeToken<MultiShareStrategy>() {} }
   @JvmField val multiImageShareStrategy = ObjectValue("multi_image_share_strategy", MultiImageShareStrategy()) { object : TypeToken<MultiImageShareStrategy>() {} }
   @JvmField val singleImageShareStrategy = ObjectValue("single_image_share_strategy", SingleImageShareStrategy()) { object : TypeToken<SingleImageShareStrategy>() {} }
   @JvmField val waterMarkStrategy = ObjectValue("water_mark_strategy", WaterMarkStrategy()) { object : TypeToken<WaterMarkStrategy>() {} }
   @JvmField val shareTextTemplateConfig = ObjectValue("share_text_template_config", ShareTextTemplateConfig()) { object : TypeToken<ShareTextTemplateConfig>() {} }
   @JvmField val shareTestConfig = ObjectValue("share_test_config", ShareTestConfig()) { object : TypeToken<ShareTestConfig>() {} }
   @JvmField val buzzSearchHistoryConfig = ObjectValue("buzz_search_history_config", SearchHistoryConfig()) { object : TypeToken<SearchHistoryConfig>() {} }
   @JvmField val enableShareAppLink = BooleanValue("enable_share_app_link", true)
   @JvmField val enableCookieMonitor = BooleanValue("enable_cookie_monitor", false)
   @JvmField val walletReddot = BooleanValue("wallet_reddot", true)
   @JvmField val heloNewNotification = BooleanValue("helo_new_notification", false)
   @JvmField val buzzSearchGeneral = BooleanValue("buzz_search_general", false)
   @JvmField val buzzSearchUserTabPosition = IntValue("buzz_search_user_tab_position", 0)
   @JvmField val buzzSugSearchTime = IntValue("buzz_sug_search_time", 200)
   @JvmField val buzzHeloIdEnable = BooleanValue("buzz_helo_id_enable", false)
   @JvmField val buzzHeloInfluenceEnable = BooleanValue("buzz_helo_influence_enable", false)
   @JvmField val buzzProfileRecentVisitsEnable = BooleanValue("buzz_profile_recent_visits_enable", false)
   @JvmField val heloUgcLinkDetectRule = StringValue("helo_ugc_link_detect_rule",
         "(?i)(http|https)://[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-.,@?^=%&/~+#]*[\\w\\-@?^=%&/~+#])\\ ")
   @JvmField val buzzThumbnailLoad = BooleanValue("buzz_thumbnail_load", false)
   @JvmField val heloPublishTimeShowConfig = BooleanValue("helo_publish_time_show_config", true)
   @JvmField val imageDecodeFormat = IntValue("image_decode_format", 0)
   @JvmField val buzzKolRecommendHistoryKeepLimit = IntValue("buzz_kol_recommend_history_keep_limit", 500)
   @JvmField val heloShareMusicVideo = BooleanValue("helo_share_music_video", false)
   @JvmField val buzzCommentGuideViewAction = IntValue("buzz_comment_guide_view_action", 0)
   @JvmField val hasShowContactFriendDialog = BooleanValue("has_show_contact_friend_dialog", false)
   @JvmField val preContactFriendShowTime = LongValue("pre_contact_friend_show_time", 0L)
   @JvmField val zplanTabAnimation = BooleanValue("zplan_tab_animation", false)
   @JvmField val mainPageFourthTabAnimation = BooleanValue("main_page_fourth_tab_animation", false)
   @JvmField val searchRecommendWordMaxLine = IntValue("search_recommend_word_max_line", 4)
   @JvmField val recmdDesc2Lines = BooleanValue("recmd_desc_2_lines", false)
   @JvmField val ugcConfig = ObjectValue("ugc_config", UgcConfig()) { object : TypeToken<UgcConfig>() {} }
   @JvmField val buzzUpdateDialogShowCount = ObjectValue("buzz_update_dialog_show_count", ImpressionCountConfig()) { object : TypeToken<ImpressionCountConfig>() {} }
   @JvmField val shareApkName = StringValue("share_apk_name", "")
   /**
    * Declared as HashMap, so Gson builds a HashMap of string to string for the stored JSON object.
    */
   @JvmField val shareApkNameByApkSource = ObjectValue<HashMap<String, String>>("share_apk_name_by_apk_source", HashMap()) { object : TypeToken<HashMap<String, String>>() {} }
   @JvmField val shareApkTitle = StringValue("share_apk_title", "")
   @JvmField val shareBannerCellSwitcher = BooleanValue("share_banner_cell_switcher", false)
   @JvmField val signInFlowStyle = IntValue("sign_in_flow_style", 0)
   @JvmField val apkShareEnableLocal = BooleanValue("apk_share_enable_local", true)
   @JvmField val apkShareEnableInterval = IntValue("apk_share_enable_interval", 24)
   @JvmField val apkShareEnableIntervalCount = IntValue("apk_share_enable_interval_count", 0)
   @JvmField val apkShareShowTime = LongValue("apk_share_show_time", 0L)
   @JvmField val apkShareShowCount = IntValue("apk_share_show_count", 0)
   @JvmField val shownEmojisGuideTipCount = IntValue("shown_emojis_guide_tip_count", 0)
   @JvmField val lastShowUpdateTime = LongValue("last_show_update_time", 0L)
   @JvmField val searchHintId = LongValue("search_hint_id", 0L)
   @JvmField val searchHintText = StringValue("search_hint_text", "")
   @JvmField val searchHintChangeTime = LongValue("search_hint_change_time", 0L)
   /**
    * Starts at -1 rather than 0, so a stored first index of 0 stays distinguishable from no
    * sequence recorded yet.
    */
   @JvmField val searchHintSequence = IntValue("search_hint_sequence", -1)
   @JvmField val inviteFriendsStatus = IntValue("invite_friends_status", 0)
   /**
    * The default is computed once, at initialization, from the running API level: true on Android
    * 6.0 (API 23, VERSION_CODES.M) and later, false on earlier releases.
    */
   @JvmField val buzzContactPermStatus = BooleanValue("buzz_contact_perm_status", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
   @JvmField val heloFollowKolLayoutNew = BooleanValue("helo_follow_kol_layout_new", false)
   @JvmField val heloInviteBtnShow = BooleanValue("helo_invite_btn_show", false)
   @JvmField val ugShowInviteFriendAttractiveCoin = BooleanValue("ug_show_invite_friend_attractive_coin", false)
   @JvmField val buzzLastLaunchTime = LongValue("buzz_last_launch_time", 0L)
   @JvmField val languageFeedShowSwitchFeedTime = BooleanValue("language_feed_show_switch_feed_time", false)
   @JvmField val buzzStatusActionbarStyle = BooleanValue("buzz_status_actionbar_style", false)
   @JvmField val buzzLocalTestEnable = BooleanValue("buzz_local_test_enable", false)
   @JvmField val heloInviteContact = IntValue("helo_invite_contact", 0)
   /**
    * Long default 5000L; as a Long holder it keeps values beyond Int range whole.
    */
   @JvmField val heloDownloadShareGuideInterval = LongValue("helo_download_share_guide_interval", 5000L)
   @JvmField val heloEveryDayNoShowCount = IntValue("helo_every_day_no_show_count", 2)
   @JvmField val cricketNotificationShow = BooleanValue("cricket_notification_show", false)
   @JvmField val cricketNotificationShowCount = IntValue("cricket_notification_show_count", 0)
   /**
    * The key is spelled circket_dialog_last_show_time while the field says cricket; the stored key
    * is the literal, so a lookup by the field's spelling finds nothing.
    */
   @JvmField val cricketDialogLastShowTime = LongValue("circket_dialog_last_show_time", 0L)
   /**
    * The default button text is a literal English string, not an Android string resource, so it is
    * not localized unless a stored value replaces it.
    */
   @JvmField val cricketMatchCardBtnText = StringValue("cricket_match_card_btn_text", "Chat now")
   @JvmField val heloUseSearchSdk = BooleanValue("helo_use_search_sdk", false)
   @JvmField val clickUgcChallengeFab = BooleanValue("click_ugc_challenge_fab", false)
   /**
    * Each show count and its has-shown counterpart default to 3, here and for the effect photo
    * viewer tips below; with equal defaults, a counter compared against its limit starts already
    * at that limit.
    */
   @JvmField val showChallengeFabTipsCount = IntValue("show_challenge_fab_tips_count", 3)
   @JvmField val hasShowChallengeFabTipsCount = IntValue("has_show_challenge_fab_tips_count", 3)
   @JvmField val clickUgcChallengeFabInEffect = BooleanValue("click_ugc_challenge_fab_in_effect", false)
   @JvmField val showEffectPhotoViewerTipsCount = IntValue("show_effect_photo_viewer_tips_count", 3)
   @JvmField val hasShowEffectPhotoViewerTipsCount = IntValue("has_show_effect_photo_viewer_tips_count", 3)
   @JvmField val enableImageDebug = BooleanValue("enable_image_debug", false)
   @JvmField val lastAlarmTimestamp = LongValue("last_alarm_timestamp", 0L)
   @JvmField val showSearchBarWord = BooleanValue("show_search_bar_word", false)
   @JvmField val showSearchHistory = BooleanValue("show_search_history", false)
   @JvmField val pullCountToShowUserCategory = IntValue("pull_count_to_show_user_category", 5)
   @JvmField val keyPreSystemAlertPermissionTime = LongValue("key_pre_system_alert_permission_time", 0L)
   @JvmField val searchEnter = BooleanValue("search_enter", false)
   @JvmField val cricketShareConfig = ObjectValue("cricket_share_config", CricketShareConfig()) { object : TypeToken<CricketShareConfig>() {} }
   @JvmField val searchConfig = ObjectValue("search_config", SearchConfig()) { object : TypeToken<SearchConfig>() {} }
   @JvmField val enableForceUploadAvatar = BooleanValue("enable_force_upload_avatar", true)
   @JvmField val enableRegisterRefuseUploadGender = BooleanValue("enable_register_refuse_upload_gender", false)
   @JvmField val enableRegisterChooseGender = BooleanValue("enable_register_choose_gender", false)
   /**
    * The default is a read-only list of eight language codes from listOf, which rejects add and
    * remove; parsed values come back as Gson-built ArrayLists, so only the default rejects those
    * calls.
    */
   @JvmField val kolRecommendLanguageList = ObjectValue<List<String>>("kol_recommend_language_list", listOf("hi", "kn", "ml", "mr", "pa", "ta", "te", "en")) { object : TypeToken<List<String>>() {} }
   @JvmField val videoHardwareDecodeEnableMobileList = ObjectValue<List<String>>("video_hardware_decode_enable_mobile_list", emptyList()) { object : TypeToken<List<String>>() {} }
   @JvmField val unreadFollowTabBadgeNum = IntValue("unread_follow_tab_badge_num", 0)
   @JvmField val followBadgeStrategy = IntValue("follow_badge_strategy", 0)
   @JvmField val showUgcIntallBanner = BooleanValue("show_ugc_intall_banner", true)
   @JvmField val ugInviteFriendsNewPageEnable = BooleanValue("ug_invite_friends_new_page_enable", false)
   @JvmField val buzzLoginStyle = IntValue("buzz_login_style", 0)
   @JvmField val updateDialogShow = BooleanValue("update_dialog_show", false)
   @JvmField val profileRecmdCardShow = BooleanValue("profile_recmd_card_show", false)
   @JvmField val buzzImmersiveVideoMute = BooleanValue("buzz_immersive_video_mute", false)
   @JvmField val cricketNotificationEnable = BooleanValue("cricket_notification_enable", false)
   /**
    * Map keys are Long: JSON object names are always strings, and Gson converts them through the
    * key type carried by this TypeToken, so {"5": 10} parses to 5L mapped to 10L.
    */
   @JvmField val switchPhoneNumTime = ObjectValue<HashMap<Long, Long>>("switch_phone_num_time", HashMap()) { object : TypeToken<HashMap<Long, Long>>() {} }
   @JvmField val buzzActionBarStyleConfig = ObjectValue("buzz_action_bar_style_config", ActionBarStyleConfig()) { object : TypeToken<ActionBarStyleConfig>() {} }
   /**
    * Defaults to Int.MAX_VALUE, 2147483647, so a launch count compared as count >= this minimum
    * cannot reach it until a smaller value is stored.
    */
   @JvmField val requestContactPermissionMinLaunchTimes = IntValue("request_contact_permission_min_launch_times", Int.MAX_VALUE)
   @JvmField val requestContactPermissionWhenLaunch = BooleanValue("request_contact_permission_when_launch", false)
   @JvmField val hasRequestContactPermissionWhenLaunch = BooleanValue("has_request_contact_permission_when_launch", false)
   @JvmField val recLanguage = StringValue("rec_language", "")
   @JvmField val firstSelectLanguage = BooleanValue("first_select_language", false)
   @JvmField val needSelectLanguage = BooleanValue("need_select_language", false)
   /**
    * -1 until the first launch decides it: 1 when the locale was en_in, 0 otherwise.
    */
   @JvmField val englishInLocaleFlag = IntValue("english_in_locale_flag", -1)
   @JvmField val deviceRegistered = BooleanValue("device_registered", false)
   @JvmField val hasSelectLanguage = BooleanValue("has_select_language", false)
   @JvmField val buzzForceSpeedProfileEnable = BooleanValue("buzz_force_speed_profile_enable", false)
   @JvmField val enableTtLogin = BooleanValue("enable_tt_login", true)
   @JvmField val enableHeloAuth = BooleanValue("enable_helo_auth", true)
   @JvmField val enablePreloadEffect = BooleanValue("enable_preload_effect", false)
   @JvmField val lastPreloadEffectTime = LongValue("last_preload_effect_time", 0L)
   @JvmField val vePreloadEffectInterval = IntValue("ve_preload_effect_interval", 30)
   @JvmField val ugcPhotoEntryPicUrl = StringValue("ugc_photo_entry_pic_url", "")
   @JvmField val ugcVideoEntryPicUrl = StringValue("ugc_video_entry_pic_url", "")
   @JvmField val ugcEntryPicUrl = StringValue("ugc_entry_pic_url", "")
   @JvmField val enableHeloAot = BooleanValue("enable_helo_aot", false)
   @JvmField val heloLayerAbTestEnable = BooleanValue("helo_layer_ab_test_enable", true)
   @JvmField val heloTrendAbTestEnable = BooleanValue("helo_trend_ab_test_enable", false)
   @JvmField val heloTrendHasNumEnable = BooleanValue("helo_trend_has_num_enable", false)
   @JvmField val guideLastShowDayInterval = IntValue("guide_last_show_day_interval", 3)
   @JvmField val veLastPostDayInterval = IntValue("ve_last_post_day_interval", 3)
   @JvmField val veGuideDefaultClickRate = IntValue("ve_guide_default_click_rate", 100)
   @JvmField val useOldUgcGuide = BooleanValue("use_old_ugc_guide", true)
   @JvmField val veGuideLastShowTime = LongValue("ve_guide_last_show_time", 0L)
   @JvmField val veUgcLastPostTime = LongValue("ve_ugc_last_post_time", 0L)
   @JvmField val veNewGuideHasShowCount = IntValue("ve_new_guide_has_show_count", 1)
   @JvmField val veGuideHasClickCount = IntValue("ve_guide_has_click_count", 1)
   @JvmField val videoPreloadEnable = BooleanValue("video_preload_enable", false)
   @JvmField var keyGifWaitTimeout = LongValue("key_gif_wait_timeout", 40000L)
   @JvmField var enableChangeViewContext = BooleanValue("enable_change_view_context", false)
   /**
    * This and keyLanguageStyle start at -1 rather than 0, so a stored 0 stays distinguishable from
    * a value never written.
    */
   @JvmField val hasSelectEnglishOption = IntValue("has_select_english_option", -1)
   @JvmField var keyLanguageStyle = IntValue("key_language_style", -1)
   @JvmField val debugSelectCityList = StringValue("debug_select_city_list", "")
   @JvmField val isAvatarIconShowGif = BooleanValue("is_avatar_icon_show_gif", false)
   @JvmField val hasShowNPlanDialog = BooleanValue("has_show_n_plan_dialog", false)
   @JvmField val enableFeedRecommendReason = BooleanValue("enable_feed_recommend_reason", false)
   @JvmField var isPendantsPopViewShowing = BooleanValue("is_pendants_pop_view_showing", false)
   @JvmField val followButtonLeftIconStyle = IntValue("follow_button_left_icon_style", 0)
   @JvmField val activeResourceRetentionAllowed = BooleanValue("active_resource_retention_allowed", false)
   @JvmField val isDetailPageMediaAutoPause = BooleanValue("is_detail_page_media_auto_pause", true)
   @JvmField val discoverFpsConfig = BooleanValue("discover_fps_config", false)
   @JvmField val discoverPreloadConfig = BooleanValue("discover_preload_config", false)
   @JvmField val discoverLayoutPreInflate = BooleanValue("discover_layout_pre_inflate", false)
   @JvmField val topicCardPreInflate = BooleanValue("topic_card_pre_inflate", false)
   @JvmField val pbEnable = BooleanValue("pb_enable", false)
   /**
    * Both ObjectValue holders here are var, so either may be swapped for a holder with another key
    * or default while the store is in use.
    */
   @JvmField var ugZplanEntrance = ObjectValue("ug_zplan_entrance", ZplanEntranceConfig()) { object : TypeToken<ZplanEntranceConfig>() {} }
   @JvmField var findFriendsConfig = ObjectValue("find_friends_config", FindFriendsConfig()) { object : TypeToken<FindFriendsConfig>() {} }
   @JvmField val showProfileNewbieTaskCard = BooleanValue("show_profile_newbie_task_card", false)
   @JvmField val zodiacEditTextShow = BooleanValue("zodiac_edit_text_show", true)
   @JvmField val isRestrictedMode = BooleanValue("is_restricted_mode", false)
   @JvmField val digitalWellbeingShow = BooleanValue("digital_wellbeing_show", false)
   @JvmField val hasRequestRestrictedMode = BooleanValue("has_request_restricted_mode", false)
   @JvmField val needSyncRestrictMode = BooleanValue("need_sync_restrict_mode", false)
   /** The last restricted mode request failed (set by TeenModeService, never cleared). */
   @JvmField val restrictedModeRequestFailed = BooleanValue("restricted_mode_request_failed", false)
   /** A wellbeing passcode guards this account: logging out asks for it first. */
   @JvmField val digitalWellbeingPasswordEnabled = BooleanValue("digital_wellbeing_password_enabled", false)
   /**
    * The key reads enable_in_app_update, words in a different order from the field name; stored
    * data uses the key.
    */
   @JvmField val inAppUpdateEnabled = BooleanValue("enable_in_app_update", false)
   /**
    * The IUpdateInAppModel property is a getter returning this same holder, so reads and writes
    * through the interface and through inAppUpdateEnabled reach one key. Because it is a getter
    * and not a stored copy, declaration order does not matter for it.
    */
   override val enableInAppUpdate: BooleanValue get() = inAppUpdateEnabled
   /**
    * SafetyCenterConfig() ignores its isShow argument, so this default has isShow false and url
    * "".
    */
   @JvmField val safetyCenterShow = ObjectValue("safety_center_show", SafetyCenterConfig()) { object : TypeToken<SafetyCenterConfig>() {} }
   @JvmField val ugcIsShownWatermarkTip = BooleanValue("ugc_is_shown_watermark_tip", false)
   @JvmField val isTurnOnPeopleNearby = BooleanValue("is_turn_on_people_nearby", false)
   /**
    * adminEditAction and buzzTopicEntranceConfig both use AdminEditActionConfig under different
    * keys, each with its own default instance whose action list is null.
    */
   @JvmField val adminEditAction = ObjectValue("admin_edit_action", AdminEditActionConfig()) { object : TypeToken<AdminEditActionConfig>() {} }
   @JvmField val buzzTopicEntranceConfig = ObjectValue("buzz_topic_entrance_config", AdminEditActionConfig()) { object : TypeToken<AdminEditActionConfig>() {} }
   @JvmField val buzzAdminDeleteReason = ObjectValue("buzz_admin_delete_reason", AdminDeleteReasonConfig()) { object : TypeToken<AdminDeleteReasonConfig>() {} }
   /**
    * DailyDrawState holds counters, flags and times rather than switches, and its class is the
    * only nested type here with its own behavior, a test-mode toString.
    */
   @JvmField val dailyDrawState = ObjectValue("daily_draw_state", DailyDrawState()) { object : TypeToken<DailyDrawState>() {} }
   @JvmField val avatarPendantConfig = ObjectValue("avatar_pendant_config", AvatarPendantConfig()) { object : TypeToken<AvatarPendantConfig>() {} }
   @JvmField val pendantPopWindowLastShowtime = LongValue("pendant_pop_window_last_showtime", 0L)
   @JvmField val pendantPopWindowShowCount = IntValue("pendant_pop_window_show_count", 0)
   @JvmField val minigameJssdkVer = StringValue("minigame_jssdk_ver", "")
   @JvmField val miniAppConfig = ObjectValue("mini_app_config", MiniAppConfig()) { object : TypeToken<MiniAppConfig>() {} }
   @JvmField val clientTimeFix = ObjectValue("client_time_fix", ClientTimeFixConfig()) { object : TypeToken<ClientTimeFixConfig>() {} }
   @JvmField val diwaliConfig = ObjectValue("diwali_config", DiwaliConfig()) { object : TypeToken<DiwaliConfig>() {} }
   @JvmField val diwaliResourceLastUrl = StringValue("diwali_resource_last_url", "")
   @JvmField val diwaliFireworkLastShow = LongValue("diwali_firework_last_show", 0L)
   /**
    * Typed as Set<String> with a LinkedHashSet default; Gson also builds a LinkedHashSet for a
    * Set, so insertion order is kept either way and a repeated string collapses to one entry.
    */
   @JvmField val diwaliContactInvited = ObjectValue<Set<String>>("diwali_contact_invited", LinkedHashSet()) { object : TypeToken<Set<String>>() {} }
   @JvmField val topicCardBackground = BooleanValue("topic_card_background", false)
   @JvmField val lastTopicBackgroundGuidShowTime = LongValue("last_topic_background_guid_show_time", 0L)
   @JvmField val topicBackgroundTipForceShow = BooleanValue("topic_background_tip_force_show", false)
   @JvmField val realtimeUseractionUpload = ObjectValue("realtime_useraction_upload", RealtimeUserActionUploadConfig()) { object : TypeToken<RealtimeUserActionUploadConfig>() {} }
   @JvmField val adWebviewMonitorConfig = StringValue("ad_webview_monitor_config", "")
   @JvmField val articleWebviewMonitorConfig = StringValue("article_webview_monitor_config", "")
   @JvmField val browserSetting = StringValue("browser_setting", "")
   /**
    * The backup holder shares TopicVoteShareConfig with the previous key but is a separate stored
    * value with its own default.
    */
   @JvmField val buzzTopicVoteShare = ObjectValue("buzz_topic_vote_share", TopicVoteShareConfig()) { object : TypeToken<TopicVoteShareConfig>() {} }
   @JvmField val buzzTopicVoteShareBackup = ObjectValue("buzz_topic_vote_share_backup", TopicVoteShareConfig()) { object : TypeToken<TopicVoteShareConfig>() {} }
   @JvmField val levelupLanguageMulti = BooleanValue("levelup_language_multi", false)
   /**
    * Element type Long: Gson reads the JSON numbers as Long only because the TypeToken supplies
    * List<Long>; a raw List would yield Doubles.
    */
   @JvmField val selectSubLanguageUseridList = ObjectValue<List<Long>>("select_sub_language_userid_list", ArrayList()) { object : TypeToken<List<Long>>() {} }
   @JvmField val isShowSubLanguageCardWithoutLogin = BooleanValue("is_show_sub_language_card_without_login", false)
   /**
    * A concurrent map from string to a list of strings; the nested list type comes through the
    * TypeToken, so each value parses as a list of strings rather than untyped elements.
    */
   @JvmField val heloLayersPathConfig = ObjectValue<ConcurrentHashMap<String, List<String>>>("helo_layers_path_config", ConcurrentHashMap()) { object : TypeToken<ConcurrentHashMap<String, List<String>>>() {} }
   @JvmField val choosedPreloadMicroGames = StringValue("choosed_preload_micro_games", "")
   @JvmField val backupDnsConfig = ObjectValue("backup_dns_config", BackupDnsConfig()) { object : TypeToken<BackupDnsConfig>() {} }
   @JvmField val domainWhiteList = ObjectValue("domain_white_list", DomainWhiteListConfig()) { object : TypeToken<DomainWhiteListConfig>() {} }
   @JvmField val configurableH5TabConfig = ObjectValue("configurable_h5_tab_config", H5TabConfig()) { object : TypeToken<H5TabConfig>() {} }
   @JvmField val statusViewerState = ObjectValue("status_viewer_state", StatusViewerState()) { object : TypeToken<StatusViewerState>() {} }
   @JvmField val enableStatusViewer = BooleanValue("enable_status_viewer", false)
   /**
    * Int default 3, stored under its own key, apart from the status_viewer_state JSON above.
    */
   @JvmField val statusViewerAutoNarrow = IntValue("status_viewer_auto_narrow", 3)

   /**
    * Returns 0; onMigrate below has an empty body, so no version passed to it changes any value
    * stored by this object.
    */
   override fun getMigrationVersion(): Int {
      return 0
   }

   /**
    * The name this store gives PreferenceStore; it is a literal, so it is the same on every
    * launch.
    */
   override fun getPrefName(): String {
      return "buzz_model"
   }

   /**
    * Accepts any version and does nothing; stored values stay as they are whatever number arrives.
    */
   override fun onMigrate(version: Int) {
   }

   // The visibility flag always starts as false; only the url is taken from the arguments.
   class SafetyCenterConfig(isShow: Boolean = false, url: String = "") {
      /**
       * Gson fills is_show and url from JSON by reflection, so a parsed instance can still carry
       * true here.
       */
      @JvmField @SerializedName("is_show") var isShow: Boolean = false
      @JvmField @SerializedName("url") var url: String = url
   }

   // Fields always start from their defaults; the arguments are not applied.
   class CardPrefetchConfig(enable: Boolean = false, prefetchCount: Int = 2) {
      /**
       * The JSON member prefetch_count fills prefetchNum, a name shared with neither the key nor
       * the constructor parameter.
       */
      @JvmField @SerializedName("enable") val enable: Boolean = false
      @JvmField @SerializedName("prefetch_count") val prefetchNum: Int = 2
   }

   class UgcConfig(iconUrl: String = "", enableLanguageList: List<String> = ArrayList()) {
      /**
       * Unlike several classes here, UgcConfig copies its constructor arguments into its fields,
       * so UgcConfig(url, list) really carries them.
       */
      @JvmField @SerializedName("publish_icon_url") var iconUrl: String = iconUrl
      /**
       * The JSON member is named like a map but the field is a List<String>, so the stored value
       * must be a JSON array; an object there makes Gson fail with a syntax error.
       */
      @JvmField @SerializedName("publish_enable_language_map") var enableLanguageList: List<String> = enableLanguageList
   }

   /**
    * UpdateConfig has a no-argument constructor, so Gson runs these initializers first and JSON
    * members overwrite only what they name: {"enable": true} gives enable true, updateType 1, the
    * counts 0 and every string null. An explicit JSON null is written into a field as is.
    */
   class UpdateConfig {
      @JvmField @SerializedName("background_url") var backgroundUrl: String? = null
      @JvmField @SerializedName("cancel_btn_desc") var cancelBtnDesc: String? = null
      @JvmField @SerializedName("enable") var enable: Boolean = false
      /**
       * Null when the member is absent and an empty list for [], so the two cases differ.
       */
      @JvmField @SerializedName("force_update_version") var forceUpdateVersion: List<Int>? = null
      @JvmField @SerializedName("register_time") var registerTime: String? = null
      @JvmField @SerializedName("show_interval") var showInterval: Int = 0
      @JvmField @SerializedName("total_count") var totalCount: Int = 0
      @JvmField @SerializedName("update_btn_desc") var updateButtonDesc: String? = null
      @JvmField @SerializedName("update_desc") var updateDescription: String? = null
      @JvmField @SerializedName("update_title") var updateTitle: String? = null
      @JvmField @SerializedName("update_version_code") var versionCode: Int = 0
      @JvmField @SerializedName("update_type") var updateType: Int = 1
   }

   class ShowIntervalConfig {
      @JvmField @SerializedName("after_page_interval") var afterPageInterval: Int? = null
      @JvmField @SerializedName("after_show_interval") var afterShowInterval: Int? = null
      @JvmField @SerializedName("total_show_count") var totalShowCount: Int? = null
   }

   /**
    * Mixes nullable members, which read null when absent, with clickActionType and openUrl, which
    * keep 0 and ""; an explicit JSON null still reaches openUrl, because Gson sets fields by
    * reflection without Kotlin's null checks.
    */
   class LuckyDrawConfig {
      @JvmField @SerializedName("click_action_type") var clickActionType: Int = 0
      @JvmField @SerializedName("lucky_draw_banner_pic_url") var luckyDrawBannerPicUrl: String? = null
      @JvmField @SerializedName("lucky_draw_count") var luckyDrawCount: Int? = null
      @JvmField @SerializedName("lucky_draw_fragment_type") var luckyDrawFragmentType: Int? = null
      @JvmField @SerializedName("lucky_draw_open") var luckyDrawOpen: Boolean? = null
      @JvmField @SerializedName("lucky_draw_prize_name") var luckyDrawPrizeName: String? = null
      @JvmField @SerializedName("lucky_draw_prize_type") var luckyDrawPrizeType: Int? = null
      @JvmField @SerializedName("lucky_draw_share_string") var luckyDrawShareString: String? = null
      @JvmField @SerializedName("open_url") var openUrl: String = ""
   }

   class TopicTipConfig {
      /**
       * JSON must_show fills isMustShow; the is prefix exists only on the Kotlin side.
       */
      @JvmField @SerializedName("must_show") var isMustShow: Boolean = false
      @JvmField @SerializedName("is_open") var isOpen: Boolean = false
      /**
       * showAfter stays 3 when show_after_count is absent.
       */
      @JvmField @SerializedName("show_after_count") var showAfter: Int = 3
   }

   class CricketChatConfig {
      @JvmField @SerializedName("cricket_chat_pool_count") var cricketChatPoolCount: Int? = null
      @JvmField @SerializedName("cricket_chat_request_count") var cricketChatRequestCount: Int? = null
      @JvmField @SerializedName("cricket_chat_show_count") var cricketChatShowCount: Int? = null
      @JvmField @SerializedName("cricket_chat_show_interval") var cricketChatShowInterval: Long? = null
      @JvmField @SerializedName("cricket_detail_updateinterval") var cricketDetailUpdateInterval: Long? = null
      @JvmField @SerializedName("cricket_main_topicid") var cricketMainTopicId: String? = null
      /**
       * Boolean? defaulting to true: an absent member keeps true, false turns it off, and an
       * explicit null leaves null, so readers see three states.
       */
      @JvmField @SerializedName("enable_cricket") var enableCricket: Boolean? = true
   }

   class OneKeyFollowAlertConfig {
      /**
       * defaultCheck starts null while the three Int? members start at 0, so only defaultCheck can
       * report that nothing was sent.
       */
      @JvmField @SerializedName("default_check") var defaultCheck: Boolean? = null
      @JvmField @SerializedName("after_day_count") var afterDayCount: Int? = 0
      @JvmField @SerializedName("after_launch") var afterLaunch: Int? = 0
      @JvmField @SerializedName("max_count") var maxShowCount: Int? = 0
   }

   class LocationPermissionConfig {
      @JvmField @SerializedName("enable_request_launch") var enableRequestLaunch: Boolean = false
      @JvmField @SerializedName("enable_request_ugc") var enableRequestUgc: Boolean = false
      /**
       * The day counts default to 5 for launch and 3 for nearby and UGC, with explain_after_time
       * also 3; each default applies only when its member is absent from the JSON.
       */
      @JvmField @SerializedName("days_when_launch") var daysWhenLaunch: Int = 5
      @JvmField @SerializedName("days_when_nearby") var daysWhenNearby: Int = 3
      @JvmField @SerializedName("explain_after_time") var explainAfterTime: Int = 3
      @JvmField @SerializedName("days_when_ugc") var daysWhenUgc: Int = 3
   }

   class MainTitleIconConfig {
      @JvmField @SerializedName("show_icon") var showIcon: Boolean? = true
   }

   class LuckyDrawShowConfig {
      @JvmField @SerializedName("how_many_to_show") var count: Int? = 1
      /**
       * JSON how_lang_to_show fills hours, defaulting to 12; Gson matches member names exactly, so
       * the annotation's spelling must stay as it is.
       */
      @JvmField @SerializedName("how_lang_to_show") var hours: Int? = 12
      @JvmField @SerializedName("is_new_user") var isNewUser: Boolean? = true
   }

   class CommentRepostConfig {
      /**
       * The field is spelled commentWithRepsot while the JSON member is comment_with_repost; Gson
       * looks only at the annotation, so the field name may change freely but the annotation
       * string may not.
       */
      @JvmField @SerializedName("comment_with_repost") var commentWithRepsot: Int? = null
      @JvmField @SerializedName("repost_with_comment") var repostWithComment: Int? = null
   }

   class DialogTriggerConfig {
      /**
       * Map keys are Int: Gson turns the string names of the JSON object into Int through the
       * declared key type, so {"2": 3600} gives 2 mapped to 3600L.
       */
      @JvmField @SerializedName("interval_map") var showIntervalMap: Map<Int, Long>? = null
      @JvmField @SerializedName("trigger_count_map") var triggerCountMap: Map<Int, Int>? = null
   }

   class ApkDownloadConfig {
      @JvmField @SerializedName("enable") var enable: Boolean? = false
      @JvmField @SerializedName("remove_apk") var removeApk: Boolean? = false
   }

   class BadgeConfig {
      @JvmField @SerializedName("badge_version") var badgeVersion: Int? = null
   }

   class GlideConfig {
      /**
       * GlideConfig members default off except request deduplication and the drawable-leak member,
       * which start true.
       */
      @JvmField @SerializedName("key_byteglide_datafetcher_enable") var buzzByteGlideDataFetcherEnable: Boolean = false
      @JvmField @SerializedName("key_byteglide_datafetcher_okhttp_enable") var buzzByteGlideDataFetcherOKHttpEnable: Boolean = false
      @JvmField @SerializedName("key_preload_original_image_threshold") var buzzPreloadOriginalImageThreshold: Int = 0
      @JvmField @SerializedName("key_request_clear_on_detach") var buzzRequestClearOnDetach: Boolean = false
      @JvmField @SerializedName("key_request_deduplication_enable") var buzzRequestDeduplicationEnable: Boolean = true
      @JvmField @SerializedName("key_fix_drawable_leak_enabled") var isFixDrawableLeakEnabled: Boolean = true
   }

   class ImConfig {
      @JvmField @SerializedName("image_url_prefix") var imageUrlPrefix: String = "http://p16.cdn.example"
      @JvmField @SerializedName("im_conversation_invite_after_launch") var imConversationInviteAfterLaunch: Int = 1
      /**
       * 86400 seconds is 24 × 3600, one day, taking the unit from the field name.
       */
      @JvmField @SerializedName("stranger_tip_intervals") var strangerTipIntervalSeconds: Long = 86400L
      @JvmField @SerializedName("stranger_tip_max_member") var strangerTipMaxMember: Int = 20
      @JvmField @SerializedName("im_invite_img_url") var imInviteImgUrl: String = "http://p0.static.example/origin/f05d05b06753801104a3"
      @JvmField @SerializedName("im_encrypt_img_v2") var imEncryptImgType: Int = 1
      @JvmField @SerializedName("conversation_max_count") var maxConversationCount: Int = 10000
      @JvmField @SerializedName("use_server_timestamp") var useServerTimeStamp: Int = 1
      @JvmField @SerializedName("ws_max_retry") var wsMaxRetry: Int = 3
      /**
       * JSON ws_max_retry_interval fills wxRetryInterval; the field spelling does not matter to
       * Gson, only the annotation does.
       */
      @JvmField @SerializedName("ws_max_retry_interval") var wxRetryInterval: Int = 500
      @JvmField @SerializedName("im_cut_smart_img") var imCutSmartImg: String = "~tplv-helo-cs:%w:%h"
   }

   class SwitchAccountConfig {
      @JvmField @SerializedName("max_account_count") var maxAccountCount: Int = 10
      /**
       * enableSwitch is an Int defaulting to 1, so the JSON must send a number; a JSON true or
       * false here fails to parse.
       */
      @JvmField @SerializedName("enable_switch") var enableSwitch: Int = 1
   }

   class TokenSdkConfig {
      @JvmField @SerializedName("sdk_enable") var sdkEnable: Boolean = true
      @JvmField @SerializedName("logout_enable") var logoutEnable: Boolean = true
      @JvmField @SerializedName("dialog_enable") var dialogEnable: Boolean = true
   }

   class TopicTabConfig {
      @JvmField @SerializedName("show_hot_words") var show_hot_words: Boolean? = false
      @JvmField @SerializedName("show_hot_trends") var show_hot_trends: Boolean? = false
      /**
       * hot_words_count fills hot_words_show_count, defaulting to 5; the change interval defaults
       * to 10.
       */
      @JvmField @SerializedName("hot_words_count") var hot_words_show_count: Int? = 5
      @JvmField @SerializedName("hot_words_change_interval") var hot_words_change_interval: Int? = 10
   }

   class TopicTabBannerConfig {
      @JvmField @SerializedName("topic_square_banner_url") var bannerUrl: String? = null
      @JvmField @SerializedName("hot_words_details_banner_url") var detailsBannerUrl: String? = null
      @JvmField @SerializedName("show_banner") var showBanner: Boolean? = false
   }

   class UgDialogDetailsConfig {
      @JvmField @SerializedName("interval_duration") var intervalTime: Int = 0
      @JvmField @SerializedName("invite_content_text") var inviteContent: String? = null
      @JvmField @SerializedName("invite_btn_text") var inviteText: String? = null
      @JvmField @SerializedName("invite_title_text") var inviteTitle: String? = null
      @JvmField @SerializedName("limit_start_count") var limitCount: Int = 0
      /**
       * style is an Int? starting at -1, so absent, explicit null and any real style value are
       * three separate cases.
       */
      @JvmField @SerializedName("style") var style: Int? = -1
   }

   class VideoDownloaderConfig {
      @JvmField @SerializedName("enable_video_downloader") var enableVideoDownloader: Boolean = true
      @JvmField @SerializedName("chunk_count") var chunkCount: Int = 1
      @JvmField @SerializedName("retry_count") var retryCount: Int = 5
   }

   class VisitRefererConfig {
      @JvmField @SerializedName("visit_referer_text") var visitRefererText: String? = null
      @JvmField @SerializedName("visit_referer_enable") var visitRefererEnable: Boolean? = false
   }

   class InviterDialogConfig {
      @JvmField @SerializedName("enable_inviter_dialog") var enableInviterDialog: Boolean? = false
      @JvmField @SerializedName("after_time") var afterTime: Long? = 0L
   }

   class DoubleClickDigConfig {
      @JvmField @SerializedName("enable_double_click") var enableDoubleClick: Boolean = false
      @JvmField @SerializedName("should_use_heart") var shouldUseHeart: Boolean = false
   }

   class EnterExitConfig {
      /**
       * Long defaults 10000L and 2L; a JSON integer beyond Int range still fits these fields.
       */
      @JvmField @SerializedName("category_stay_time") var categoryStayTime: Long = 10000L
      @JvmField @SerializedName("follow_count_limit") var followCountLimit: Long = 2L
      @JvmField @SerializedName("enable_enter_follow") var enableEnterFollow: Boolean? = false
      @JvmField @SerializedName("enable_enter_nearby") var enableEnterNearby: Boolean? = false
   }

   class ShareDialogTitleConfig {
      @JvmField @SerializedName("invite_friend_text") var inviteText: String? = null
      @JvmField @SerializedName("invite_friend_enable") var inviteFriendsEnable: Boolean? = false
   }

   class VideoCardImprConfig {
      /**
       * These members use camelCase JSON names, minValidDuration and minViewablityDuration,
       * spelled exactly as written, unlike the snake_case names elsewhere.
       */
      @JvmField @SerializedName("percent") var percent: Float? = 0.0f
      @JvmField @SerializedName("minValidDuration") var minValidDuration: Long? = 0L
      @JvmField @SerializedName("minViewablityDuration") var minViewablityDuration: Long? = 0L
   }

   class CricketDialogConfig {
      @JvmField @SerializedName("interval") var interval: Int? = 0
      @JvmField @SerializedName("total_count") var totalCount: Int? = 0
      @JvmField @SerializedName("enable") var enable: Boolean? = false
   }

   class CricketShareConfig {
      @JvmField @SerializedName("cricket_share_main_page") var shareMainPageLink: String = ""
      @JvmField @SerializedName("cricket_share_match_detail") var shareMatchDetail: String = ""
      @JvmField @SerializedName("cricket_share_team") var shareTeam: String = ""
   }

   class SearchConfig {
      @JvmField @SerializedName("enable_h5") var enableH5: Boolean? = false
      @JvmField @SerializedName("enable_native_image") var enableNativeImage: Boolean? = false
      @JvmField @SerializedName("enable_preload") var enablePreload: Boolean? = false
      @JvmField @SerializedName("online_url") var onlineUrl: String = "https://h5.example/h5/feoffline/feed/static/html/search/index.html"
      @JvmField @SerializedName("unique_player") var uniquePlayer: Boolean? = false
      @JvmField @SerializedName("video_preload") var videoPreload: Boolean? = false
   }

   class ImpressionCountConfig {
      /**
       * count and version both start at 0, so a fresh ImpressionCountConfig reads as nothing
       * counted for version 0.
       */
      @JvmField @SerializedName("count") var count: Int = 0
      @JvmField @SerializedName("version") var version: Int = 0
   }

   class ActionBarStyleConfig {
      @JvmField var enabled: Boolean = false
      @JvmField var categoryNames: Map<String, String>? = null
      @JvmField var topicNames: Map<String, String>? = null
      /**
       * JSON categoryStyle maps a string to a list of strings, parsed as a HashMap because of the
       * declared type.
       */
      @JvmField @SerializedName("categoryStyle") var categoryStyle: HashMap<String, List<String>>? = null
      @JvmField @SerializedName("topicStyle") var topicStyle: HashMap<String, List<String>>? = null
      /** categoryStyle inverted (category -> style) by the feed page, kept until shouldParser is set. */
      @Transient @JvmField var categoryStyle2: MutableMap<String, String>? = null
      @Transient @JvmField var shouldParser: Boolean = false
   }

   class MultiImageShareStrategy {
      @JvmField @SerializedName("enable_cover_watermark") var enableCoverWaterMark: Boolean = false
      @JvmField @SerializedName("image_style") var imageStyle: Int = 0
      @JvmField @SerializedName("share_with_image") var shareWithImage: Boolean = false

      companion object
   }

   class WaterMarkStrategy {
      @JvmField @SerializedName("enable_header_and_footer") var enableHeaderAndFooter: Boolean = true
      /**
       * The alpha is a Float defaulting to 1.0f; the three watermark switches default on.
       */
      @JvmField @SerializedName("cover_watermark_alpha") var coverWatermarkAlpha: Float = 1.0f
      @JvmField @SerializedName("cricket_enable_water_mark") var cricketEnableWatermark: Boolean = true
      @JvmField @SerializedName("ugc_challenge_enable_water_mark") var ugcChallengeEnableWatermark: Boolean = true
   }

   class SingleImageShareStrategy {
      @JvmField @SerializedName("enable_cover_watermark") var enableCoverWaterMark: Boolean = false
      @JvmField @SerializedName("image_style") var imageStyle: Int = 0

      companion object
   }

   class ShareTextTemplateConfig {
      @JvmField @SerializedName("ugc_challenge_share_text_map") var ugcChallengeShareText: Map<String, String>? = null
      @JvmField @SerializedName("article_share_new_text_template") var articleShareTextNewTemplate: String = ""
      @JvmField @SerializedName("ad_share_text_template") var adShareTextTemplate: String = ""
      @JvmField @SerializedName("default_share_text_template") var defaultShareTextTemplate: String = ""
   }

   class ShareTestConfig {
      @JvmField @SerializedName("enable_refactor_share") var enableRefactorShare: Boolean = false
      @JvmField @SerializedName("enable_save_image_to_private_storage") var enableSaveToUserPrivateStorage: Boolean = false
      @JvmField @SerializedName("enable_use_share_download_url") var enableShareVideoDownloadUrl: Boolean = false
      /**
       * Long default 60000L for loading_timeout_time.
       */
      @JvmField @SerializedName("loading_timeout_time") var timeOutTime: Long = 60000L
   }

   class ZplanEntranceConfig {
      /**
       * JSON show_category fills show.
       */
      @JvmField @SerializedName("show_category") var show: Boolean = false
      @JvmField @SerializedName("url") var url: String? = null
   }

   class MultiShareStrategy {
      @JvmField @SerializedName("multi_image_share_with_image") var multiImageShareWithImage: Boolean = false
      @JvmField @SerializedName("multi_image_style") var multiImageStyle: Int = 0
      @JvmField @SerializedName("share_text_context") var shareTextContent: String? = null
      /**
       * JSON share_group fills shareType, a nullable List<Int> that stays null when absent.
       */
      @JvmField @SerializedName("share_group") var shareType: List<Int>? = null
      @JvmField @SerializedName("skip_preview") var skipPreview: Boolean = false
      @JvmField @SerializedName("w_plan_skip_preview") var wPlanSkipPreview: Boolean = false
      @JvmField @SerializedName("w_plan_skip_video_choose_dialog") var wPlanSkipVideoChooseDialog: Boolean = false
      @JvmField @SerializedName("wifi_restrict") var wifiRestrict: Boolean = false
      /**
       * Both start at -1, but minShareTimes is a plain Int while shareStrategy is an Int?, so only
       * shareStrategy's type admits a null.
       */
      @JvmField @SerializedName("min_share_times") var minShareTimes: Int = -1
      @JvmField @SerializedName("share_strategy") var shareStrategy: Int? = -1
      @JvmField @SerializedName("skip_video_choose_dialog") var skipVideoChooseDialog: Boolean = true
      /**
       * Both interval lists default to emptyList(), so an absent member gives an empty list rather
       * than null.
       */
      @JvmField @SerializedName("share_interval") var apkShareInterval: List<Int> = emptyList()
      @JvmField @SerializedName("apk_interval_of_wplan_total_times") var apkShareIntervalOfWPlanTotalTimes: List<Int> = emptyList()

      companion object
   }

   class AppLoginConfig {
      @JvmField @SerializedName("auto_get_phone_fail_count") var autoGetPhoneFailCount: Int = 0
      @JvmField @SerializedName("enable_auto_get_phone") var enableAutoGetPhone: Boolean = false
      @JvmField @SerializedName("enable_i16_domain") var enableI16Domain: Boolean = false
      /**
       * Send-code retry is the only member of AppLoginConfig that starts true.
       */
      @JvmField @SerializedName("send_code_retry_enable") var enableSendCodeRetry: Boolean = true
   }

   class NotificationPreLoadConfig {
      @JvmField @SerializedName("enable") var enable: Boolean = false
      @JvmField @SerializedName("request_future_interval_hour") var requestFutureIntervalHour: Int? = 0
      @JvmField @SerializedName("request_live_card_interval_second") var requestLiveCardIntervalSecond: Int? = 0
      @JvmField @SerializedName("notification_show_pre_hour") var notificationShowPreHour: Int? = 0
      @JvmField @SerializedName("notification_dismiss_hour") var notificationDismissHour: Int? = 0
   }

   // Fields always start as null; the arguments are not applied.
   class AlarmConfig(
      token: String? = null,
      chatId: String? = null,
      alarmUrl: String? = null,
      alarmEnable: Int? = null,
      alarmIntervalInS: Int? = null
   ) {
      /**
       * val only stops Kotlin code from reassigning; Gson still fills these final fields by
       * reflection when it parses stored JSON.
       */
      @JvmField @SerializedName("token") val token: String? = null
      @JvmField @SerializedName("chat_id") val chatID: String? = null
      @JvmField @SerializedName("alarm_url") val alarmUrl: String? = null
      @JvmField @SerializedName("alarm_enable") val alarmEnable: Int? = null
      /**
       * alarm_interval_in_s fills alarmIntervalInS, nullable like the rest, so absent and zero
       * stay different.
       */
      @JvmField @SerializedName("alarm_interval_in_s") val alarmIntervalInS: Int? = null
   }

   // Fields always start from their defaults; the arguments are not applied.
   class BdLocationConfig(
      uploadData: Boolean = false,
      uploadGps: Boolean = false,
      uploadWifi: Boolean = false,
      uploadPoi: Boolean = false,
      uploadBaseSite: Boolean = false,
      uploadPoiNum: Int = 0,
      maxCacheTime: Long = 600000L,
      locationTimeout: Long = 15000L,
      reportAtStart: Boolean = false,
      reportInterval: Long = 60000L
   ) {
      @JvmField @SerializedName("upload_data") val uploadData: Boolean = false
      @JvmField @SerializedName("upload_gps") val uploadGps: Boolean = false
      /**
       * The JSON member is upload_wify, as spelled in the annotation; renaming the Kotlin field is
       * harmless, while changing this string stops existing JSON from filling it.
       */
      @JvmField @SerializedName("upload_wify") val uploadWIFI: Boolean = false
      @JvmField @SerializedName("upload_poi") val uploadPOI: Boolean = false
      /**
       * upload_bs fills uploadBaseSite.
       */
      @JvmField @SerializedName("upload_bs") val uploadBaseSite: Boolean = false
      @JvmField @SerializedName("upload_poi_num") val uploadPoiNum: Int = 0
      /**
       * Long defaults: max cache time 600000L, location timeout 15000L, and the report interval
       * below 60000L.
       */
      @JvmField @SerializedName("max_cache_time") val maxCacheTime: Long = 600000L
      @JvmField @SerializedName("location_timeout") val locationTimeout: Long = 15000L
      @JvmField @SerializedName("report_at_start") val reportAtStart: Boolean = false
      @JvmField @SerializedName("report_interval") val reportInterval: Long = 60000L
   }

   // The action list always starts as null; the argument is not applied.
   class AdminEditActionConfig(actions: List<Any>? = null) {
      /**
       * Elements are typed Any, so Gson picks its own types: objects become LinkedTreeMap, strings
       * stay strings, and every number becomes a Double, so [{"id": 1}] yields a list holding one
       * map with id 1.0.
       */
      @JvmField @SerializedName("action") val actions: List<Any>? = null
   }

   class SearchHistoryConfig {
      /**
       * Both line counts are nullable with null defaults, so an absent member stays null rather
       * than becoming 0.
       */
      @JvmField @SerializedName("search_history_collapse_line") var collapseLineCount: Int? = null
      @JvmField @SerializedName("search_history_expand_line") var expandLineCount: Int? = null
   }

   class AdminDeleteReasonConfig {
      /**
       * List<Any> like AdminEditActionConfig, with the same Gson typing: numbers arrive as Double
       * and objects as maps.
       */
      @JvmField @SerializedName("delete_reason") var reasons: List<Any>? = null
   }

   class NPlanConfig {
      /**
       * Both vals default to -1 and, being final fields, change only when Gson sets them from
       * JSON.
       */
      @JvmField @SerializedName("min_app_launch_times") val minAppLaunchTimes: Int = -1
      @JvmField @SerializedName("reset_days") val resetDays: Int = -1

      companion object
   }

   class ContactFriendsGuideDialogConfig

   class WhatsAppStatusOptimizeOption {
      @JvmField @SerializedName("enable_optimize") var enableOptimize: Boolean = false
      @JvmField @SerializedName("enable_request_system_alert_permission") var enableRequestSystemAlertPermission: Boolean = false
      @JvmField @SerializedName("min_launch_times") var minLaunchTimes: Int = 0
      @JvmField @SerializedName("show_duration") var showDuration: Int = 0
      /**
       * resetDays defaults to -1 while the other numbers start at 0.
       */
      @JvmField @SerializedName("reset_days") var resetDays: Int = -1
   }

   // Fields always start as false; the arguments are not applied.
   class FindFriendsConfig(isShowRecommendTab: Boolean = false, isInviteModuleShowRecommend: Boolean = false) {
      /**
       * Gson sets these vals from is_show_recommend_tab and is_invite_module_show_recommend, so
       * only parsed instances can carry true.
       */
      @JvmField @SerializedName("is_show_recommend_tab") val isShowRecommendTab: Boolean = false
      @JvmField @SerializedName("is_invite_module_show_recommend") val isInviteModuleShowRecommend: Boolean = false
   }

   class DailyDrawConfig {
      @JvmField @SerializedName("share_type") var shareType: Int = 0
      @JvmField @SerializedName("skip_preview") var skipPreview: Boolean = false
      @JvmField @SerializedName("rules_link") var rulesLink: String = ""
      @JvmField @SerializedName("post_history_link") var postHistoryLink: String = ""
      @JvmField @SerializedName("with_draw_history_link") var withDrawHistoryLink: String = ""
      @JvmField @SerializedName("prize_link") var prizeLink: String = ""
      /**
       * The JSON member is prize_pool_Id with a capital I; Gson matches names case-sensitively, so
       * a member named prize_pool_id would leave prizePoolId at -1.
       */
      @JvmField @SerializedName("prize_pool_Id") var prizePoolId: Int = -1
      @JvmField @SerializedName("share_text") var shareText: String = ""
      @JvmField @SerializedName("share_image_url") var shareImageUrl: String = ""
      @JvmField @SerializedName("resource_url") var resourceUrl: String = ""
      /**
       * withApk is the only member of DailyDrawConfig that starts true.
       */
      @JvmField @SerializedName("with_apk") var withApk: Boolean = true

      companion object
   }

   class DailyDrawState {
      @JvmField @SerializedName("continuous_draw_days") var continuousDrawDays: Int = 0
      @JvmField @SerializedName("daily_draw_prize_image_url") var dailyDrawPrizeImagePath: String? = null
      @JvmField @SerializedName("daily_draw_prize_remote_image_url") var dailyDrawPrizeRemoteImageUrl: String? = null
      @JvmField @SerializedName("daily_draw_resource_loaded") var dailyDrawResourceLoaded: Boolean = false
      @JvmField @SerializedName("daily_draw_attend_today") var dailyDrawToday: Boolean = false
      @JvmField @SerializedName("pre_apk_share_time") var preApkShareTime: Long = 0L
      /**
       * JSON daily_draw_today_time fills preDrawTime, and winner_record below fills drawResult;
       * field and member names differ in several places in this class.
       */
      @JvmField @SerializedName("daily_draw_today_time") var preDrawTime: Long = 0L
      @JvmField @SerializedName("share_apk_today") var shareApkToday: Boolean = false
      @JvmField @SerializedName("share_image_local_path") var shareImageLocalPath: String? = null
      @JvmField @SerializedName("winner_record") var drawResult: String = ""

      // Only describes the state in test mode.
      override fun toString(): String {
         // In test mode a fresh SimpleDateFormat is built on each call, so no instance of that
         // non-thread-safe class is shared, and both times are formatted in the device's default
         // time zone: a never-set preDrawTime of 0 prints 1970-01-01 00:00:00 when that zone is
         // UTC.
         if (AppConfig.isTestMode) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Lines are joined with \n, listing dailyDrawToday, preDrawTime, preApkShareTime,
            // continuousDrawDays, shareApkToday and drawResult, and ending with a trailing
            // newline; shareImageLocalPath and the prize image fields are left out.
            return "dailyDrawToday:" + dailyDrawToday + "\npreDrawTime:" + format.format(Date(preDrawTime)) +
                  "\npreApkShareTime:" + format.format(Date(preApkShareTime)) + "\ncontinuousDrawDays:" +
                  continuousDrawDays + "\nshareApkToday:" + shareApkToday + "\ndrawResult:" + drawResult + "\n"
         }
         return ""
      }
   }

   class LoginGsmaConfig {
      @JvmField @SerializedName("login_gsma_enable") var loginGSMAEnable: Boolean = false
      @JvmField @SerializedName("gsma_support_wifi") var gsmaSupportWifi: Boolean = true
      /**
       * An IntArray defaulting to 1, 2 and 4; a JSON array here replaces the whole array rather
       * than merging with it.
       */
      @JvmField @SerializedName("support_operator") var supportOperator: IntArray = intArrayOf(1, 2, 4)
      /**
       * Two Long timeouts, 10000L here and 3000L for discovery.
       */
      @JvmField @SerializedName("gsma_time_out_duration") var timeOut: Long = 10000L
      @JvmField @SerializedName("discovery_time_out_duration") var discoveryTimeOut: Long = 3000L
   }

   class AvatarPendantConfig {
      @JvmField @SerializedName("allow_others_pendant_entrance") var allowOthersPendantEntrance: Boolean = false
      @JvmField @SerializedName("pendant_pop_window_duration") var pendantPopWindowDuration: Long = 0L
      @JvmField @SerializedName("pendant_pop_window_interval_day") var pendantPopWindowIntervalDay: Long = 0L
      @JvmField @SerializedName("show_pendant_banner_entrance") var showPendantEntrance: Boolean = false
      @JvmField @SerializedName("show_pendant_pop_window") var showPendantPopWindow: Boolean = false
      @JvmField @SerializedName("pendant_entrance_link") var pendantEntranceLink: String = ""
      /**
       * Int.MAX_VALUE as the default cap, so a show count checked against it has no practical
       * limit until the JSON sends one.
       */
      @JvmField @SerializedName("pendant_pop_window_max_show_count") var pendantPopWindowMaxShowCount: Int = Int.MAX_VALUE
   }

   class MiniAppConfig {
      @JvmField @SerializedName("manual_black_list") var manualBlackList: ArrayList<String>? = null
      /**
       * These three are vals of type Boolean?: an absent member keeps the default shown, and an
       * explicit null leaves null.
       */
      @JvmField @SerializedName("enable_manual") val enableManualDownload: Boolean? = true
      @JvmField @SerializedName("enable_minigame") val enableMiniGame: Boolean? = true
      @JvmField @SerializedName("enable_new_minigame_card_feature") val enableNewMinigameCardFeature: Boolean? = false
   }

   class ClientTimeFixConfig {
      @JvmField @SerializedName("enable_client_time_fix") var enableClientTimeFix: Boolean = false
      /**
       * A val defaulting to true beside a var defaulting to false; Gson sets both when their
       * members are present.
       */
      @JvmField @SerializedName("enable_time_fix_ignore") val enableTimeFixIgnore: Boolean = true
   }

   class DiwaliConfig {
      @JvmField @SerializedName("diwali_fireworks_always_show") var diwaliFireworksAlwaysShow: Boolean = false
      @JvmField @SerializedName("diwali_fireworks_entrance_url") var diwaliFireworksEntranceUrl: String? = null
      @JvmField @SerializedName("diwali_lottie_resource_url") var diwaliLottieUrl: String? = null
      /**
       * List<Any>, so Gson decides the element types; numbers in the window arrive as Double.
       */
      @JvmField @SerializedName("diwali_time_window") var diwaliTimeWindow: List<Any>? = null
   }

   class FollowRecommendConfig {
      @JvmField @SerializedName("show_recmd") var showRecmd: Boolean = false
      /**
       * A val list defaulting to emptyList(); Gson replaces it with an ArrayList when
       * show_categories is present.
       */
      @JvmField @SerializedName("show_categories") val showCategories: List<String> = emptyList()
   }

   class RealtimeUserActionUploadConfig {
      @JvmField @SerializedName("enable_upload") var enableUploadUserAction: Boolean = false
      /**
       * Both code maps are vals holding fresh HashMaps; when a member is present Gson replaces the
       * whole map instead of adding entries to it.
       */
      @JvmField @SerializedName("click_event") val clickEventCode: HashMap<String, String> = HashMap()
      @JvmField @SerializedName("interact_event") val interactEventCode: HashMap<String, String> = HashMap()
   }

   /**
    * Extends BuzzShareBase, so Gson also reads and writes that base class's fields alongside the
    * members declared here.
    */
   class TopicVoteShareConfig : BuzzShareBase() {
      @JvmField @SerializedName("share_img_url") var shareImageUrl: String? = null
      @JvmField @SerializedName("share_schema") var shareSchema: String? = null
      @JvmField @SerializedName("share_text") var shareText: String? = null
      /**
       * shareLink is non-null with an "" default, unlike the three nullable members above it.
       */
      @JvmField @SerializedName("share_link") var shareLink: String = ""
      @JvmField var onShareResult: (Boolean) -> Unit = {}
   }

   class BackupDnsConfig {
      /**
       * Both backup DNS switches default off.
       */
      @JvmField @SerializedName("enable_api") var enableApi: Boolean = false
      @JvmField @SerializedName("enable_image") var enableImage: Boolean = false
   }

   class DomainWhiteListConfig {
      /**
       * The whitelist switch defaults on while the list itself defaults empty.
       */
      @JvmField @SerializedName("enable_white_list") var enableWhiteList: Boolean = true
      @JvmField @SerializedName("white_list") var whiteList: ArrayList<String> = ArrayList()
   }

   class H5TabConfig {
      @JvmField @SerializedName("is_show_h5_tab") var isShowH5Tab: Boolean = false
      /**
       * JSON channel_url fills url, and channel_title fills channelTitle.
       */
      @JvmField @SerializedName("channel_url") var url: String = ""
      @JvmField @SerializedName("channel_title") var channelTitle: String = ""
   }

   class StatusViewerState {
      /**
       * The two expansion flags default true and the user-allow flag false; user_no_action_times
       * fills userNoActionTime, counting from 0, and is_status_viewer_expand fills
       * isStatusViewerSpread.
       */
      @JvmField @SerializedName("is_user_allow_status") var isUserAllow: Boolean = false
      @JvmField @SerializedName("user_no_action_times") var userNoActionTime: Int = 0
      @JvmField @SerializedName("is_status_viewer_expand") var isStatusViewerSpread: Boolean = true
      @JvmField @SerializedName("unauth_status_viewer_expand") var isUnAuthStatusViewerSpread: Boolean = true
   }
}
