package com.bytedance.i18n.business.framework.legacy.service.locale;

import android.content.Context;

import com.ss.android.framework.locale.SupportedLocales;

/**
 * Extends SupportedLocales, so implementers must also provide that interface's members.
 */
public interface LocaleService extends SupportedLocales {

  /**
   * Get a list of the supported Locales
   */
  String[] getSupportedLocales();

  /**
   * Get the localized version of the name of a Locale.
   */
  String getLocalizedName(String id);

  /**
   * setLocale takes only a locale string, while saveLocale below takes the id, region and language
   * separately.
   */
  void setLocale(String locale);

  void applyLocale(Context context);

  void saveLocale(String localeId, String region, String language);
}
