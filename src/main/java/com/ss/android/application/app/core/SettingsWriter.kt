/*
 * Copies a large set of app settings into stored config entries, most of them keys on
 * BuzzModelConfig, writing most of them through the bulk edit handed to invoke. The class works as
 * a plain function over a BulkEdit: invoke forwards to writeSettings, which reads appSettings
 * field by field and passes each value with the edit to setValue. A few values do not go through
 * the edit: the locale store, the feed impression config holder, the avatar badge flag, the
 * pendant pop-up flag and the controller's intercept URLs are set directly. Nullable sources are
 * wrapped in let, so a null leaves the stored value untouched. The whole sequence sits in one try,
 * so the first exception skips every later write and is reported rather than rethrown.
 */
package com.ss.android.application.app.core

import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.uilib.avatar.AvatarBadgeResolver
import com.bytedance.i18n.business.service.feed.config.FeedConfigProvider
import com.bytedance.i18n.business.service.feed.config.FeedImpressionConfig

/**
 * Implements the function type itself, so an instance can be handed anywhere a (BulkEdit) -> Unit
 * is expected; appSettings is only read, while appController is written once, for its intercept
 * URLs.
 */
class SettingsWriter(private val appController: AppController, private val appSettings: AppSettings) : (PreferenceStore.BulkEdit) -> Unit {

    /**
     * The only public entry point; all of the work and the error handling live in writeSettings.
     */
    override fun invoke(writer: PreferenceStore.BulkEdit) {
        writeSettings(writer)
    }

    /**
     * Write order matters on failure: the try covers every step, so a throw partway leaves the
     * earlier entries set and the later ones unwritten, and the caller still returns normally.
     */
    private fun writeSettings(edit: PreferenceStore.BulkEdit) = try {

        // Nullable; held in a local so the let below tests and uses the same read.
        val buzzConfig = appSettings.buzzSettings
        // When buzzSettings is null the enabled flag is not touched, so its previously stored
        // value stays in effect.
        buzzConfig?.let { BuzzModelConfig.isEnabled.setValue(it.enable, edit) }
        // Written even when buzzSettings is null, since it sits outside the let above.
        BuzzModelConfig.heloUgcVeEntry.setValue(appSettings.heloUGCVEEntrySetting, edit)
        // The app's languages and the language alert go to the locale store, which the settings
        // page's language row and the language picker read.
        ServiceRegistry.getFirst(LocaleStore::class.java)
            .saveLocales(appSettings.availableLocales, appSettings.showLanguageSelectAlert, appSettings.alertAvailableLocales)
        // BUZZ MODEL CONFIG
        BuzzModelConfig.alarmConfig.setValue(appSettings.alarmConfig, edit)
        // From here on almost every entry pairs one settings field with one config key and passes
        // the edit, so the write is made through the caller's bulk edit.
        BuzzModelConfig.appLoginConfig.setValue(appSettings.loginConfig, edit)
        BuzzModelConfig.whatsAppIconAnimationStrategy.setValue(appSettings.whatsAppAnimationStrategySetting, edit)
        BuzzModelConfig.shareApkName.setValue(appSettings.shareApkName, edit)
        BuzzModelConfig.shareApkNameByApkSource.setValue(appSettings.shareApkNameByAPkSource, edit)
        BuzzModelConfig.shareApkTitle.setValue(appSettings.shareApkTitle, edit)
        BuzzModelConfig.ugInviteFriends.setValue(appSettings.enableOfUgInvite, edit)
        BuzzModelConfig.inAppUpdateEnabled.setValue(appSettings.enableInAppUpdate, edit)
        BuzzModelConfig.enableAddContactInFollow.setValue(appSettings.enableAddContactInFollow, edit)
        BuzzModelConfig.ugcExternalToggle.setValue(appSettings.ugcExternalPathToggle, edit)
        // Key and field names differ here; this line is what ties the authorization introduction
        // toggle to ugcAuthVeryToggle.
        BuzzModelConfig.authIntroductionUrlToggle.setValue(appSettings.ugcAuthVeryToggle, edit)
        BuzzModelConfig.photoViewerEnable.setValue(appSettings.enableOfPhotoViewer, edit)
        // Numeric limits such as this maximum selection count and the interval below are copied
        // without any range check, so whatever number the settings hold is stored as given.
        BuzzModelConfig.contactMaxSelect.setValue(appSettings.mBuzzContactMaxSelectNumber, edit)
        BuzzModelConfig.inviteRedTipsInterval.setValue(appSettings.mInviteWhatsAppRedTipsInterval, edit)
        BuzzModelConfig.buzzFeedImagePreload.setValue(appSettings.feedImgPreloadEnable, edit)
        BuzzModelConfig.buzzAggressiveImagePreload.setValue(appSettings.buzzAggressiveImagePreload, edit)
        BuzzModelConfig.buzzFeedFastScrollThreshold.setValue(appSettings.buzzFeedFastScrollThreshold, edit)
        BuzzModelConfig.buzzFeedCardPrefetch.setValue(appSettings.buzzFeedPrefetchSetting, edit)
        // The update configs here and below are stored as whole objects in one write each; no
        // field of them is read or checked in this method.
        BuzzModelConfig.buzzUpdateConfig.setValue(appSettings.mHeloUpdateConfig, edit)
        BuzzModelConfig.buzzActionUpdateConfig.setValue(appSettings.mActionUpdateConfig, edit)
        BuzzModelConfig.heloPreinstallConfig.setValue(appSettings.mBuzzPreInstallConfig, edit)
        BuzzModelConfig.tokenSdkConfig.setValue(appSettings.mTokenSdkConfig, edit)
        BuzzModelConfig.buzzImConfig.setValue(appSettings.mBuzzIMConfig, edit)
        BuzzModelConfig.buzzGlideConfig.setValue(appSettings.mBuzzGlideConfig, edit)
        BuzzModelConfig.buzzSwitchAccount.setValue(appSettings.mBuzzSwitchAccountConfig, edit)
        BuzzModelConfig.luckyDrawConfig.setValue(appSettings.mLuckyDrawConfig, edit)
        BuzzModelConfig.buzzDialogManagerConfig.setValue(appSettings.mDialogManagerConfig, edit)
        BuzzModelConfig.heloLuckyDrawShowConfig.setValue(appSettings.mLuckyDrawShowConfig, edit)
        BuzzModelConfig.heloCricketConfig.setValue(appSettings.mHeloCricketConfig, edit)
        BuzzModelConfig.ugcTopicTipConfig.setValue(appSettings.mHeloUgcTopicTipConfig, edit)
        BuzzModelConfig.buzzVideoCardImprConfig.setValue(appSettings.mVideoCardImprConfig, edit)
        BuzzModelConfig.buzzOneKeyFollowAlertConfig.setValue(appSettings.mOneKeyFollowConfig, edit)
        BuzzModelConfig.heloStorageClearConfig.setValue(appSettings.mStorageClearConfig, edit)
        BuzzModelConfig.requestLocationPermissionConfig.setValue(appSettings.mLocationPermissionConfig, edit)
        BuzzModelConfig.buzzMainTitleIconConfig.setValue(appSettings.mBuzzMainTitleIconConfig, edit)
        BuzzModelConfig.buzzCommentRepostConfig.setValue(appSettings.mCommentAndRepostConfig, edit)
        BuzzModelConfig.heloNewNotification.setValue(appSettings.buzzNewNotificationEnable, edit)
        BuzzModelConfig.buzzSearchGeneral.setValue(appSettings.buzzSearchGeneralEnable, edit)
        BuzzModelConfig.isForceSigninWhenAction.setValue(appSettings.mIsForceSignInWhenAction, edit)
        BuzzModelConfig.buzzSearchUserTabPosition.setValue(appSettings.buzzSearchTabPosition, edit)
        BuzzModelConfig.buzzSugSearchTime.setValue(appSettings.buzzSearchSugPerformTime, edit)
        BuzzModelConfig.buzzHeloIdEnable.setValue(appSettings.buzzHeloIDEnable, edit)
        BuzzModelConfig.buzzHeloInfluenceEnable.setValue(appSettings.buzzHeloInfluenceEnable, edit)
        BuzzModelConfig.buzzProfileRecentVisitsEnable.setValue(appSettings.buzzProfileRecentVisitsEnable, edit)
        BuzzModelConfig.heloUgcLinkDetectRule.setValue(appSettings.buzzUGCLinkRule, edit)
        BuzzModelConfig.buzzThumbnailLoad.setValue(appSettings.buzzThumbnailEnable, edit)
        BuzzModelConfig.shareBannerCellSwitcher.setValue(appSettings.shareBannerCellSwitcher, edit)
        // Entries without a let guard are written on every run, so even an unchanged or default
        // value from the settings overwrites the stored one.
        BuzzModelConfig.activeResourceRetentionAllowed.setValue(appSettings.isActiveResourceRetentionAllowed, edit)
        // kol推荐中默认选择哪些语种
        appSettings.kolRecommendLanguageList?.let {
            // Only null is skipped: an empty list still passes the let and replaces the stored
            // selection with an empty one.
            BuzzModelConfig.kolRecommendLanguageList.setValue(it, edit)
        }

        BuzzModelConfig.heloTrendHasNumEnable.setValue(appSettings.buzzTrendHasNumEnable, edit)
        BuzzModelConfig.heloTrendAbTestEnable.setValue(appSettings.buzzTrendABTestEnable, edit)
        BuzzModelConfig.heloLayerAbTestEnable.setValue(appSettings.buzzLayerABTestEnable, edit)
        // The AOT flag is fed from the speed-profile setting, so changing either name means
        // keeping this pairing.
        BuzzModelConfig.enableHeloAot.setValue(appSettings.forceSpeedProfile, edit)
        BuzzModelConfig.showUgcIntallBanner.setValue(appSettings.showUgcInstallBanner, edit)
        BuzzModelConfig.updateDialogShow.setValue(appSettings.mBuzzUpdateDialogShow, edit)
        BuzzModelConfig.profileRecmdCardShow.setValue(appSettings.mBuzzProfileRecmdCardShow, edit)
        
        // Stored before the holder below is set up, though the holder reads the key through the
        // companion function rather than taking this value.
        BuzzModelConfig.impressionMinVisibilityPercent.setValue(appSettings.impressionMinVisibilityPercent, edit)
        
        // Installs a config whose callback calls getImpressionMinVisibilityPercent each time, so
        // users of the holder get whatever the key holds at that moment rather than a copy taken
        // here; it is reassigned on every run.
        FeedConfigProvider.FeedConfigHolder.impressionConfig = FeedImpressionConfig { getImpressionMinVisibilityPercent() }
        BuzzModelConfig.uploadContactsEnable.setValue(appSettings.uploadContactsEnable, edit)
        BuzzModelConfig.ugInviteFriendsNewPageEnable.setValue(appSettings.inviteFriendsNewPageEnable, edit)
        BuzzModelConfig.topicTabConfig.setValue(appSettings.mBuzzTopicTabConfig, edit)
        BuzzModelConfig.topicTabBannerConfig.setValue(appSettings.mBuzzTopicBannerConfig, edit)
        BuzzModelConfig.ugDialogDetailsConfig.setValue(appSettings.mBuzzUgInviteFriendsDetailsConfig, edit)
        BuzzModelConfig.ugShareDialogTitleConfig.setValue(appSettings.mBuzzShareDialogTitleConfig, edit)
        BuzzModelConfig.buzzVideoDownloaderConfig.setValue(appSettings.mBuzzVideoDownloaderConfig, edit)
        BuzzModelConfig.heloPublishTimeShowConfig.setValue(appSettings.buzzPublishTimeEnable, edit)

        BuzzModelConfig.buzzVisitRefererDialogConfig.setValue(appSettings.mBuzzVisitRefererDialogConfig, edit)
        BuzzModelConfig.buzzInviterDialogConfig.setValue(appSettings.mBuzzInviterDialogConfig, edit)

        BuzzModelConfig.heloDoubleClickDigConfig.setValue(appSettings.mBuzzDoubleClickDigConfig, edit)
        BuzzModelConfig.buzzFeedEnterExitConfig.setValue(appSettings.mBuzzFeedExitEnterConfig, edit)

        BuzzModelConfig.shareDialogActionIconVisibility.setValue(appSettings.shareDialogActionIconVisibility, edit)
        BuzzModelConfig.heloFollowKolLayoutNew.setValue(appSettings.mBuzzFollowKolLayoutNew, edit)

        BuzzModelConfig.ugShowInviteFriendAttractiveCoin.setValue(appSettings.ugShowInviteFriendAttractiveCoin, edit)
        BuzzModelConfig.searchInviterShow.setValue(appSettings.mSearchInviterShow, edit)
        BuzzModelConfig.buzzSearchHotTrendsEnable.setValue(appSettings.searchHotTrendEnableShow, edit)
        BuzzModelConfig.buzzSearchGuessWordsEnable.setValue(appSettings.searchGuessWordsEnableShow, edit)
        BuzzModelConfig.searchContactEntranceShow.setValue(appSettings.mSearchContactEntranceShow, edit)
// apk 分享间隔
        appSettings.mApkShareStrategy?.let {
            // The interval and count are written together or not at all; a null strategy leaves
            // both stored values alone.
            BuzzModelConfig.apkShareEnableInterval.setValue(it.interval, edit)
            BuzzModelConfig.apkShareEnableIntervalCount.setValue(it.count, edit)
        }

// apk下载设置
        appSettings.apkDownloadSetting?.let {
            // A null download setting leaves the stored download config as it was.
            BuzzModelConfig.apkDownloadConfig.setValue(it, edit)
        }

        // The image decode format is stored as given; no mapping or fallback is applied here.
        BuzzModelConfig.imageDecodeFormat.setValue(appSettings.imageDecodeFormat, edit)
        BuzzModelConfig.buzzKolRecommendHistoryKeepLimit.setValue(appSettings.buzzKolRecommendHistoryKeepLimit, edit)
        BuzzModelConfig.heloInviteBtnShow.setValue(appSettings.buzzInvitePageBtnShow, edit)
        BuzzModelConfig.buzzLocalTestEnable.setValue(appSettings.buzzImmersiveLocalTestEnable, edit)
        BuzzModelConfig.buzzStatusActionbarStyle.setValue(appSettings.buzzStatusActionBarStyle, edit)
        BuzzModelConfig.heloInviteContact.setValue(appSettings.inviteContact, edit)
        BuzzModelConfig.requestContactPermissionWhenLaunch.setValue(appSettings.requestContactPermissionWhenLaunch, edit)
        BuzzModelConfig.requestContactPermissionMinLaunchTimes.setValue(appSettings.requestContactPermissionMinLaunchTimes, edit)

        // These guide interval and daily count values are stored as given; nothing here adjusts
        // any counters tied to them, unlike the tip-count handling further down.
        BuzzModelConfig.heloDownloadShareGuideInterval.setValue(appSettings.downloadShareGuideInterval, edit)

        BuzzModelConfig.heloEveryDayNoShowCount.setValue(appSettings.everyDayNoShowCount, edit)

        BuzzModelConfig.useBaseApkEnable.setValue(appSettings.useBaseApkEnable, edit)

        BuzzModelConfig.apkShareIconUrl.setValue(appSettings.apkShareIconUrl, edit)
        BuzzModelConfig.whatsAppApkShareIconUrl.setValue(appSettings.whatsAppApkShareIconUrl, edit)
        BuzzModelConfig.enableTtLogin.setValue(appSettings.mEnableTTLogin, edit)
        BuzzModelConfig.enableHeloAuth.setValue(appSettings.mEnableHeloAuth, edit)
        // Every key in this block comes from the UGC settings object; when it is null the whole
        // block is skipped, including the tip-count bookkeeping, and all these keys keep their old
        // values.
        appSettings.mUgcSettingsConfig?.let {
            BuzzModelConfig.enablePreloadEffect.setValue(it.enableVePreload, edit)
            BuzzModelConfig.vePreloadEffectInterval.setValue(it.vePreloadEffectInterval, edit)
            BuzzModelConfig.ugcPhotoEntryPicUrl.setValue(it.ugcPhotoEntryPicUrl, edit)
            BuzzModelConfig.ugcVideoEntryPicUrl.setValue(it.ugcVideoEntryPicUrl, edit)
            BuzzModelConfig.ugcEntryPicUrl.setValue(it.ugcEntryPicUrl, edit)
            // Unlike the two tip counts below, these guide counts and intervals are overwritten
            // with no regard to any shown count already stored.
            BuzzModelConfig.veGuideMaxShowCount.setValue(it.veGuideMaxShowDayCount, edit)
            BuzzModelConfig.veGuideShowDayInterval.setValue(it.veGuideShowDayInterval, edit)
            BuzzModelConfig.veGuideShowInAppOpenCount.setValue(it.veGuideShowInAppOpenCount, edit)
            BuzzModelConfig.enableFeedFansBroadcast.setValue(it.enableFeedFansBroadcast, edit)
            BuzzModelConfig.ugcHoliFabHoliMarker.setValue(it.ugcHoliFabMarker, edit)
            BuzzModelConfig.enableUgcChallenge.setValue(it.enableUgcChallenge, edit)
            BuzzModelConfig.ugcVeLplMarker.setValue(it.ugcLplFabMarker, edit)
            BuzzModelConfig.enableUgcWorkSpaceClear.setValue(it.enableWorkSpaceClear, edit)
            // the shown count follows the new limit only while it still equals the stored limit
            if (BuzzModelConfig.hasShowChallengeFabTipsCount.getValue() == BuzzModelConfig.showChallengeFabTipsCount.getValue()) {
                BuzzModelConfig.hasShowChallengeFabTipsCount.setValue(it.showChallengeFabTipsCount, edit)
            }
            // Written after the check above on every non-null run, even when the shown count was
            // left alone.
            BuzzModelConfig.showChallengeFabTipsCount.setValue(it.showChallengeFabTipsCount, edit)
            // Same rule as the challenge tips: shown 2, limit 2, new limit 4 sets shown to 4,
            // while shown 0 with limit 2 stays 0.
            if (BuzzModelConfig.hasShowEffectPhotoViewerTipsCount.getValue() == BuzzModelConfig.showEffectPhotoViewerTipsCount.getValue()) {
                BuzzModelConfig.hasShowEffectPhotoViewerTipsCount.setValue(it.showEffectPhotoViewerTipsCount, edit)
            }
            BuzzModelConfig.showEffectPhotoViewerTipsCount.setValue(it.showEffectPhotoViewerTipsCount, edit)
            BuzzModelConfig.veGuideDefaultClickRate.setValue(it.veGuideDefaultClickRate, edit)
            BuzzModelConfig.useOldUgcGuide.setValue(it.useOldUgcGuide, edit)
            BuzzModelConfig.veLastPostDayInterval.setValue(it.veLastPostDayInterval, edit)
            BuzzModelConfig.guideLastShowDayInterval.setValue(it.veGuideLastShowDayInterval, edit)
        }
        BuzzModelConfig.buzzActionBarStyleConfig.setValue(appSettings.actionBarStyleConfig, edit)
        // Flags the returned config object for parsing; this is an in-memory change on that
        // object, not a write through the edit, and it is repeated on every run.
        BuzzModelConfig.buzzActionBarStyleConfig.getValue().shouldParser = true

        BuzzModelConfig.useRandomColorPlaceHolder.setValue(appSettings.useRandomColorPlaceHolder, edit)

        BuzzModelConfig.multiShareStrategy.setValue(appSettings.multiShareStrategy, edit)
        BuzzModelConfig.videoPreloadEnable.setValue(appSettings.buzzVideoPreload, edit)

        BuzzModelConfig.buzzCricketTips.setValue(appSettings.mCricketTipsShow, edit)
        BuzzModelConfig.cricketDialogConfig.setValue(appSettings.cricketDialogConfig, edit)
        BuzzModelConfig.buzzCricketShareEnable.setValue(appSettings.cricketShareEnable, edit)
        BuzzModelConfig.buzzNotificationPreLoadConfig.setValue(appSettings.preloadConfig, edit)
        BuzzModelConfig.cricketMatchCardBtnText.setValue(appSettings.cricketMatchCardBtnText, edit)
        BuzzModelConfig.enableFeedbackInShareDialig.setValue(appSettings.mEnableFeedbackInShareDialog, edit)
        BuzzModelConfig.enableFeedExitEnterLogic.setValue(appSettings.mEnableFeedExitEnterLogic, edit)
        // The GIF wait timeout is stored with no unit conversion or bounds.
        BuzzModelConfig.keyGifWaitTimeout.setValue(appSettings.mGifWaitTimeout, edit)
        BuzzModelConfig.enableChangeViewContext.setValue(appSettings.enableChangeViewContext, edit)

        BuzzModelConfig.enableUgcShareGuide.setValue(appSettings.mEnableUGCShareGuide, edit)

        BuzzModelConfig.enableAntiSecSdk.setValue(appSettings.enableAntiSecSDK, edit)
        // A debug city list is written on every run like any other entry; nothing here checks the
        // build type.
        BuzzModelConfig.debugSelectCityList.setValue(appSettings.mChooseCityList, edit)
        BuzzModelConfig.launchWhenFirstLaunch.setValue(appSettings.mCricketNotificationModuleEnable, edit)
        BuzzModelConfig.heloUseSearchSdk.setValue(appSettings.mUseSearchSdk, edit)
        // A null config keeps the stored cricket share config; the search config below follows the
        // same rule.
        appSettings.cricketShareConfig?.let {
            BuzzModelConfig.cricketShareConfig.setValue(it, edit)
        }

        appSettings.searchConfig?.let {
            BuzzModelConfig.searchConfig.setValue(it, edit)
        }
        BuzzModelConfig.enableShareAppLink.setValue(appSettings.mEnableShareAppLink, edit)

        BuzzModelConfig.enableCookieMonitor.setValue(appSettings.mEnableCookieMonitor, edit)

        BuzzModelConfig.enableImageDebug.setValue(appSettings.enableImageDebug, edit)

        // The new-card and immersive switches below are independent writes; none reads another, so
        // their order only matters for which ones a throw would skip.
        BuzzModelConfig.immersiveEnableNewCard.setValue(appSettings.isUseNewCard, edit)

        BuzzModelConfig.immersiveVideoPlay.setValue(appSettings.useImmersiveVideoPlay, edit)

        BuzzModelConfig.verticalImmersiveEnableProfile.setValue(appSettings.isVerticalImmersiveEnableProfile, edit)

        BuzzModelConfig.mainFeedEnableNewCard.setValue(appSettings.isUseMainFeedNewCard, edit)


        // The double-click gap is a plain stored number; no unit or range is enforced in this
        // method.
        BuzzModelConfig.doubleClickLikeTimeGap.setValue(appSettings.doubleClickLikeTimeGap, edit)

        BuzzModelConfig.verticalImmersiveAvailable.setValue(appSettings.isVerticalImmersiveAvailable, edit)

        BuzzModelConfig.profileEnableNewCard.setValue(appSettings.isUseProfileNewCard, edit)

        BuzzModelConfig.isUseNewDownloader.setValue(appSettings.isUseNewDownload, edit)

        BuzzModelConfig.enableNewMediaViewer.setValue(appSettings.isUseNewMediaViewer, edit)
        
        BuzzModelConfig.multiImageShareStrategy.setValue(appSettings.multiImageShareStrategy,edit)
        
        BuzzModelConfig.singleImageShareStrategy.setValue(appSettings.singleImageShareStrategy,edit)

        // Share text template and share test configs are written as whole objects; neither is read
        // back here.
        BuzzModelConfig.shareTextTemplateConfig.setValue(appSettings.shareTextTemplateConfig, edit)
        BuzzModelConfig.shareTestConfig.setValue(appSettings.shareTestConfig, edit)

        BuzzModelConfig.buzzCommentGuideViewAction.setValue(appSettings.mCommentGuideViewAction, edit)

        BuzzModelConfig.enableUseBdlocationSdk.setValue(appSettings.mEnableBDLocation, edit)
        BuzzModelConfig.bdlocationConfig.setValue(appSettings.locationConfig, edit)

        BuzzModelConfig.showSearchBarWord.setValue(appSettings.mShowSearchBarWord, edit)
        BuzzModelConfig.showSearchHistory.setValue(appSettings.mShowSearchHistory, edit)

        BuzzModelConfig.adminEditAction.setValue(appSettings.adminActionConfig, edit)

        BuzzModelConfig.buzzTopicEntranceConfig.setValue(appSettings.buzzTopicEntranceConfig, edit)

        BuzzModelConfig.buzzAdminDeleteReason.setValue(appSettings.adminDeleteReasonConfig, edit)

        BuzzModelConfig.enableHeloIdGuidance.setValue(appSettings.enableHeloIdGuidance, edit)

        BuzzModelConfig.contactFriendsGuideDialogConfig.setValue(appSettings.contactFriendsGuideDialogConfig, edit)

        // The same avatar GIF setting feeds two places: this stored key and, a few lines below,
        // the badge resolver's static flag.
        BuzzModelConfig.isAvatarIconShowGif.setValue(appSettings.mAvatarIconShowGif, edit)

        BuzzModelConfig.enableFeedRecommendReason.setValue(appSettings.mEnableFeedRcmReason, edit)
        // Assigned directly rather than through the edit, so the resolver gets the new value here,
        // independent of what happens to the edit.
        AvatarBadgeResolver.badgesEnabled = appSettings.mAvatarIconShowGif

        BuzzModelConfig.waterMarkStrategy.setValue(appSettings.waterMarkStrategy, edit)
        BuzzModelConfig.loginAgeGateShow.setValue(appSettings.mEnableLoginAgeGate, edit)
        BuzzModelConfig.loginGsmaEnable.setValue(appSettings.mEnableLoginGSMA, edit)
        // The login-flow values around here are independent; each write stands alone and none
        // depends on another's value.
        BuzzModelConfig.enableForceUploadAvatar.setValue(appSettings.mEnableForceUploadAvatar, edit)
        BuzzModelConfig.enableRegisterChooseGender.setValue(appSettings.mEnableRegisterChooseGender, edit)
        BuzzModelConfig.enableRegisterRefuseUploadGender.setValue(appSettings.mEnableRegisterRefuseUploadGender, edit)

        BuzzModelConfig.bottomTabAddText.setValue(appSettings.mBottomTabAddText, edit)
        BuzzModelConfig.searchRecommendWordMaxLine.setValue(appSettings.searchRecommendWordMaxLine,edit)
        BuzzModelConfig.nPlanConfig.setValue(appSettings.nPlanConfig,edit)
        BuzzModelConfig.ugZplanEntrance.setValue(appSettings.mShowZPlanTab,edit)

        BuzzModelConfig.mainPageFourthTabAnimation.setValue(appSettings.mShowTabAnimation,edit)
        BuzzModelConfig.pullCountToShowUserCategory.setValue(appSettings.mCountToShowUserCategory,edit)
        BuzzModelConfig.whatsappStatusOptimizeOption.setValue(appSettings.whatsappStatusOptimizeOption, edit)
        BuzzModelConfig.buzzSearchHistoryConfig.setValue(appSettings.mSearchHistoryConfig, edit)

        BuzzModelConfig.findFriendsConfig.setValue(appSettings.mFindFriendsConfig, edit)

        BuzzModelConfig.videoHardwareDecodeEnableMobileList.setValue(appSettings.videoHardwareDecodeEnableMobileList, edit)

        BuzzModelConfig.dailyDrawConfig.setValue(appSettings.dailyDrawSettingConfig,edit)

        BuzzModelConfig.isDetailPageMediaAutoPause.setValue(appSettings.isDetailPageMediaAutoPause, edit)

        // The pendant config is written through the edit, while the flag on the next line is not.
        BuzzModelConfig.avatarPendantConfig.setValue( appSettings.avatarPendantConfig, edit )
        // Resets the pendant pop-up flag to false on every run, and unlike its neighbours does not
        // pass the edit.
        BuzzModelConfig.isPendantsPopViewShowing.setValue(false)

        BuzzModelConfig.followButtonLeftIconStyle.setValue(appSettings.mFollowButtonLeftIconStyle, edit)

        BuzzModelConfig.discoverAnalyseConfig.setValue(appSettings.discoverAnalyseConfig, edit)

        BuzzModelConfig.miniAppConfig.setValue(appSettings.miniAppConfig, edit)

        BuzzModelConfig.diwaliConfig.setValue(appSettings.diwaliConfig, edit)
        BuzzModelConfig.clientTimeFix.setValue(appSettings.clientTimeFixConfig, edit)

        BuzzModelConfig.profileGalleryFeedLoadThumbnail.setValue(appSettings.profileGalleryFeedLoadThumbnail, edit)

        BuzzModelConfig.showProfileNewbieTaskCard.setValue(appSettings.mShowNewbieTaskCard, edit)
        BuzzModelConfig.zodiacEditTextShow.setValue(appSettings.mShowZodiacEditText, edit)

        BuzzModelConfig.discoverFpsConfig.setValue(appSettings.discoverFpsConfig, edit)
        BuzzModelConfig.discoverPreloadConfig.setValue(appSettings.discoverImagePreloadConfig, edit)
        BuzzModelConfig.discoverLayoutPreInflate.setValue(appSettings.discoverLayoutPreInflateEnable, edit)

        BuzzModelConfig.useZplanBottomTab.setValue(appSettings.useZPlanBottomTab,edit)

        BuzzModelConfig.topicCardBackground.setValue(appSettings.showTopicBackground,edit)

        BuzzModelConfig.levelupLanguageMulti.setValue(appSettings.enableMultiLanguage,edit)

        BuzzModelConfig.followRecommendViewShowCategories.setValue(appSettings.followRecmdShowCategoriesConfig,edit)

        // A null city-name list is skipped; an empty one is still written.
        appSettings.nearbyTabShowCityNamesList?.let {
            BuzzModelConfig.nearbyTabShowCityNames.setValue(it, edit)
        }
        BuzzModelConfig.discoverDataPreload.setValue(appSettings.enableDiscoverDataPreload,edit)
        BuzzModelConfig.realtimeUseractionUpload.setValue(appSettings.userActionUploadStrategy,edit)

        BuzzModelConfig.adWebviewMonitorConfig.setValue(appSettings.adWebViewMonitorConfig,edit)
        // The only use of appController: its intercept URLs are replaced straight from the
        // settings, outside the edit, between the two webview monitor configs.
        appController.interceptUrls = appSettings.interceptUrls
        BuzzModelConfig.articleWebviewMonitorConfig.setValue(appSettings.articleWebViewMonitorConfig,edit)

        BuzzModelConfig.digitalWellbeingShow.setValue(appSettings.mShowDigitalWellbeing,edit)
        BuzzModelConfig.safetyCenterShow.setValue(appSettings.showSafetyCenterConfig,edit)

        BuzzModelConfig.searchEnter.setValue(appSettings.searchEnter,edit)

        BuzzModelConfig.buzzTopicVoteShare.setValue(appSettings.voteShareModel,edit)
        BuzzModelConfig.buzzTopicVoteShareBackup.setValue(appSettings.voteShareModelToWhatsapp,edit)

        BuzzModelConfig.heloLayersPathConfig.setValue(appSettings.heloLayersPathConfig,edit)

        BuzzModelConfig.recmdDesc2Lines.setValue(appSettings.recmdDesc2Lines,edit)

        BuzzModelConfig.buzzLynxEnable.setValue(appSettings.enableLynx,edit)


        BuzzModelConfig.pbEnable.setValue(appSettings.pbEnable,edit)

        BuzzModelConfig.backupDnsConfig.setValue(appSettings.backupDnsConfig,edit)

        // As with the other let blocks, only null keeps the stored domain list; an empty list
        // replaces it.
        appSettings.webViewDomainWhiteList?.let {
            BuzzModelConfig.domainWhiteList.setValue(it,edit)
        }

        // Stored whole; nothing here checks the tab config against the domain list written just
        // above.
        BuzzModelConfig.configurableH5TabConfig.setValue(appSettings.configurableH5ChannelConfig,edit)

        BuzzModelConfig.enableStatusViewer.setValue(appSettings.enableStatusViewer,edit)

        // Last write in the sequence, so any throw above skips it.
        BuzzModelConfig.statusViewerAutoNarrow.setValue(appSettings.statusViewerAutoNarrow,edit)

    } catch (e: Exception) {
        // The exception is reported and swallowed; writeSettings returns normally.
        ExceptionReporter.reportException(e)
    }

    /**
     * Being in the companion, the impression callback can call it without capturing this writer.
     */
    companion object {
        /**
         * Reads the stored percent on each call, with no caching, so the value tracks the key
         * rather than the settings object.
         */
        fun getImpressionMinVisibilityPercent() : Float { return BuzzModelConfig.impressionMinVisibilityPercent.getValue()
        }
    }
}
