package com.bytedance.i18n.business.framework.init.service;

/**
 * Cold-start config: the settings the app needs before the full settings are loaded, cached
 * across launches (see CodeStartInitConfig).
 */
public interface PlayerControls {
  boolean hasCachedConfig();

  int getAllowSettingsNotifyEnable();

  void setNotifyEnabled(boolean enabled);

  int getDoubleVideoV410Style();

  int getUiStyleFeedImagePosition();

  boolean isVideoEndingViewStyle();

  /** See FontConfig for the values used when its JSON keys are absent. */
  FontConfig getFontSettings();

  String getInternalLanguage();

  /** Version code recorded by the last launch. */
  int getLastVersionCode();

  boolean isOpenDeviceService();

  /** False only against a test server: the popular feed's cache read then answers the bundled sample. */
  boolean isEnabled();

  String getInflateMode();

  void saveInternalLanguage();

  void recordCurrentVersion();

  void syncFromAppCore();

  void copyToAppCore(Object event);

  void loadFromBuzzSettings(Object event);
}
