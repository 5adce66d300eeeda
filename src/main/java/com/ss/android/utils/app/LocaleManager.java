/*
 * Picks the app's display locale. getCurrentLocale returns the cached currentLanguage when it is a
 * well-formed name in availableLocales. Otherwise resolveLocale tries the saved or
 * controller-provided name, then the configured default, then getDeviceLocale. getDeviceLocale
 * matches the device locale against the list, then falls back to getFallbackLocale or to
 * detectSystemLocale's country and language tables. The static availableLocales list is filled
 * from the framework controller and narrowed by updateLocales. The context field must be set
 * before anything is resolved.
 */
package com.ss.android.utils.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.framework.locale.LocaleConfig;
import com.ss.android.framework.locale.LocaleController;
import com.ss.android.framework.locale.SettingLocaleEntity;
import com.ss.android.framework.locale.SupportedLocales;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class LocaleManager implements SupportedLocales {

    /**
     * updateLocales rewrites the language code "id" to "in" so that it matches names such as
     * "in_id".
     */
    private static final String KEY_IN = "in";
    private static final String KEY_ID = "id";

    public static LocaleManager getInstance() {
        return instance.get();
    }

    /**
     * Appends the controller's locale names to the static list, which is empty at class load, so
     * the list mirrors the controller until updateLocales narrows it.
     */
    private LocaleManager() {
        localeController = com.ss.android.framework.locale.LocaleManager.getInstance().getController();
        availableLocales.addAll(Arrays.asList(localeController.getLocaleNames()));
    }

    public Locale getCurrentLocale() {
        // A cached name is used only if it has the "xx_yy" shape and is still in availableLocales,
        // so narrowing the list through updateLocales forces a fresh resolve.
        if (LocaleUtils.isValidLocaleString(currentLanguage) && isAvailableLocale(currentLanguage)) {
            return LocaleUtils.parseLocale(currentLanguage);
        } else {
            return resolveLocale();
        }
    }

    public Locale resolveLocale() {
        String localeName;
        // With the controller disabled, the name comes from the "internal_language" preference.
        // Its default is an empty string, which fails the validity check below.
        if (!localeController.isEnabled()) {
            localeName = getPreferences(context).getString("internal_language", "");
        } else {
            localeName = localeController.getDisplayName();
        }

        if (LocaleUtils.isValidLocaleString(localeName)) {
            // Only this path caches a name; the configured default and the device locale are
            // recomputed on every call.
            currentLanguage = localeName;
            return LocaleUtils.parseLocale(localeName);
        } else {
            if (localeConfig != null && localeConfig.getDefaultLocale() != null) {
                return localeConfig.getDefaultLocale();
            }
        }

        return getDeviceLocale();
    }


    public Locale getDeviceLocale() {
        // The country comes from the SIM, then the network, then the system locale; the language
        // comes from the first system locale. For example, "pt" with "br" builds pt_BR, which
        // matches "pt_br" case-insensitively.
        String countryCode = LocaleUtils.getCountryCode(context);
        String lang = LocaleUtils.getSystemLocale(context).getLanguage();
        Locale locale = new Locale(lang, countryCode);
        //if device locale not supported
        Locale supportedLocale = findSupportedLocale(locale);
        if (supportedLocale == null) {
            //special logic
            if (LocaleUtils.isSpecialLocale()) {
                Locale fallbackLocale = LocaleUtils.getFallbackLocale(locale);
                if (fallbackLocale != null) {
                    supportedLocale = fallbackLocale;
                } else {
                    supportedLocale = detectSystemLocale();
                }
            } else {
                supportedLocale = detectSystemLocale();
            }
        }

        return supportedLocale;
    }

    /**
     * Picks a locale from the country code, then from the system language.
     */
    public Locale detectSystemLocale() {
        String localeName;
        String country = LocaleUtils.getCountryCode(context);
        // Unlike getDeviceLocale, this takes the language from Locale.getDefault() rather than
        // from the first entry of the system locale list.
        String lang = Locale.getDefault().getLanguage();
        // The country wins over the language: country "BR" with language "en" picks "pt_br" before
        // the availability check. getNetworkCountry returns upper-case codes, hence toLowerCase.
        switch (country.toLowerCase()) {
            case "ar":
                localeName = "es_ar";
                break;
            case "au":
                localeName = "en_au";
                break;
            case "gb":
                localeName = "en_gb";
                break;
            case "us":
                localeName = "en_us";
                break;
            case "ph":
                localeName = "en_ph";
                break;
            case "th":
                localeName = "th_th";
                break;
            case "id":
                localeName = "in_id";
                break;
            case "br":
                localeName = "pt_br";
                break;
            case "ca":
                localeName = "en_ca";
                break;
            case "co":
                localeName = "es_co";
                break;
            case "fr":
                localeName = "fr_fr";
                break;
            case "de":
                localeName = "de_de";
                break;
            case "it":
                localeName = "it_it";
                break;
            case "jp":
                localeName = "ja_jp";
                break;
            case "kr":
                localeName = "ko_kr";
                break;
            case "mx":
                localeName = "es_mx";
                break;
            case "my":
                localeName = "ms_my";
                break;
            case "ru":
                localeName = "ru_ru";
                break;
            case "tw":
                localeName = "zh-hant_tw";
                break;
            case "vn":
                localeName = "vi_vn";
                break;
            case "in":
                localeName = "en_in";
                break;
            default:
                localeName = "";
                break;
        }

        // Reached only when the country is not in the table; an unmatched language leaves the name
        // empty.
        if (TextUtils.isEmpty((localeName))) {
            switch (lang.toLowerCase()) {
                case "zh":
                    localeName = "zh-hant_tw";
                    break;
                case "ms":
                    localeName = "ms_my";
                    break;
                case "vi":
                    localeName = "vi_vn";
                    break;
                case "ko":
                    localeName = "ko_kr";
                    break;
                case "en":
                    localeName = "en_us";
                    break;
                case "de":
                    localeName = "de_de";
                    break;
                case "es":
                    localeName = "es_mx";
                    break;
                case "fil":
                    localeName = "en_ph";
                    break;
                case "fr":
                    localeName = "fr_fr";
                    break;
                case "id":
                case "in":
                    localeName = "in_id";
                    break;
                case "it":
                    localeName = "it_it";
                    break;
                case "ja":
                    localeName = "ja_jp";
                    break;
                case "pt":
                    localeName = "pt_br";
                    break;
                case "ru":
                    localeName = "ru_ru";
                    break;
                case "th":
                    localeName = "th_th";
                    break;

                default:
                    break;
            }
        }
        // The chosen name is kept only if availableLocales holds exactly that string, so "ko_kr"
        // is dropped when the list lacks it.
        String result = "en_us";
        if (availableLocales.contains(localeName)) {
            result = localeName;
        } else if (!TextUtils.isEmpty(localeController.getDefaultLocaleName())) {
            // fall back to the controller's default locale, else en_us
            result = localeController.getDefaultLocaleName();
        }
        return LocaleUtils.parseLocale(result);
    }

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }


    public boolean isAvailableLocale(String locale) {
        // Lower-cases the argument before the lookup, so "EN_US" matches a stored "en_us"; null or
        // empty gives false.
        return !TextUtils.isEmpty(locale) && availableLocales.contains(locale.toLowerCase());
    }

    public static Locale findSupportedLocale(Locale deviceLocale) {
        String toString = LocaleUtils.toLocaleString(deviceLocale);
        // Takes the same class lock that updateLocales holds while rewriting the list. The list is
        // rebuilt from supportedLocales only when it is null.
        synchronized (LocaleManager.class) {
            if (availableLocales == null) {
                availableLocales = new ArrayList<>();
                availableLocales.addAll(Arrays.asList(supportedLocales));
            }
            for (String locale : availableLocales) {
                if (toString.equalsIgnoreCase(locale)) {
                    // Returns the Locale that was passed in, not one parsed from the list entry,
                    // so its country keeps the case the device reported.
                    return deviceLocale;
                }
            }
        }

        return null;
    }


    public void updateLocales(List<SettingLocaleEntity> localeList) {
        synchronized (LocaleManager.class) {
            // A null or empty input leaves the current list unchanged.
            if (localeList != null && !localeList.isEmpty()) {
                List<String> availableLocales = new ArrayList<>();
                if (displayNames == null) {
                    displayNames = new ConcurrentHashMap<>();
                }
                if (this.availableLocales == null) {
                    this.availableLocales = new ArrayList<>();
                }

                for (SettingLocaleEntity item : localeList) {
                    // Mutates the caller's entity, so item.language stays "in" after this call.
                    if (KEY_ID.equalsIgnoreCase(item.language)) {
                        item.language = KEY_IN;
                    }
                    String localeName = SettingLocaleEntity.toLocaleString(item);

                    // Keeps only names already in the current list, in localeList order, and
                    // records each one's display_name. displayNames is a ConcurrentHashMap, so
                    // display_name must not be null.
                    if (this.availableLocales.contains(localeName) && !TextUtils.isEmpty(localeName)) {
                        availableLocales.add(localeName);
                        displayNames.put(localeName, item.display_name);
                    }
                }

                // If no entry survives the filter the old list is kept, so this method never
                // empties the list.
                if (availableLocales.size() != 0) {
                    this.availableLocales.clear();
                    this.availableLocales.addAll(availableLocales);
                }
            }
        }
    }


    /**
     * Builds the manager on the first getInstance call; later calls return the same object.
     */
    public static LazySingleton<LocaleManager> instance = new LazySingleton<LocaleManager>() {
        @Override
        public LocaleManager create() {
            return new LocaleManager();
        }
    };

    /**
     * Maps a locale name to its display name; updateLocales fills it, and it stays null until that
     * method first runs with a non-empty list.
     */
    public static Map<String, String> displayNames;

    /**
     * Optional; its default locale is tried before the device locale when no valid name is stored.
     */
    public LocaleConfig localeConfig;

    public String currentLanguage;

    public Context context;

    /**
     * Set by LocaleInitializer in debug builds only.
     */
    public java.util.concurrent.Callable<Locale> defaultLocaleProvider;

    public LocaleController localeController;
    public static String[] supportedLocales = new String[]{"en_us", "en_gb", "en_ca", "ja_jp", "pt_br", "in_id", "en_in"};
    /**
     * Static and shared by every caller. As a Vector, each single operation is synchronized; the
     * compound steps in findSupportedLocale and updateLocales also lock on the class.
     */
    public static List<String> availableLocales = new Vector<>();

}
