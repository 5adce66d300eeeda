package com.ss.android.framework.locale;

import java.util.Locale;

/**
 * Locale settings of the build: the locale used when no valid language has been chosen.
 */
public interface LocaleConfig {

  Locale getDefaultLocale();
}
