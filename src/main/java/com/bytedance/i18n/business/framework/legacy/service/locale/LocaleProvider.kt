package com.bytedance.i18n.business.framework.legacy.service.locale

import android.content.Context

/**
 * Reports no locales and names every locale "en"; apply, save and report do nothing.
 */
class LocaleProvider : LocaleService {
    override fun getSupportedLocales(): Array<String> {
        return emptyArray()
    }

    override fun getLocalizedName(locale: String): String {
        return "en"
    }

    override fun applyLocale(context: Context?) {
    }

    override fun saveLocale(position: String, language: String, region: String) {
    }

    override fun reportEmptyLocale(position: String) {
    }
}
