/*
 * Declares setting a locale on a context, with or without a force flag, and nests a default
 * implementation in which both calls do nothing.
 */
package com.bytedance.i18n.business.mine.service

import android.content.Context
import java.util.Locale

interface MineLocaleService {
    fun setLocale(context: Context, locale: Locale)
    fun setLocale(context: Context, locale: Locale, force: Boolean)

    class DefaultMineLocaleService : MineLocaleService {
        override fun setLocale(context: Context, locale: Locale) {
        }

        override fun setLocale(context: Context, locale: Locale, force: Boolean) {
        }

    }
}
