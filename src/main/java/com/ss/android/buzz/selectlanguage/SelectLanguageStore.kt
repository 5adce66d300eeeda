/*
 * Stores language-picker flags in the preference file "buzz_select_language_model" and reads them
 * through the companion, which keeps one store for all callers. Boolean keys default to false, and
 * the !! on typedValue means a null value would throw.
 */
package com.ss.android.buzz.selectlanguage

import com.ss.android.framework.migration.PreferenceStore

class SelectLanguageStore {

    companion object SelectLanguageModel {
        private val prefs: SelectLanguagePrefs = SelectLanguagePrefs()

        /**
         * Throws if typedValue yields null.
         */
        fun isAutoShowHint() = prefs.autoShowHint.typedValue!!
        fun setAutoShowHint(show: Boolean) {
            prefs.autoShowHint.value = show
        }

        /**
         * Auto language selection runs only while this is above zero.
         */
        val checkTime: PreferenceStore.IntProperty
            get() = prefs.lastCheckTime

        fun isSelectLanShown() = prefs.selectLanShown.typedValue!!
        fun markSelectLanShown() {
            // Writes only when the flag is still false, so repeated calls do not write again.
            if (!isSelectLanShown()) {
                prefs.selectLanShown.value = true
            }
        }

        /**
         * Records that the language picker show has been reported.
         */
        fun logTab() {
            // Writes true on every call, with no check first.
            prefs.selectLanShowReported.setValue(true)
        }

        class SelectLanguagePrefs : PreferenceStore() {
            override fun getPrefName() = "buzz_select_language_model"

            /**
             * Version 1 with an empty onMigrate, so no stored values are changed on migration.
             */
            override fun getMigrationVersion() = 1

            override fun onMigrate(oldVersion: Int) {
            }

            /**
             * Select language 相关参数。对应的sp key: buzz_select_language_model
             */
            // 上次检测的时间
            val lastCheckTime = IntProperty("key_check_time", 0)
            /**
             * Key names are the stored preference keys, so renaming one would lose values already
             * saved.
             */
            val autoShowHint = BooleanProperty("key_auto_sl_show_hint", false)
            val guideShownFromPopularFeed = BooleanProperty("is_guide_show_from_popular_feed", false)
            val selectLanShown = BooleanProperty("key_select_lan_shown", false)
            val selectLanShowReported = BooleanProperty("key_select_lan_show_reported", false)
        }
    }
}
