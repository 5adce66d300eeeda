/*
 * Static helpers that read the device's locale and country and convert between Locale objects and
 * "lang_country" names such as "en_us" or "zh-hant_tw". They also map those names to string
 * resources or to fallback locales. getCountryCode tries the SIM, then the network, then the
 * system locale. parseLocale accepts only two-part names and otherwise defers to LocaleManager's
 * device locale. The telephony readers need a non-null Context.
 */
package com.ss.android.utils.app;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.buzz.share.lite.R;

import java.util.Locale;

public final class LocaleUtils {
    /**
     * Snapshot of the system locale list, taken once at class load on API 24 and above and left
     * null on older versions. getSystemLocale reads this snapshot rather than querying again.
     */
    public static LocaleList localeList ;

    static {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            localeList = LocaleList.getDefault();
        }
    }

    public static boolean isSpecialLocale() {
        // The two version numbers are compared as given; getDeviceLocale uses the result to decide
        // whether to try getFallbackLocale.
        return com.ss.android.framework.locale.LocaleManager.getInstance().getController().getDefaultVersion() == 1239
                || com.ss.android.framework.locale.LocaleManager.getInstance().getController().getDefaultVersion() == 1240;
    }

    public static String getSimCountry(Context context) {
        // May return an empty string when the SIM reports no country; getCountryCode then moves on
        // to the network.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }

    public static String getSimOperator2(Context context) {
        // An exception while reading the operator is printed and ends as an empty string, but a
        // null from the telephony service is returned as null.
        String operatorName = "";
        try {
            operatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return operatorName;
    }

    public static Locale getSystemLocale(Context context) {
            // Uses the first entry of the snapshot when there is one; the context argument is not
            // read.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N  && localeList != null && !localeList.isEmpty()) {
                return localeList.get(0);
            } else {
                return Locale.getDefault();
            }
    }

    public static String getCountryCode(Context context) {
        // Null or empty values fall through: the SIM value is returned as given, the network value
        // upper-cased, and last the system locale's country, which may itself be empty.
        String simCountry = getSimCountry(context);
        if (!TextUtils.isEmpty(simCountry)) {
            return simCountry;
        }

        String netWorkCountry = getNetworkCountry(context);
        if (!TextUtils.isEmpty(netWorkCountry)) {
            return netWorkCountry;
        }

        Locale locale = getSystemLocale(context);
        return locale.getCountry();
    }

    /**
     * Returns the network country ISO code in upper case, or null on CDMA phones or on failure.
     *
     * @param context
     * @return upper-case country code or null
     */
    public static String getNetworkCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = tm.getPhoneType();
            if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                String iso = tm.getNetworkCountryIso();
                // An empty ISO string is returned as an empty string, not null.
                if (iso != null) {
                    return iso.toUpperCase(Locale.US);
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public static Locale parseLocale(String locale) {
        // For example, "pt_br" gives new Locale("pt", "br"), shown as pt_BR, and "zh-hant_tw"
        // gives Chinese with country tw and variant "#Hant". Invalid names return LocaleManager's
        // device locale instead of failing.
        if (isValidLocaleString(locale)) {
            String[] split = locale.split("_");
            if(split[0].equalsIgnoreCase("zh-hant")){
                return new Locale("zh",split[1],"#Hant");
            } else {
                return new Locale(split[0], split[1]);
            }
        } else {
            return LocaleManager.getInstance().getDeviceLocale();
        }
    }

    public static boolean isValidLocaleString(String locale) {
        if (TextUtils.isEmpty(locale)) {
            return false;
        }

        // Needs exactly one underscore with text on both sides: "en_us" passes, while "en", "_us",
        // "en_" and "en_us_x" fail, since split drops trailing empty parts.
        String[] split = locale.split("_");
        if (split.length != 2 || TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1])) {
            return false;
        }

        return true;
    }

    public static String toLocaleString(Locale locale) {
        // Taiwan and Hong Kong Chinese, with or without the Hant script, map to the script-tagged
        // names that detectSystemLocale and getLocaleNameResId use.
        if(locale.toString().equalsIgnoreCase("zh_TW") || locale.toString().equalsIgnoreCase("zh_TW_#Hant")) {
            return "zh-Hant_TW";
        } else if(locale.toString().equalsIgnoreCase("zh_HK") || locale.toString().equalsIgnoreCase("zh_HK_#Hant")){
            return "zh-Hant_HK";
        } else {
            // Other locales give "language_COUNTRY", or just the language when no country is set;
            // for example, Locale("ja") gives "ja".
            String language = locale.getLanguage();
            String country = locale.getCountry();
            StringBuilder localeStr = new StringBuilder(language);
            if (!TextUtils.isEmpty(country)) {
                localeStr.append("_").append(country);
            }

            return localeStr.toString();
        }
    }


    public static int getLocaleNameResId(String localeName) {
        // Matches lower-case names exactly and returns 0 for any name not listed; a null name
        // throws NullPointerException, as a switch on a String does.
        switch (localeName) {
            case "ja_jp":
                return  R.string.agb;
            case "pt_br":
                return  R.string.agm;
            case "en_gb":
                return  R.string.afj;
            case "en_ca":
                return  R.string.afh;
            case "en_us":
                return  R.string.afs;
            case "ms_my":
                return  R.string.agg;
            case "en_my":
                return  R.string.afm;
            case "vi_vn":
                return  R.string.ah1;
            case "th_th":
                return  R.string.agy;
            case "en_ph":
                return  R.string.afp;
            case "hi_in":
                return  R.string.ag5;
            case "en_in":
                return  R.string.afl;

            case "ar_ab":
                return  R.string.af4;
            case "ar_sa":
                return  R.string.af5;
            case "bg_bg":
                return  R.string.af7;
            case "cs_cz":
                return  R.string.afa;
            case "da_dk":
                return  R.string.afb;
            case "de_at":
                return  R.string.afc;
            case "de_ch":
                return  R.string.afd;
            case "de_de":
                return  R.string.afe;
            case "en_au":
                return  R.string.afg;
            case "te_in":
                return  R.string.agx;
            case "en_mm":
                return  R.string.afn;
            case "en_sg":
                return  R.string.afq;
            case "en_wd":
                return  R.string.aft;
            case "es_es":
                return  R.string.afx;
            case "es_lm":
                return  R.string.afy;
            case "es_mx":
                return  R.string.afz;
            case "es_us":
                return  R.string.ag0;
            case "es_ar":
                return R.string.afu;
            case "es_cl":
                return R.string.afv;
            case "es_co":
                return R.string.afw;
            case "fr_ch":
                return  R.string.ag1;
            case "fr_fr":
                return  R.string.ag2;
            case "hr_hr":
                return  R.string.ag6;
            case "hu_hu":
                return  R.string.ag7;
            case "in_id":
                return  R.string.ag9;
            case "it_it":
                return  R.string.ag_;
            case "ko_kr":
                return  R.string.agd;
            case "nl_nl":
                return  R.string.agh;
            case "no_no":
                return  R.string.agi;
            case "pl_pl":
                return  R.string.agl;
            case "ro_ro":
                return  R.string.agp;
            case "ru_ru":
                return  R.string.agq;
            case "ru_ua":
                return  R.string.agr;
            case "sk_sk":
                return  R.string.ags;
            case "sl_si":
                return  R.string.agt;
            case "sr_rs":
                return  R.string.agu;
            case "sv_se":
                return  R.string.agv;
            case "ta_in":
                return  R.string.agw;
            case "tr_tr":
                return  R.string.ah0;
            case "zh_cn":
                return  R.string.ah3;
            case "zh-hant_hk":
                return  R.string.ah4;
            case "zh-hant_tw":
                return  R.string.ah5;
            default:
                return 0;
        }
    }


    /**
     *
     * @param locale
     * @return ISO 639 language code, with "in" mapped to "id" and Hong Kong/Taiwan Chinese to "zh-Hant"
     */
    public static String toLanguageCode(Locale locale) {
        if (locale.getLanguage().toLowerCase().equalsIgnoreCase("in")) { //into id
            return "id";
        } else if (locale.getLanguage().toLowerCase().equalsIgnoreCase("zh") && (locale.getCountry().equalsIgnoreCase("hk") || locale.getCountry().equalsIgnoreCase("tw"))) {
            return "zh-Hant";
        } else {
            return locale.getLanguage();
        }
    }

    public static Locale getFallbackLocale(Locale locale) {
        Locale fallback = null;

        // Only Arabic, Spanish, the two Norwegian codes and English get a fallback name. Any other
        // language returns null, and getDeviceLocale then uses detectSystemLocale.
        switch (locale.getLanguage().toLowerCase()) {
            case "ar":
                fallback = parseLocale("ar_ab");
                break;
            case "es":
                fallback = parseLocale("es_lm");
                break;
            case "nb":
            case "nn":
                fallback = parseLocale("no_no");
                break;
            case "en":
                fallback = parseLocale("en_wd");
                break;
        }

        return fallback;
    }
}
