/*
 * Declares a preferences-backed store of display and feature settings, where each field is a typed
 * property object bound to a string key and a default value. One shared instance is created when
 * the class loads, and every field initializer runs as part of building it.
 * DisplaySettingsBulkAction fills many of these properties from AppSettings in a single bulk edit.
 * Other fields are never touched by that copy and keep only locally stored state. Object-valued
 * properties also carry a Gson TypeToken, so a stored value can be read back as its full generic
 * type.
 */
package com.ss.android.application.app.display;

import app.buzz.share.lite.R;
import com.google.gson.reflect.TypeToken;
import com.ss.android.application.app.core.AppSettings;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.article.report.ReportItem;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.List;

public final class DisplaySettings extends PreferenceStore {
  /**
   * Built during class initialization, so the resource lookup in reportCopyRightText's default
   * runs at that moment too.
   */
  public static DisplaySettings instance = new DisplaySettings();
  public BooleanProperty waterfallShowViewCount =
      new BooleanProperty("water_fall_show_view_count", true);
  public IntProperty streamTitleLinesStrategy = new IntProperty(
      "stream_title_lines_strategy", 0);
  /**
   * A boolean-like flag kept as a string with the default "false". The bulk action copies the app
   * setting into it unchanged.
   */
  public StringProperty showCategoryScrollAnimation = new StringProperty(
      "show_category_scroll_animation", "false");
  public BooleanProperty showTitleBarRecordVideo = new BooleanProperty(
      "show_title_bar_record_video", false);
  public BooleanProperty feedVideoShareIcon = new BooleanProperty(
      "feed_video_share_icon", false);
  public BooleanProperty feedVideoShareIconSecondary = new BooleanProperty(
      "feed_video_share_icon", false);
  public BooleanProperty fullscreenVideoShareIcon = new BooleanProperty(
      "fullscreen_video_share_icon", false);
  public IntProperty shareIconStyle450 = new IntProperty(
      "share_icon_style_450", 0);
  public BooleanProperty showMeTabRecordVideo = new BooleanProperty(
      "show_me_tab_record_video", false);
  public BooleanProperty showMeTabBanner = new BooleanProperty(
      "show_me_tab_banner", false);
  /**
   * The banner image and link default to empty strings. The bulk action overwrites them, together
   * with showMeTabBanner, only when the app settings carry a banner block.
   */
  public StringProperty meTabBannerImageUrl = new StringProperty(
      "me_tab_banner_image_url", "");
  public StringProperty meTabBannerLinkUrl = new StringProperty(
      "me_tab_banner_link_url", "");
  public BooleanProperty enableNotificationPullToRefresh =
      new BooleanProperty("enable_notification_pull_to_refresh", true);
  public BooleanProperty showNotificationsSettings = new BooleanProperty(
      "show_notifications_settings", false);
  public BooleanProperty hideExploreFollowEntry = new BooleanProperty(
      "hide_explore_follow_entry", true);
  public BooleanProperty showReportCopyRight = new BooleanProperty(
      "show_report_copy_right", true);
  /**
   * The default is resolved once, when this object is built. If no application instance exists
   * yet, it falls back to an empty string; otherwise it is read from the app's string resources.
   */
  public StringProperty reportCopyRightText = new StringProperty(
      "report_copy_right_str", BaseApplication.getInstance() != null
      ? BaseApplication.getInstance().getResources().getString(
      R.string.a4p) : "");
  public IntProperty feedLanguageDialogStyle = new IntProperty(
      "feed_language_dialog_style", 0);
  /**
   * All four comment tips default to empty strings and are replaced only as a group, when the app
   * settings hold a tips object.
   */
  public StringProperty topCommentTip = new StringProperty(
      "top_comment_tip", "");
  public StringProperty articleCommentTip = new StringProperty(
      "article_comment_tip", "");
  public StringProperty bottomBarCommentTip = new StringProperty(
      "bottom_bar_comment_tip", "");
  public StringProperty commentReplyTip = new StringProperty(
      "comment_reply_tip", "");
  public BooleanProperty enableUploadPic = new BooleanProperty(
      "enable_upload_pic", false);
  public IntProperty shareDialogStyle460 = new IntProperty(
      "share_dialog_style_460", 2);
  public IntProperty uiDetailVideoTitleFoldPolicy = new IntProperty(
      "ui_detail_video_title_fold_policy", 0);
  public BooleanProperty detailTitleBarAutoFold = new BooleanProperty(
      "detail_title_bar_auto_fold", false);
  public BooleanProperty enableSwipeToNext = new BooleanProperty(
      "enable_swipe_to_next", false);
  public BooleanProperty swipeToRelated = new BooleanProperty(
      "swipe_to_related", false);
  public BooleanProperty shareActionListWithRegion = new BooleanProperty(
      "share_action_list_with_region", false);
  public BooleanProperty downloadVideoModeOn = new BooleanProperty(
      "download_video_mode_on", false);
  /**
   * Keeps 480 until the bulk action copies a resolution of zero or more; a negative source value
   * leaves the stored value alone.
   */
  public IntProperty videoDefaultResolution = new IntProperty(
      "video_default_resolution", 480);
  public BooleanProperty androidVideoRateManual = new BooleanProperty(
      "android_video_rate_manual", false);
  public BooleanProperty androidVideoRateAutoRelegateManual =
      new BooleanProperty("android_video_rate_auto_relegate_manual", false);
  /**
   * Defaults to 3 and, like the resolution, is only overwritten by a non-negative value from the
   * app settings.
   */
  public IntProperty videoPlayStallTime = new IntProperty(
      "video_play_stall_time", 3);
  public IntProperty feedNewsInfoView = new IntProperty(
      "feed_news_info_view", 0);
  public IntProperty videoAvatorClickJumpType = new IntProperty(
      "video_avator_click_jump_type", 0);
  public IntProperty showSettingGenderOption = new IntProperty(
      "show_setting_gender_option", 0);
  public IntProperty relatedPageBackPressOption = new IntProperty(
      "related_page_back_press_option", 0);
  public IntProperty detailEnableFollowRecommends = new IntProperty(
      "detail_enable_follow_recommends", 0);
  public StringProperty transcodeWebDetailFontColor = new StringProperty(
      "transcode_web_detail_font_color", "a");
  public BooleanProperty videoSoundIconShow = new BooleanProperty(
      "video_sound_icon_show", false);
  public BooleanProperty videoSoundEnable = new BooleanProperty(
      "video_sound_enable", false);
  public IntProperty breakingNewsCardDuration = new IntProperty(
      "breaking_news_card_duration", 7000);
  public BooleanProperty enableUploadGif = new BooleanProperty(
      "enable_upload_gif", false);
  /**
   * Object properties take a key, a default instance and a Lazy that produces an anonymous
   * TypeToken subclass. The subclass preserves the full generic type, which Gson needs because
   * class literals lose it to erasure.
   */
  public ObjectProperty<AppSettings.DiscoverTipSetting> discoverTipSetting
      = new ObjectProperty<>("discover_tip_setting",
      new AppSettings.DiscoverTipSetting(),
      new Lazy<TypeToken<AppSettings.DiscoverTipSetting>>() {
        @Override
        public TypeToken<AppSettings.DiscoverTipSetting> create() {
          return new TypeToken<AppSettings.DiscoverTipSetting>() {
          };
        }
      });
  public ObjectProperty<AppSettings.StoriesFloatWindowGuide> storiesTabFloatWindow
      = new ObjectProperty<>("stories_tab_float_window",
      new AppSettings.StoriesFloatWindowGuide(),
      new Lazy<TypeToken<AppSettings.StoriesFloatWindowGuide>>() {
        @Override
        public TypeToken<AppSettings.StoriesFloatWindowGuide> create() {
          return new TypeToken<AppSettings.StoriesFloatWindowGuide>() {
          };
        }
      }
  );
  public ObjectProperty<AppSettings.StoriesRedDotGuide> storiesTabRedDot
      = new ObjectProperty<>("stories_tab_red_dot",
      new AppSettings.StoriesRedDotGuide(),
      new Lazy<TypeToken<AppSettings.StoriesRedDotGuide>>() {
        @Override
        public TypeToken<AppSettings.StoriesRedDotGuide> create() {
          return new TypeToken<AppSettings.StoriesRedDotGuide>() {
          };
        }
      }
  );
  /**
   * The bulk action never writes these stories and coupon fields, down to the coupon count. They
   * start at zero or false and change only through direct writes.
   */
  public LongProperty lastShowStoriesWindowTimeStamp =
      new LongProperty("last_show_stories_window_time_stamp", 0L);
  public IntProperty storiesFloatWindowShownTime =
      new IntProperty("stories_float_window_shown_time", 0);
  public IntProperty storiesRedDotShownTime =
      new IntProperty("stories_red_dot_shown_time", 0);
  public LongProperty lastStoriesRedDotShownTime =
      new LongProperty("last_stories_red_dot_shown_time", 0L);
  public BooleanProperty isSelectedStoriesTab =
      new BooleanProperty("is_selected_stories_tab", false);
  public BooleanProperty isSelectedCouponTab =
      new BooleanProperty("is_selected_coupon_tab", false);
  public IntProperty couponTabShowCount = new IntProperty(
      "coupon_tab_show_count", 0);
  /**
   * Defaults to -1, unlike the zero defaults around it. The bulk action overwrites it with any
   * value, including negative ones.
   */
  public IntProperty detailWebPreload = new IntProperty(
      "detail_web_preload", -1);
  public IntProperty webviewPoolSize = new IntProperty(
      "webview_pool_size", 1);
  public BooleanProperty showFollowingAtPlay = new BooleanProperty(
      "show_following_at_play", false);
  public ObjectProperty<AppSettings.NativeTransCodeSetting> nativeEscapeConfig =
      new ObjectProperty<>("native_escape_config",
          new AppSettings.NativeTransCodeSetting(),
          new Lazy<TypeToken<AppSettings.NativeTransCodeSetting>>() {
            @Override
            public TypeToken<AppSettings.NativeTransCodeSetting> create() {
              return new TypeToken<AppSettings.NativeTransCodeSetting>() {
              };
            }
          }
      );
  /**
   * Its default is null rather than an empty instance, so a read that falls back to the default
   * yields null. The TypeToken keeps ReportItem as the list's element type.
   */
  public ObjectProperty<List<ReportItem>> reportFeedOptions =
      new ObjectProperty<>("report_feed_options", null, new Lazy<TypeToken<List<ReportItem>>>() {
        @Override public TypeToken<List<ReportItem>> create() {
          return new TypeToken<List<ReportItem>>() {
          };
        }
      });
  public IntProperty commentGuideSetting = new IntProperty(
      "comment_guide_setting", 0);
  /**
   * Neither of these guide flags is filled by the bulk action.
   */
  public BooleanProperty hasShownCommentGuide = new BooleanProperty(
      "has_shown_comment_guide", false);
  public BooleanProperty hasShownTopicEntranceFloatingWindow =
      new BooleanProperty("has_shown_topic_entrance_floating_window", false);

  /**
   * Starts at 0 and is replaced only when the app settings value is non-null.
   */
  public IntProperty userDescriptionLetterLimit =
      new IntProperty("user_description_letter_limit", 0);

  @Override
  public final String getPrefName() {
    return "setting_display";
  }

  @Override
  public final int getMigrationVersion() {
    return 0;
  }

  @Override
  public final void onMigrate(int oldVersion) {
    // No migrations exist for this store.
  }
}
