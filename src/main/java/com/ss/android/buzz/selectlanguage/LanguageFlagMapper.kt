/*
 * Maps a locale key to a flag drawable after lowercasing it; any unknown key falls back to the
 * same drawable as "hi_in", so a non-null value is always returned.
 */
package com.ss.android.buzz.selectlanguage

import app.buzz.share.lite.R

object LanguageFlagMapper {
    fun getFlagResId(key: String): Int? {
        // Lowercasing makes "HI_IN" and "hi_in" give the same drawable.
        return when (key.toLowerCase()) {
            "as_in" -> R.drawable.acp
            "bh_in" -> R.drawable.acr
            "bn_in" -> R.drawable.acq
            "en_in" -> R.drawable.acs
            "gu_in" -> R.drawable.act
            "hi_in" -> R.drawable.acv
            "kn_in" -> R.drawable.acw
            "ml_in" -> R.drawable.acx
            "mr_in" -> R.drawable.acy
            "or_in" -> R.drawable.acz
            "pa_in" -> R.drawable.ad0
            "raj_in" -> R.drawable.ad1
            "ta_in" -> R.drawable.ad2
            "te_in" -> R.drawable.ad3
            "bgc_in" -> R.drawable.acu
            else -> R.drawable.acv
        }
    }
}
