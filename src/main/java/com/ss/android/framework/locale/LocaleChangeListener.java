package com.ss.android.framework.locale;

import java.util.Locale;

/**
 * Told when the app language changes; registered through AppLocaleManager.addListener.
 */
public interface LocaleChangeListener {
    void onLocaleChanged(Locale locale);
}
