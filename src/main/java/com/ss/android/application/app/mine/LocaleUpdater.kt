/*
 * Implements MineLocaleService by forwarding every call to LanguageSwitcher.switchLocale; the
 * two-argument setLocale passes always as false.
 */
package com.ss.android.application.app.mine

import android.content.Context
import com.bytedance.i18n.business.mine.service.MineLocaleService
import java.util.Locale

object LocaleUpdater : MineLocaleService {
    override fun setLocale(context: Context, locale: Locale) {
        setLocale(context, locale, false)
    }

    override fun setLocale(context: Context, locale: Locale, always: Boolean) {
        LanguageSwitcher.switchLocale(context, locale, always)
    }
}
