package com.ss.android.buzz.account

import com.ss.android.framework.migration.PreferenceStore

class AccountPrefs {
    companion object {
        /**
         * This lives only in memory: it is not persisted and starts false in every process.
         */
        @JvmField
        var flag = false

        private val store = AccountPrefsStore()

        fun isEverLoggedOut(): Boolean {
            // Throws if the stored value is null; the default is false.
            return store.everLoggedOut.value!!
        }

        fun isLanguageChecked(): Boolean {
            return store.everSelectLanguage.value!!
        }

        fun setLanguageChecked(isChecked: Boolean) {
            store.everSelectLanguage.value = isChecked
        }

        class AccountPrefsStore : PreferenceStore() {
            /**
             * The file name and keys identify stored data, so renaming them loses existing values.
             */
            override val prefName = "buzz__pref_model"
            /**
             * onMigrate is empty, so nothing is converted when the version changes.
             */
            override val migrationVersion = 1

            var everLoggedOut = PreferenceStore.BooleanProperty("key_ever_logout", false)

            var everSelectLanguage = PreferenceStore.BooleanProperty("key_ever_select_language", false)

            var everCheckSelectLanguage = PreferenceStore.BooleanProperty("key_ever_check_select_language", false)

            var everCleanCache151 = PreferenceStore.BooleanProperty("key_ever_clean_cache_151", false)

            var firstLaunchFeed = PreferenceStore.BooleanProperty("key_first_launch_feed", true)

            var firstLaunch = PreferenceStore.BooleanProperty("key_first_launch", true)

            override fun onMigrate(oldVersion: Int) {
            }
        }
    }
}
