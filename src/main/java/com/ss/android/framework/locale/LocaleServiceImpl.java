/*
 * Implements LocaleService on top of the utility LocaleManager and AppConfig. At class load it
 * copies the configured default locale name and the supported language list into static fields.
 * Locale application is delegated to AppLocaleManager. Localized names come from a display-name
 * map or string resources, and supported locales are refreshed from the LocaleStore before being
 * copied out. The two report methods send diagnostics: an exception for an empty locale and an
 * init-locale statistics event.
 */
package com.ss.android.framework.locale;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService;
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleStore;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatisticEventUtils;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.app.AppLocaleManager;
import com.ss.android.utils.app.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class LocaleServiceImpl implements LocaleService {

    public static String defaultLocaleName;
    public static List<String> supportedLocaleList = new ArrayList<>();

    static {
        // Read once, when the class is first loaded; later changes to AppConfig are not reflected
        // here.
        defaultLocaleName = AppConfig.deviceToken;
        if (!TextUtils.isEmpty(defaultLocaleName)) {
            LocaleUtils.isValidLocaleString(defaultLocaleName);
        }
        supportedLocaleList.addAll(Arrays.asList(AppConfig.supportedLanguages));
        if (supportedLocaleList != null) {
            supportedLocaleList.size();
        }
    }

    @Override
    public final void applyLocale(Context context) {
        AppLocaleManager.applyLocale(context);
    }

    @Override
    public final String getLocalizedName(String localeId) {
        com.ss.android.utils.app.LocaleManager instance = com.ss.android.utils.app.LocaleManager.getInstance();
        return (com.ss.android.utils.app.LocaleManager.displayNames == null || com.ss.android.utils.app.LocaleManager.displayNames.get(localeId) == null) ? LocaleUtils.getLocaleNameResId(localeId) != 0 ? instance.context.getString(LocaleUtils.getLocaleNameResId(localeId)) : null : com.ss.android.utils.app.LocaleManager.displayNames.get(localeId);
    }

    @Override
    public final String[] getSupportedLocales() {
        // The LocaleManager's list is first refreshed from the LocaleStore, so the array below
        // reflects the store's current locales; the LocaleStore service must be registered, since
        // its lookup is used directly.
        com.ss.android.utils.app.LocaleManager.getInstance().updateLocales(
                ServiceRegistry.getFirstOrNull(LocaleStore.class)
                        .getLocales());
        com.ss.android.utils.app.LocaleManager.getInstance();
        // The copy is taken while holding the LocaleManager class lock, so it does not interleave
        // with other code synchronizing on that class.
        synchronized (com.ss.android.utils.app.LocaleManager.class) {
            List list = com.ss.android.utils.app.LocaleManager.availableLocales;
            return (String[]) list.toArray(new String[list.size()]);
        }
    }

    @Override
    public final void reportEmptyLocale(String position) {
        // Any Throwable from reporting is swallowed, so a failed report never reaches the caller.
        try {
            ExceptionReporter.report(new Exception(
                    "EmptyLocale. Position: " + position + " wrongLocale "));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void reportInitLocale(String position, String language, String region) {
        StatisticEventUtils.AppLogInitLocale appLogInitLocale = new StatisticEventUtils.AppLogInitLocale();
        AppController.getInstance();
        // Nothing is reported when there is no current locale.
        Locale currentLocale = com.ss.android.utils.app.LocaleManager.getInstance().getCurrentLocale();
        if (currentLocale != null) {
            appLogInitLocale.position = position;
            // Two formats are sent side by side: a Locale of en and US gives "en-US", while
            // language "en" and region "us" give "en_us".
            appLogInitLocale.mApplocale =
                    currentLocale.getLanguage() + "-" + currentLocale.getCountry();
            appLogInitLocale.mApploglocale = language + "_" + region;
            EventReporter.report(BaseApplication.getInstance(), appLogInitLocale);
        }
    }
}
