/*
 * Reports that the locale chooser was shown, tagged with its position and view tab, and then
 * records the tab through SelectLanguageStore.
 */
package com.ss.android.buzz.selectlanguage.util

import android.content.Context
import com.ss.android.buzz.event.BuzzStatEvents.ChooseLocaleShowEvent
import com.ss.android.buzz.selectlanguage.SelectLanguageStore
import com.ss.android.framework.statistic.event.EventReporter

/**
 * 专门负责语言选择相关的事件记录
 */
object LanguageEventLogger {
    @JvmStatic
    fun logLanguageTab(
        context: Context?,
        position: String,
        viewTab: String
    ) {
        EventReporter.report(context, ChooseLocaleShowEvent(position, viewTab))
        // Runs after the report. The context may be null and is handed to EventReporter unchanged.
        SelectLanguageStore.logTab()
    }
}
