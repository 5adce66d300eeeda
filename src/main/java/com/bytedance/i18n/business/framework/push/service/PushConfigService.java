package com.bytedance.i18n.business.framework.push.service;

/**
 * Keeps the push SDK's configuration in step with the app.
 */
public interface PushConfigService {
  /** The app language changed: push registration is sent again in the new language. */
  void handleAppLanguageChanged();
}
