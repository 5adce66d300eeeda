package com.bytedance.i18n.business.framework.legacy.service.locale

import android.content.Context

/**
 * Reports no locales and names every locale "en"; apply and both reports do nothing.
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

    override fun reportInitLocale(position: String, language: String, region: String) {
    }

    override fun reportEmptyLocale(position: String) {
    }
}
