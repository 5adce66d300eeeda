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
   * Reports an empty system region or language; position names which one.
   */
  void reportEmptyLocale(String position);

  void applyLocale(Context context);

  void reportInitLocale(String position, String language, String region);
}
