package com.ss.android.application.app.display;

import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;

/**
 * Copies the display-related values of the app settings into the display preferences
 * within one bulk edit.
 */
public final class DisplaySettingsBulkAction implements PreferenceStore.BulkAction {
  /**
   * Target store. Every write below goes into it through the same bulk edit.
   */
  private final DisplaySettings settings;
  private final AppSettings appSettings;
  public DisplaySettingsBulkAction(DisplaySettings settings, AppSettings appSettings) {
    this.settings = settings;
    this.appSettings = appSettings;
  }
  @Override
  public void run(PreferenceStore.BulkEdit bulkEdit) {
    settings.waterfallShowViewCount.set(appSettings.showWaterfallShowViewCount, bulkEdit);
    settings.streamTitleLinesStrategy.set(appSettings.streamLinesStrategy, bulkEdit);
    settings.showCategoryScrollAnimation.set(appSettings.showCategoryScrollAnimation, bulkEdit);
    settings.showTitleBarRecordVideo.set(appSettings.showTitleBarRecordVideo, bulkEdit);
    settings.showMeTabRecordVideo.set(appSettings.showMeTabRecordVideo, bulkEdit);
    settings.feedLanguageDialogStyle.set(appSettings.mLanguageSettingShowType, bulkEdit);

    settings.detailEnableFollowRecommends.set(appSettings.mEnableDetailFollowRecommends,
        bulkEdit);
    settings.transcodeWebDetailFontColor.set(appSettings.mTransCodeWebDetailFontColor,
        bulkEdit);
    settings.detailWebPreload.set(appSettings.mWebPreload, bulkEdit);
    settings.showSettingGenderOption.set(appSettings.mShowGenderOption, bulkEdit);
    settings.breakingNewsCardDuration.set(appSettings.mBreakingNewsIndicatorDuration,
        bulkEdit);
    settings.videoSoundIconShow.set(appSettings.mVideoSoundEnableShow, bulkEdit);
    // A null banner group leaves all three banner keys unchanged. They are never partly updated.
    if (appSettings.meTabBannerSettings != null) {
      settings.showMeTabBanner.set(appSettings.meTabBannerSettings.showBanner, bulkEdit);
      settings.meTabBannerImageUrl.set(appSettings.meTabBannerSettings.imageUrl, bulkEdit);
      settings.meTabBannerLinkUrl.set(appSettings.meTabBannerSettings.linkUrl, bulkEdit);
    }

    // The four tip keys are written together or not at all.
    if (appSettings.mCommentTipsSetting != null) {
      settings.topCommentTip.set(appSettings.mCommentTipsSetting.top_comment_tip, bulkEdit);
      settings.articleCommentTip.set(appSettings.mCommentTipsSetting.article_comment_tip,
          bulkEdit);
      settings.bottomBarCommentTip.set(appSettings.mCommentTipsSetting.bottom_bar_comment_tip,
          bulkEdit);
      settings.commentReplyTip.set(appSettings.mCommentTipsSetting.comment_reply_tip,
          bulkEdit);
    }

    settings.enableNotificationPullToRefresh.set(appSettings.enableNotificationPulLToRefresh,
        bulkEdit);
    settings.showNotificationsSettings.set(appSettings.showNotificationsSettings, bulkEdit);
    settings.hideExploreFollowEntry.set(appSettings.hideExploreFollowEntry, bulkEdit);

    if (appSettings.mReportCopyRight != null) {
      settings.showReportCopyRight.set(appSettings.mReportCopyRight.mEnable, bulkEdit);
      settings.reportCopyRightText.set(appSettings.mReportCopyRight.mContent, bulkEdit);
    }

    if (appSettings.mStoriesFloatWindowGuide != null) {
      settings.storiesTabFloatWindow.set(appSettings.mStoriesFloatWindowGuide, bulkEdit);
    }

    if (appSettings.mStoriesRedDotGuide != null) {
      settings.storiesTabRedDot.set(appSettings.mStoriesRedDotGuide, bulkEdit);
    }

    settings.feedVideoShareIconSecondary.set(appSettings.mExposeVideoShareIcon, bulkEdit);
    settings.feedVideoShareIcon.set(appSettings.mExposeVideoShareIcon, bulkEdit);
    settings.fullscreenVideoShareIcon.set(appSettings.mExposeFullScreenShareIcon, bulkEdit);
    settings.shareIconStyle450.set(appSettings.mShareIconStyle450,
        bulkEdit);
    settings.uiDetailVideoTitleFoldPolicy.set(appSettings.mDetailTitleFoldPolicy,
        bulkEdit);
    settings.detailTitleBarAutoFold.set(appSettings.detailTitleBarAutoFold, bulkEdit);
    settings.enableSwipeToNext.set(appSettings.enableSwipeToNext, bulkEdit);
    settings.swipeToRelated.set(appSettings.swipeToRelated, bulkEdit);
    settings.downloadVideoModeOn.set(appSettings.downloadVideoModeOn, bulkEdit);
    // Negative values are skipped, keeping the stored resolution, which is 480 if it was never
    // written.
    if (appSettings.videoDefaultResolution >= 0) {
      settings.videoDefaultResolution.set(appSettings.videoDefaultResolution, bulkEdit);
    }

    settings.androidVideoRateManual.set(appSettings.videoRateManualEnable, bulkEdit);
    settings.androidVideoRateAutoRelegateManual.set(appSettings.videoRateAutoRelegateEnable,
        bulkEdit);
    // Same rule as the resolution: a negative count keeps the stored stall time, which defaults to
    // 3.
    if (appSettings.videoRatemaxStallCount >= 0) {
      settings.videoPlayStallTime.set(appSettings.videoRatemaxStallCount, bulkEdit);
    }

    settings.nativeEscapeConfig.set(appSettings.mNativeTransCodeSetting, bulkEdit);

    settings.videoAvatorClickJumpType.set(appSettings.mFeedAvatorClickType, bulkEdit);
    settings.shareActionListWithRegion.set(appSettings.mShareActionListWithRegion, bulkEdit);

    settings.reportFeedOptions.set(appSettings.feedReportOptions, bulkEdit);
    settings.enableUploadPic.set(appSettings.mEnableUploadPic, bulkEdit);
    settings.enableUploadGif.set(appSettings.mEnableUploadGif, bulkEdit);
    // A null tip setting keeps the stored object rather than writing null.
    if (appSettings.mDiscoverTipSetting != null) {
      settings.discoverTipSetting.set(appSettings.mDiscoverTipSetting, bulkEdit);
    }
    settings.feedNewsInfoView.set(appSettings.mFeedNewsInfoView, bulkEdit);

    settings.webviewPoolSize.set(appSettings.mWebViewPoolSize, bulkEdit);
    settings.relatedPageBackPressOption.set(appSettings.mRelatedBackOption, bulkEdit);

    // The boxed value is checked before it is written. Null keeps the stored setting.
    if (appSettings.mCommentGuideSetting != null) {
      settings.commentGuideSetting.set(appSettings.mCommentGuideSetting, bulkEdit);
    }

    // Null keeps the stored limit, which defaults to 0.
    if (appSettings.userDescriptionLetterLimit != null) {
      settings.userDescriptionLetterLimit.set(appSettings.userDescriptionLetterLimit, bulkEdit);
    }

    // Calling equalsIgnoreCase on the literal tolerates null. Only "true" in any letter case
    // stores true, and null or any other text stores false.
    settings.showFollowingAtPlay.set("true".equalsIgnoreCase(appSettings.showFollowAtPlay), bulkEdit);
  }
}
