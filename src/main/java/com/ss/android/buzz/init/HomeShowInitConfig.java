/*
 * Caches home-screen display settings, such as the search box, video-tab tips, pull-to-refresh
 * guide, autoplay preferences and category intervals, in the "home_show_init_config" preferences
 * file. The constructor reads that file only when the PlayerControls service reports a cached
 * config. onStart copies AppController's values into the fields, fills in AppController's missing
 * search values, writes the fields back and bumps the introduction counter. copyToAppCore pushes
 * the fields to AppController. loadFromBuzzSettings batches server values into typed properties
 * and preloads a bottom-tab icon.
 */
package com.ss.android.buzz.init;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.business.framework.init.service.TabConfig;
import com.bytedance.i18n.business.framework.init.service.TrackableEvents;
import com.bytedance.i18n.business.framework.legacy.service.app.AppFlavor;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.reflect.TypeToken;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.AppSettings;
import com.ss.android.application.app.core.settings.PrefsEditor;
import com.ss.android.article.pagenewark.ArticleApplication;
import com.ss.android.framework.imageloader.base.request.ImageLoadTask;
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager;
import com.ss.android.framework.imageloader.base.target.DrawableTarget;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.concurrent.TimeUnit;

/**
 * 首页展示相关的初始化配置，缓存在 home_show_init_config 中
 */
public final class HomeShowInitConfig extends PreferenceStore implements TrackableEvents {
  public String lastRead = "";
  public String searchButtonVersion;
  /**
   * Boxed Long; onStart fills AppController's value before unboxing, but it stays null if neither
   * the constructor load nor onStart has run.
   */
  public Long searchTrendingSwitchInterval;
  public boolean didClickVideoTab;
  public boolean videoTabTipsSwitch;
  public int maxGuideCount = 1;
  public String videoTabTipsText = "";
  public boolean didShowVideoTabTip;
  public float videoTabTipsDuration = 5;
  public boolean didShowPullToRefreshGuide;
  public boolean pullToRefreshGuideEnable = true;
  public int introductionCount;
  /**
   * Per-instance flag so repeated onStart calls on one instance raise the stored introduction
   * count only once.
   */
  public boolean introductionCountBumped;
  public int pullToRefreshGuideLaunchTimes = 2;
  public int pullToRefreshGuideAnimationRepeatTimes = 2;
  public int pullToRefreshGuideStyle = 1;
  public int categoryTipInterval = 300;
  /**
   * Three minutes in milliseconds, 180000, which fits in an int.
   */
  public int categoryRefreshInterval = (int) TimeUnit.MINUTES.toMillis(3);
  public int lastReadRefresh = 1;
  public int gifClickToDetail = 1;
  public int gifAutoplayFeedDefaultPref = 1;
  public int gifAutoplayDefaultPref = 1;
  public int videoAutoplayDefaultPref = 2;
  public int videoAutoplayUserPref = -1;
  public int gifAutoplayUserPref = -1;
  public boolean showVideoShareCount = true;
  public boolean showUndigForListVideo = true;
  public boolean showCommentForListVideo = true;
  public boolean videoListTitleRobot = false;
  public PreferenceStore.StringProperty categoryAutoRefreshInvoke = new StringProperty("category_auto_refresh_invoke", "");
  public PreferenceStore.StringProperty bottomTabBdSavedIcon = new StringProperty("bottom_tab_bd_saved_icon", "");
  /**
   * The Lazy returns a Gson TypeToken describing TabConfig, built only when create() is called.
   */
  public PreferenceStore.ObjectProperty<TabConfig> bottomTabBd = new ObjectProperty<>("bottom_tab_bd", null, new Lazy() {
    @Override
    public Object create() {
      return new TypeToken<TabConfig>() {
      };
    }
  });

  /**
   * Updated only through loadFromBuzzSettings' bulk edit.
   */
  public IntProperty notificationAlertType = new IntProperty("notification_alert_type", 0);

  /**
   * Returns "none" when any of the three flavor checks is true, else "default". Both the
   * constructor and onStart use it as the stored default for the search button version.
   */
  private String resolveSearchButtonVersion() {
    if (ServiceRegistry.getFirstOrNull(AppFlavor.class).isSearchOff()
        || ServiceRegistry.getFirstOrNull(AppFlavor.class).isSearchHidden()
        || ServiceRegistry.getFirstOrNull(AppFlavor.class).isSearchRestricted()) {
      return "none";
    } else {
      return "default";
    }
  }

  public HomeShowInitConfig() {
    // The decision to load comes from the PlayerControls service's saved state, not from this
    // file. If only this file has data, the fields keep their initializers.
    if (ServiceRegistry.getFirstOrNull(PlayerControls.class).hasCachedConfig()) {
      SharedPreferences sp = ArticleApplication.getInstance().getSharedPreferences(getPrefName(), 0);
      // 上次阅读的id
      lastRead = sp.getString("sp_key_last_read", "");
      // 搜索框的展示位置
      searchButtonVersion = sp.getString("search_button_version", resolveSearchButtonVersion());
      // 搜索框轮播的间隔
      searchTrendingSwitchInterval = sp.getLong("search_trending_switch_interval", 4000);
      // 用户是否点击过视频大满贯
      didClickVideoTab = sp.getBoolean("did_click_video_tab", false);
      // 视频大满贯的开关
      videoTabTipsSwitch = sp.getBoolean("video_tab_tips_switch", false);
      // 最大的展示次数
      maxGuideCount = sp.getInt("max_guide_count", 1);
      // 气泡的文案
      videoTabTipsText = sp.getString("video_tab_tips_text", "");
      // 是否已经展示过
      didShowVideoTabTip = sp.getBoolean("did_show_video_tab_tip", false);
      // 引导在视频大满贯上展示的时长
      videoTabTipsDuration = sp.getFloat("video_tab_tips_duration", 5);
      // 是否展示过下拉刷新引导
      didShowPullToRefreshGuide = sp.getBoolean("did_show_pull_to_refresh_guide", false);
      // 是否启用下拉刷新引导
      pullToRefreshGuideEnable = sp.getBoolean("pull_to_refresh_guide_enable", true);
      // 新功能引导展示的总次数
      introductionCount = sp.getInt("show_introduction_count", 0);
      // Number of launches for the pull-to-refresh guide; default 2 matches the initializer and
      // onStart's write.
      pullToRefreshGuideLaunchTimes = sp.getInt("pull_to_refresh_guide_launch_times", 2);
      // Category提示展示间隔
      categoryTipInterval = sp.getInt("category_tip_interval", 300);
      // Category刷新间隔
      categoryRefreshInterval = sp.getInt("category_refresh_interval", (int) TimeUnit.MINUTES.toMillis(3));
      // 上次阅读刷新设置
      lastReadRefresh = sp.getInt("last_read_refresh", 1);
      // gif点击跳转详情的设置
      gifClickToDetail = sp.getInt("gif_click_to_detail", 1);
      // gif feed的默认播放状态
      gifAutoplayFeedDefaultPref = sp.getInt("gif_autoplay_feed_default_pref", 1);
      // gif的默认播放状态
      gifAutoplayDefaultPref = sp.getInt("gif_autoplay_default_pref", 1);
      // video的默认播放状态
      videoAutoplayDefaultPref = sp.getInt("video_autoplay_default_pref", 2);
      // video的用户播放状态
      videoAutoplayUserPref = sp.getInt("video_autoplay_user_pref", -1);
      // gif的用户播放状态
      gifAutoplayUserPref = sp.getInt("gif_autoplay_user_pref", -1);
      // 是否显示视频分享数
      showVideoShareCount = sp.getBoolean("show_video_share_count", true);
      // 视频列表页是否显示undig
      showUndigForListVideo = sp.getBoolean("show_undig_for_list_video", true);
      // 视频列表页是否显示评论数
      showCommentForListVideo = sp.getBoolean("show_comment_for_list_video", true);
      // 视频列表标题robot开关
      videoListTitleRobot = sp.getBoolean("video_list_title_robot", false);
      // 下拉刷新提示重复次数
      pullToRefreshGuideAnimationRepeatTimes = sp.getInt("pull_to_refresh_guide_animation_repeat_times", 2);
      // 下拉刷新引导样式
      pullToRefreshGuideStyle = sp.getInt("pull_to_refresh_guide_style", 1);
    }
  }

  @Override
  public int getMigrationVersion() {
    return 0;
  }

  @Override
  public String getPrefName() {
    return "home_show_init_config";
  }

  @Override
  public void onMigrate(int oldVersion) {
  }

  /**
   * Reads AppController as the source of truth, then persists each field with the same default the
   * constructor reads with.
   */
  @Override
  public void onStart() {
    AppController appCore = AppController.getInstance();

    // A missing value becomes "top" on AppController itself, which differs from the
    // "none"/"default" fallback used when reading the file.
    if (appCore.searchButtonVersion == null) {
      appCore.searchButtonVersion = "top";
    }
    searchButtonVersion = appCore.searchButtonVersion;
    // Filling this first makes the longValue() call below safe from a null AppController value.
    if (appCore.searchTrendingInterval == null) {
      appCore.searchTrendingInterval = 4000L;
    }
    searchTrendingSwitchInterval = appCore.searchTrendingInterval;
    didClickVideoTab = appCore.didClickVideoTab;
    videoTabTipsSwitch = appCore.videoTabTipsSwitch;
    maxGuideCount = appCore.maxGuideCount;
    videoTabTipsText = appCore.videoTabTipsText;
    didShowVideoTabTip = appCore.didShowVideoTabTip;
    videoTabTipsDuration = appCore.videoTabTipsDuration;
    didShowPullToRefreshGuide = appCore.didShowPullToRefreshGuide;
    pullToRefreshGuideEnable = appCore.pullToRefreshGuideEnable;
    introductionCount = appCore.showIntroductionCount;
    pullToRefreshGuideLaunchTimes = appCore.pullToRefreshLaunchTimes;
    categoryTipInterval = appCore.categoryTipInterval;
    categoryRefreshInterval = appCore.categoryRefreshInterval;
    lastReadRefresh = appCore.lastReadRefresh;
    gifClickToDetail = appCore.gifClickToDetail;
    gifAutoplayFeedDefaultPref = appCore.gifAutoplayFeedDefaultPref;
    gifAutoplayDefaultPref = appCore.gifAutoplayDefaultPref;
    videoAutoplayDefaultPref = appCore.videoAutoplayDefaultPref;
    videoAutoplayUserPref = appCore.videoAutoplayUserPref;
    gifAutoplayUserPref = appCore.gifAutoplayUserPref;
    pullToRefreshGuideAnimationRepeatTimes = appCore.pullToRefreshAnimationRepeat;
    pullToRefreshGuideStyle = appCore.pullToRefreshGuideStyle;

    // Literal name equal to getPrefName().
    SharedPreferences.Editor cache =
        ArticleApplication.getInstance().getSharedPreferences("home_show_init_config", 0).edit();

    // The default is recomputed from the app flavor on each call.
    PrefsEditor.putIfChanged(cache, "search_button_version", searchButtonVersion,
                             resolveSearchButtonVersion());
    PrefsEditor.putIfChanged(cache, "search_trending_switch_interval", searchTrendingSwitchInterval.longValue(), 4000L);
    PrefsEditor.putIfChanged(cache, "did_click_video_tab", didClickVideoTab, false);
    PrefsEditor.putIfChanged(cache, "video_tab_tips_switch", videoTabTipsSwitch, false);
    PrefsEditor.putIfChanged(cache, "max_guide_count", maxGuideCount, 1);
    PrefsEditor.putIfChanged(cache, "video_tab_tips_text", videoTabTipsText, "");
    PrefsEditor.putIfChanged(cache, "did_show_video_tab_tip", didShowVideoTabTip, false);
    PrefsEditor.putIfChanged(cache, "video_tab_tips_duration", videoTabTipsDuration, 5f);
    PrefsEditor.putIfChanged(cache, "did_show_pull_to_refresh_guide", didShowPullToRefreshGuide, false);
    PrefsEditor.putIfChanged(cache, "pull_to_refresh_guide_enable", pullToRefreshGuideEnable, true);
    PrefsEditor.putIfChanged(cache, "pull_to_refresh_guide_launch_times", pullToRefreshGuideLaunchTimes, 2);
    PrefsEditor.putIfChanged(cache, "category_tip_interval", categoryTipInterval, 300);
    PrefsEditor.putIfChanged(cache, "category_refresh_interval", categoryRefreshInterval, (int) TimeUnit.MINUTES.toMillis(3));
    PrefsEditor.putIfChanged(cache, "last_read_refresh", lastReadRefresh, 1);
    PrefsEditor.putIfChanged(cache, "gif_click_to_detail", gifClickToDetail, 1);
    PrefsEditor.putIfChanged(cache, "gif_autoplay_feed_default_pref", gifAutoplayFeedDefaultPref, 1);
    PrefsEditor.putIfChanged(cache, "gif_autoplay_default_pref", gifAutoplayDefaultPref, 1);
    PrefsEditor.putIfChanged(cache, "video_autoplay_default_pref", videoAutoplayDefaultPref, 2);
    PrefsEditor.putIfChanged(cache, "video_autoplay_user_pref", videoAutoplayUserPref, -1);
    PrefsEditor.putIfChanged(cache, "gif_autoplay_user_pref", gifAutoplayUserPref, -1);
    PrefsEditor.putIfChanged(cache, "show_video_share_count", showVideoShareCount, true);
    PrefsEditor.putIfChanged(cache, "show_undig_for_list_video", showUndigForListVideo, true);
    PrefsEditor.putIfChanged(cache, "show_comment_for_list_video", showCommentForListVideo, true);
    PrefsEditor.putIfChanged(cache, "video_list_title_robot", videoListTitleRobot, false);
    PrefsEditor.putIfChanged(cache, "pull_to_refresh_guide_animation_repeat_times", pullToRefreshGuideAnimationRepeatTimes, 2);
    PrefsEditor.putIfChanged(cache, "pull_to_refresh_guide_style", pullToRefreshGuideStyle, 1);

    // The bound 2147483646 keeps count + 1 within int range. Only the stored key is raised: with
    // AppController at 3, the file gets 4 while the field and AppController keep 3 until they are
    // reloaded.
    if (!introductionCountBumped && introductionCount < 2147483646) {
      introductionCountBumped = true;
      int count = introductionCount;
      cache.putInt("show_introduction_count", count + 1);
    }

    // Removes a key this class no longer reads.
    cache.remove("feed_refresh_tip_display");

    cache.apply();
  }

  @Override
  public void loadFromBuzzSettings(Object event) {
    final AppSettings appSettings = (AppSettings) event;

    bulk(new PreferenceStore.BulkAction() {
      @Override
      public void run(BulkEdit edit) {
        if (appSettings == null) {
          return;
        }

        // A null value leaves the stored invoke string unchanged.
        if (appSettings.categoryRefreshInvoke != null) {
          categoryAutoRefreshInvoke.addToBulk(appSettings.categoryRefreshInvoke, edit);
        }

        final TabConfig bottomTab = appSettings.bottomTabBD;

        if (bottomTab != null) {
          bottomTabBd.addToBulk(bottomTab, edit);
          // 底部tab配置有效且图标与已缓存的不同时，预加载图标并记录
          final String tabIcon = bottomTab.tabIcon;
          // Example: position 2, style 1, with non-empty icon and url, gives true; position 0,
          // style 2 or an empty url gives false.
          final boolean shouldCacheIcon = bottomTab.position > 0
              && (bottomTab.style == 0 || bottomTab.style == 1)
              && !TextUtils.isEmpty(bottomTab.tabIcon)
              && !TextUtils.isEmpty(bottomTab.tabUrl);

          // The icon is loaded only when it differs from the last one recorded. The record is made
          // only in onResourceReady, so a failed load leaves it unchanged and the next settings
          // load tries again.
          if (shouldCacheIcon && !TextUtils.equals(bottomTabBdSavedIcon.getTypedValue(), tabIcon)) {
            ImageLoaderServiceManager.getInstance()
              .with(mContext)
              .load(tabIcon)
              .placeholder(R.drawable.qk)
              .asDrawable()
              .listener(new DrawableTarget() {
                @Override
                public void onLoadPlaceholder(Drawable placeholder) {

                }

                @Override
                public void onLoadCleared(boolean inflight, ImageLoadTask task) {

                }

                @Override
                public void onResourceReady(Object data, boolean isFromCache, ImageLoadTask task) {
                  // Written outside the bulk edit, after the image is ready.
                  bottomTabBdSavedIcon.setValue(tabIcon);
                }
              })
              .submit();
          }
        }

        // Added even when the server value did not change, unlike the two properties above.
        notificationAlertType.addToBulk(appSettings.mNotificationAlertType, edit);

      }
    });
  }

  @Override
  public void copyToAppCore(Object event) {
    final AppController appCore = (AppController) event;

    appCore.searchButtonVersion = searchButtonVersion;
    appCore.searchTrendingInterval = searchTrendingSwitchInterval;
    appCore.didClickVideoTab = didClickVideoTab;
    appCore.videoTabTipsSwitch = videoTabTipsSwitch;
    appCore.maxGuideCount = maxGuideCount;
    appCore.videoTabTipsText = videoTabTipsText;
    appCore.didShowVideoTabTip = didShowVideoTabTip;
    appCore.videoTabTipsDuration = videoTabTipsDuration;
    appCore.didShowPullToRefreshGuide = didShowPullToRefreshGuide;
    appCore.pullToRefreshGuideEnable = pullToRefreshGuideEnable;
    appCore.showIntroductionCount = introductionCount;
    appCore.pullToRefreshLaunchTimes = pullToRefreshGuideLaunchTimes;
    appCore.categoryTipInterval = categoryTipInterval;
    appCore.categoryRefreshInterval = categoryRefreshInterval;
    appCore.lastReadRefresh = lastReadRefresh;
    appCore.gifClickToDetail = gifClickToDetail;
    appCore.gifAutoplayFeedDefaultPref = gifAutoplayFeedDefaultPref;
    appCore.gifAutoplayDefaultPref = gifAutoplayDefaultPref;
    appCore.videoAutoplayDefaultPref = videoAutoplayDefaultPref;
    appCore.videoAutoplayUserPref = videoAutoplayUserPref;
    appCore.gifAutoplayUserPref = gifAutoplayUserPref;
    appCore.pullToRefreshAnimationRepeat = pullToRefreshGuideAnimationRepeatTimes;
    appCore.pullToRefreshGuideStyle = pullToRefreshGuideStyle;
  }
}
