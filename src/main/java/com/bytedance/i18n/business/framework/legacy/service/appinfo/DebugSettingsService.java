package com.bytedance.i18n.business.framework.legacy.service.appinfo;

/**
 * The debug panel's switches (AppSettingsProvider keeps them in the "debug_pref_model"
 * preferences; outside a debug build each reads as its default).
 */
public interface DebugSettingsService {
  boolean isUseHttp();

  boolean isAlwaysGetAppSettings();

  boolean isShowVideoErrorContent();

  boolean isRenderViewTypeEnabled();

  boolean isTestAppActiveEvent();

  boolean isTestLocalPushEnableLocalTime();

  int getPushDetailBackStrategy();

  boolean isUgcChallengeDebug();

  int getNetSdkType();

  boolean isHttp1Only();

  boolean isShowAdProviderId();

  boolean isImmersiveDebugEnable();

  int getPreloadOriginalImageThreshold();

  boolean isImageViewDebugEnabled();

  boolean isAlwaysLoginAsNewUser();

  boolean isUseVideoDataLoader();

  boolean isVideoPreloadEnabled();

  boolean isCrazyVideoDownload();

  int getAndroidIdLastThreeNumber();

  boolean isCronetDebugEnable();

  boolean isDebugVideoPreloadRadical();

  boolean isBackupDnsEnabled();
}
