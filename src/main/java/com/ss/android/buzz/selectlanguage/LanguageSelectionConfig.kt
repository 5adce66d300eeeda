/*
 * Exposes a languageCode that stays null whatever is passed to the constructor.
 */
package com.ss.android.buzz.selectlanguage

class LanguageSelectionConfig(@Suppress("UNUSED_PARAMETER") languageCode: String? = null) {
    val languageCode: String? = null
}
