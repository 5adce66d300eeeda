/*
 * Copies values from an AppSettings object into the matching DisplaySettings properties, staging
 * every write through the one BulkEdit passed to run. Some source fields are copied
 * unconditionally. Others are skipped when null or negative, so the previously stored value
 * survives. A few values are reshaped on the way: one source flag feeds two properties, and a
 * string is turned into a boolean.
 */
package com.ss.android.application.app.display;

import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;

/**
 * Copies the display-related values of the app settings into the display preferences
 * within one bulk edit.
 */
public final class DisplaySettingsBulkAction implements PreferenceStore.BulkAction {
  /**
   * Target store whose property objects receive the writes.
   */
  private final DisplaySettings settings;
  /**
   * Source of the values; run only reads its fields.
   */
  private final AppSettings appSettings;
  public DisplaySettingsBulkAction(DisplaySettings settings, AppSettings appSettings) {
    this.settings = settings;
    this.appSettings = appSettings;
  }
  @Override
  public void run(PreferenceStore.BulkEdit bulkEdit) {
    settings.waterfallShowViewCount.addToBulk(appSettings.showWaterfallShowViewCount, bulkEdit);
    settings.streamTitleLinesStrategy.addToBulk(appSettings.streamLinesStrategy, bulkEdit);
    settings.showCategoryScrollAnimation.addToBulk(appSettings.showCategoryScrollAnimation, bulkEdit);
    settings.showTitleBarRecordVideo.addToBulk(appSettings.showTitleBarRecordVideo, bulkEdit);
    settings.showMeTabRecordVideo.addToBulk(appSettings.showMeTabRecordVideo, bulkEdit);
    settings.feedLanguageDialogStyle.addToBulk(appSettings.mLanguageSettingShowType, bulkEdit);

    settings.detailEnableFollowRecommends.addToBulk(appSettings.mEnableDetailFollowRecommends,
        bulkEdit);
    settings.transcodeWebDetailFontColor.addToBulk(appSettings.mTransCodeWebDetailFontColor,
        bulkEdit);
    // Copied without a range check, so the -1 default can be replaced by any number.
    settings.detailWebPreload.addToBulk(appSettings.mWebPreload, bulkEdit);
    settings.showSettingGenderOption.addToBulk(appSettings.mShowGenderOption, bulkEdit);
    settings.breakingNewsCardDuration.addToBulk(appSettings.mBreakingNewsIndicatorDuration,
        bulkEdit);
    settings.videoSoundIconShow.addToBulk(appSettings.mVideoSoundEnableShow, bulkEdit);
    // If the banner block is absent, all three banner keys keep their stored values instead of
    // being cleared.
    if (appSettings.meTabBannerSettings != null) {
      settings.showMeTabBanner.addToBulk(appSettings.meTabBannerSettings.showBanner, bulkEdit);
      settings.meTabBannerImageUrl.addToBulk(appSettings.meTabBannerSettings.imageUrl, bulkEdit);
      settings.meTabBannerLinkUrl.addToBulk(appSettings.meTabBannerSettings.linkUrl, bulkEdit);
    }

    // Only when the tips object exists are the four tip strings written, as a group.
    if (appSettings.mCommentTipsSetting != null) {
      settings.topCommentTip.addToBulk(appSettings.mCommentTipsSetting.top_comment_tip, bulkEdit);
      settings.articleCommentTip.addToBulk(appSettings.mCommentTipsSetting.article_comment_tip,
          bulkEdit);
      settings.bottomBarCommentTip.addToBulk(appSettings.mCommentTipsSetting.bottom_bar_comment_tip,
          bulkEdit);
      settings.commentReplyTip.addToBulk(appSettings.mCommentTipsSetting.comment_reply_tip,
          bulkEdit);
    }

    settings.enableNotificationPullToRefresh.addToBulk(appSettings.enableNotificationPulLToRefresh,
        bulkEdit);
    settings.showNotificationsSettings.addToBulk(appSettings.showNotificationsSettings, bulkEdit);
    settings.hideExploreFollowEntry.addToBulk(appSettings.hideExploreFollowEntry, bulkEdit);

    if (appSettings.mReportCopyRight != null) {
      settings.showReportCopyRight.addToBulk(appSettings.mReportCopyRight.mEnable, bulkEdit);
      settings.reportCopyRightText.addToBulk(appSettings.mReportCopyRight.mContent, bulkEdit);
    }

    // The guide object is stored whole through its ObjectProperty and skipped when null.
    if (appSettings.mStoriesFloatWindowGuide != null) {
      settings.storiesTabFloatWindow.addToBulk(appSettings.mStoriesFloatWindowGuide, bulkEdit);
    }

    if (appSettings.mStoriesRedDotGuide != null) {
      settings.storiesTabRedDot.addToBulk(appSettings.mStoriesRedDotGuide, bulkEdit);
    }

    // A single source flag is written to both the secondary and the primary feed share icon
    // properties.
    settings.feedVideoShareIconSecondary.addToBulk(appSettings.mExposeVideoShareIcon, bulkEdit);
    settings.feedVideoShareIcon.addToBulk(appSettings.mExposeVideoShareIcon, bulkEdit);
    settings.fullscreenVideoShareIcon.addToBulk(appSettings.mExposeFullScreenShareIcon, bulkEdit);
    settings.shareIconStyle450.addToBulk(appSettings.mShareIconStyle450,
        bulkEdit);
    settings.uiDetailVideoTitleFoldPolicy.addToBulk(appSettings.mDetailTitleFoldPolicy,
        bulkEdit);
    settings.detailTitleBarAutoFold.addToBulk(appSettings.detailTitleBarAutoFold, bulkEdit);
    settings.enableSwipeToNext.addToBulk(appSettings.enableSwipeToNext, bulkEdit);
    settings.swipeToRelated.addToBulk(appSettings.swipeToRelated, bulkEdit);
    settings.downloadVideoModeOn.addToBulk(appSettings.downloadVideoModeOn, bulkEdit);
    // Negative values are treated as "not set". For example, -1 keeps the stored resolution, such
    // as the 480 default, while 0 is written.
    if (appSettings.videoDefaultResolution >= 0) {
      settings.videoDefaultResolution.addToBulk(appSettings.videoDefaultResolution, bulkEdit);
    }

    settings.androidVideoRateManual.addToBulk(appSettings.videoRateManualEnable, bulkEdit);
    settings.androidVideoRateAutoRelegateManual.addToBulk(appSettings.videoRateAutoRelegateEnable,
        bulkEdit);
    // Same guard as the resolution: -1 keeps the stored stall value (default 3), and 0 or more
    // replaces it.
    if (appSettings.videoRatemaxStallCount >= 0) {
      settings.videoPlayStallTime.addToBulk(appSettings.videoRatemaxStallCount, bulkEdit);
    }

    // Unlike the stories and discover objects, this object is passed without a null check.
    settings.nativeEscapeConfig.addToBulk(appSettings.mNativeTransCodeSetting, bulkEdit);

    settings.videoAvatorClickJumpType.addToBulk(appSettings.mFeedAvatorClickType, bulkEdit);
    settings.shareActionListWithRegion.addToBulk(appSettings.mShareActionListWithRegion, bulkEdit);

    // Passed without a null check, which matches the null default of reportFeedOptions.
    settings.reportFeedOptions.addToBulk(appSettings.feedReportOptions, bulkEdit);
    settings.enableUploadPic.addToBulk(appSettings.mEnableUploadPic, bulkEdit);
    settings.enableUploadGif.addToBulk(appSettings.mEnableUploadGif, bulkEdit);
    if (appSettings.mDiscoverTipSetting != null) {
      settings.discoverTipSetting.addToBulk(appSettings.mDiscoverTipSetting, bulkEdit);
    }
    settings.feedNewsInfoView.addToBulk(appSettings.mFeedNewsInfoView, bulkEdit);

    settings.webviewPoolSize.addToBulk(appSettings.mWebViewPoolSize, bulkEdit);
    settings.relatedPageBackPressOption.addToBulk(appSettings.mRelatedBackOption, bulkEdit);

    // The value is compared with null, so it is an object field; when it is absent, the stored
    // setting stays.
    if (appSettings.mCommentGuideSetting != null) {
      settings.commentGuideSetting.addToBulk(appSettings.mCommentGuideSetting, bulkEdit);
    }

    // When the source limit is null, the stored limit, 0 by default, is kept.
    if (appSettings.userDescriptionLetterLimit != null) {
      settings.userDescriptionLetterLimit.addToBulk(appSettings.userDescriptionLetterLimit, bulkEdit);
    }

    // equalsIgnoreCase on the literal treats a null source as false. "TRUE" gives true, and "yes"
    // gives false.
    settings.showFollowingAtPlay.addToBulk("true".equalsIgnoreCase(appSettings.showFollowAtPlay), bulkEdit);
  }
}
