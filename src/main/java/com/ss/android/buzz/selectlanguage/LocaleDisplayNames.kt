/*
 * Returns the display name of the first listed locale entity whose locale string matches the
 * system locale, ignoring case, or "local" when none matches. JvmName lets Java call it on class
 * LocaleDisplayNames.
 */
@file:JvmName("LocaleDisplayNames")

package com.ss.android.buzz.selectlanguage

import android.content.Context
import android.text.TextUtils
import com.ss.android.buzz.selectlanguage.util.LocaleSelectionManager
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.LocaleUtils

fun getCurrentLocaleDisplayName(context: Context): String {
    val curLocale = LocaleUtils.toLocaleString(AppLocaleManager.getSystemLocale())

    LocaleSelectionManager.listLocaleEntities().forEach { entity ->
        val localeString = SettingLocaleEntity.toLocaleString(entity)
        if (TextUtils.equals(localeString.toLowerCase(), curLocale.toLowerCase())) {
            // The first match wins, so list order decides between duplicates.
            return entity.display_name
        }
    }

    return "local"
}
