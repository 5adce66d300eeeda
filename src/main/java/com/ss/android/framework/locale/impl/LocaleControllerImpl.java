/*
 * Implements LocaleController by forwarding each call. Names, the default name and the version
 * come from static AppConfig fields. The enabled flag and display name come from the registered
 * PlayerControls service, and the current locale comes from the utility LocaleManager. Applying a
 * locale, normally or forced, goes to the Mine settings provider.
 */
package com.ss.android.framework.locale.impl;

import android.content.Context;

import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.mine.service.MineServiceProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.framework.locale.LocaleController;

import java.util.Locale;

public final class LocaleControllerImpl implements LocaleController {

  @Override
  public int getDefaultVersion() {
    return AppConfig.platformId;
  }

  @Override
  public String getDefaultLocaleName() {
    return AppConfig.deviceToken;
  }

  @Override
  public boolean isEnabled() {
    // Enabled means PlayerControls reports a cached config; that service must be registered, since
    // the lookup result is dereferenced directly.
    return ServiceRegistry.getFirstOrNull(PlayerControls.class).hasCachedConfig();
  }

  @Override
  public String[] getLocaleNames() {
    return AppConfig.supportedLanguages;
  }

  @Override
  public String getDisplayName() {
    return ServiceRegistry.getFirstOrNull(PlayerControls.class).getInternalLanguage();
  }

  @Override
  public Locale getLocale() {
    AppController.getInstance();
    return com.ss.android.utils.app.LocaleManager.getInstance().getCurrentLocale();
  }

  @Override
  public void resetLocaleState(String language) {
    ServiceRegistry.getFirstOrNull(PlayerControls.class).saveInternalLanguage();
  }

  @Override
  public void applyLocale(Context context, Locale locale) {
    MineServiceProvider.INSTANCE.getSettingsProvider().setLocale(context, locale);
  }

  @Override
  public void applyLocaleForced(Context paramContext, Locale paramLocale, boolean paramBoolean) {
    // Same path as applyLocale, with the extra flag passed unchanged to the provider's
    // three-argument setLocale.
    MineServiceProvider.INSTANCE.getSettingsProvider().setLocale(paramContext, paramLocale, paramBoolean);
  }
}
