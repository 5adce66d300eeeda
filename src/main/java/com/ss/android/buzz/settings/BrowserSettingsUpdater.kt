package com.ss.android.buzz.settings

/** Holds the browser settings the server last gave (the browser_setting value) for the pages. */
object BrowserSettingsUpdater {
    @JvmStatic
    var current: String = ""
        private set

    @JvmStatic
    fun update(setting: String) {
        current = setting
    }
}
