/*
 * Contract for a locale controller: supported and default locale names, an enabled flag, a version
 * number, a display name, the current locale, and normal or forced locale application.
 */
package com.ss.android.framework.locale;

import android.content.Context;

import java.util.Locale;

public interface LocaleController {
  String[] getLocaleNames();

  String getDefaultLocaleName();

  boolean isEnabled();

  int getDefaultVersion();

  String getDisplayName();

  Locale getLocale();

  void resetLocaleState(String language);

  void applyLocale(Context context, Locale locale);

  void applyLocaleForced(Context context, Locale locale, boolean z);
}
