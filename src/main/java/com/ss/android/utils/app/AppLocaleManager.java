/*
 * Central access to the app's locale: a lazily created singleton forwards locale reads and changes
 * to a framework LocaleController, while static helpers work out the app's default locale from a
 * preference and push it into a Context's resource configuration. updateLocaleIfChanged compares a
 * context's current locale with that default and calls applyLocale only on a mismatch. Listeners
 * are kept in plain lists owned by the singleton.
 */
package com.ss.android.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ss.android.framework.locale.LocaleChangeListener;
import com.ss.android.framework.locale.LocaleController;
import com.ss.android.framework.locale.LocaleMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppLocaleManager {

    /**
     * Controller obtained once when the instance is constructed; every instance locale read and
     * write goes through it.
     */
    public LocaleController localeManager = com.ss.android.framework.locale.LocaleManager.getInstance().getController();

    public List<LocaleChangeListener> localeChangeListeners = new ArrayList<>();
    public List<LocaleMarker> localeCallbacks = new ArrayList<>();


    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile AppLocaleManager instance;

    public static String getDefaultLanguage() {
        return LocalePreferences.INSTANCE.getSecondLanguagesString();
    }

    public final String[] getSupportedLanguages() {
        return localeManager.getLocaleNames();
    }

    public final Locale getLocale() {
        return localeManager.getLocale();
    }

    public static Locale getSystemLocale() {
        return LocaleManager.getInstance().getCurrentLocale();
    }

    public static AppLocaleManager getInstance() {
        if (instance == null) {
            synchronized (AppLocaleManager.class) {
                if (instance == null) {
                    instance = new AppLocaleManager();
                }
            }
        }
        return instance;
    }


    /**
     * get default locale of app
     * 获取应用设置的默认语种
     *
     * @return the default locale
     */
    public static Locale getDefaultLocale() {
        Locale currentLocale = null;

        // The English-display preference overrides the current locale; otherwise the locale from
        // LocaleManager is used.
        if (LocalePreferences.INSTANCE.isEnglishDisplay()) {
            currentLocale = Locale.ENGLISH;
        } else {
            currentLocale = LocaleManager.getInstance().getCurrentLocale();
        }

        return currentLocale;
    }

    public final boolean isEnglish() {
        // Reads the singleton's locale rather than this object's controller, and matches only the
        // language code, so en_US and en_GB both count as English.
        String lang = AppLocaleManager.getInstance().getLocale().getLanguage();
        return TextUtils.equals("en", lang);
    }

    /**
     * add locale change callback to this manager
     */
    public final void addListener(LocaleChangeListener listener) {
        // ArrayList keeps duplicates, so adding the same listener twice stores it twice and one
        // removeListener call drops only the first copy.
        localeChangeListeners.add(listener);
    }

    /**
     * remove locale change callback from this manager
     */
    public final void removeListener(LocaleChangeListener listener) {
        localeChangeListeners.remove(listener);
    }

    public final void notifyLocaleChanged(Locale locale) {
        for (LocaleMarker delegate : localeCallbacks) {
        }
    }

    public final void setLocale(Context context, Locale locale) {
        localeManager.applyLocale(context, locale);
    }

    public final void setLocaleWithFlag(Context context, Locale locale, boolean isOnlyAppLevel) {
        localeManager.applyLocaleForced(context, locale, isOnlyAppLevel);
    }

    public static void applyLocale(Context context) {
        if (context == null) {
            return;
        }

        Configuration configuration = context.getResources().getConfiguration();

        Locale targetLocale = getDefaultLocale();

        // Writes the default locale into the context's own configuration and re-applies it so
        // later resource lookups from this context use it.
        configuration.locale = targetLocale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        // An Activity has its own resources, so the application's resources are updated too,
        // keeping app-level lookups in the same locale.
        if (context instanceof Activity) {
            Resources appResources = context.getApplicationContext().getResources();
            Configuration appConfig = appResources.getConfiguration();
            appConfig.locale = targetLocale;
            appResources.updateConfiguration(appConfig, appResources.getDisplayMetrics());
        }
    }

    public static void updateLocaleIfChanged(Context context) {
        if (context == null) {
            return;
        }

        Locale currentLocale = context.getResources().getConfiguration().locale;
        Locale appLocale = getDefaultLocale();

        boolean shouldReapply = false;

        // Country is compared before language; for example a context in en_US against a default of
        // Locale.ENGLISH, whose country is empty, differs on country and is reapplied, while fr_FR
        // against fr_FR is left alone.
        if (!currentLocale.getCountry().equals(appLocale.getCountry())) {
            shouldReapply = true;
        } else if (!currentLocale.getLanguage().equals(appLocale.getLanguage())) {
            shouldReapply = true;
        }

        if (shouldReapply) {
            applyLocale(context);
        }
    }

}
