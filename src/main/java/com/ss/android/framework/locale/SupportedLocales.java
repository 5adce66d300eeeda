/*
 * Two fixed sets of lowercase locale codes, each written as a language part and a region part
 * joined by an underscore, split into a primary group and a secondary group.
 */
package com.ss.android.framework.locale;

import java.util.HashSet;
import java.util.Set;

public interface SupportedLocales {
    /**
     * Built with double-brace initialization: an anonymous HashSet subclass whose instance
     * initializer adds each code. Membership checks are exact, case-sensitive string matches, so
     * "EN_US" would not match "en_us".
     */
    public static final Set<String> primaryLocales = new HashSet<String>() {
        {
            add("bg_bg");
            add("cs_cz");
            add("da_dk");
            add("de_ch");
            add("de_de");
            add("de_at");
            add("en_us");
            add("en_au");
            add("en_wd");
            add("en_gb");
            add("en_ca");
            add("es_es");
            add("es_mx");
            add("es_lm");
            add("fr_ch");
            add("fr_fr");
            add("hr_hr");
            add("hu_hu");
            add("it_it");
            add("ja_jp");
            add("nl_nl");
            add("no_no");
            add("pl_pl");
            add("pt_br");
            add("ro_ro");
            add("ru_ru");
            add("ru_ua");
            add("sv_se");
            add("sk_sk");
            add("sr_rs");
            add("sl_si");
        }
    };
    public static final Set<String> secondaryLocales = new HashSet<String>() {
        {
            add("ar_sa");
            add("ar_ab");
            add("en_my");
            add("en_sg");
            add("en_in");
            add("hi_in");
            add("in_id");
            add("ko_kr");
            add("ta_in");
            add("th_th");
            add("tr_tr");
            add("vi_vn");
            add("zh_cn");
            // These two codes keep a hyphen inside the language part, so splitting at the
            // underscore gives "zh-hant" and "tw".
            add("zh-hant_tw");
            add("zh-hant_hk");
        }
    };
}
