/*
 * Holds one shared, public array of fifteen lowercase code strings, each ending in "_in", in a
 * fixed order.
 */
package com.ss.android.article.pagenewark.business;

public final class LanguageCodes {
    public static final String[] languageCodes = {
            "hi_in",
            "ta_in",
            "te_in",
            "ml_in",
            "mr_in",
            "en_in",
            "pa_in",
            "gu_in",
            "kn_in",
            "bn_in",
            "or_in",
            "as_in",
            "bh_in",
            "bgc_in",
            "raj_in",
    };
}
