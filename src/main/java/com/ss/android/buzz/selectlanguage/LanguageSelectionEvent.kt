/*
 * Groups a locale entity with its position, view tab and selected flag.
 */
package com.ss.android.buzz.selectlanguage

import com.ss.android.framework.locale.SettingLocaleEntity

class LanguageSelectionEvent(
    val entity: SettingLocaleEntity,
    val position: String,
    val viewTab: String,
    val isSelected: Boolean,
)
