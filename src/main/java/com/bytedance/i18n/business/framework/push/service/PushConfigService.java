package com.bytedance.i18n.business.framework.push.service;

/**
 * Keeps the push SDK's configuration in step with the app.
 */
public interface PushConfigService {
  /** The app language changed: push registration is sent again in the new language. */
  void handleAppLanguageChanged();

  /** The app log's config was updated. */
  void onConfigUpdate();

  /** Sets the push channels up. */
  void configChannels();

  /** Hands the push settings to the push SDK. */
  void configSetting();

  /** The app log's remote config was updated (changed: it differs from before). */
  void onRemoteConfigUpdate(boolean changed);
}
