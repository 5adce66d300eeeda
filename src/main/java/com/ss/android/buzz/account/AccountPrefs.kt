/*
 * Keeps account-related boolean flags in one PreferenceStore named buzz__pref_model and exposes
 * them through companion members. A single AccountPrefsStore instance is created in the companion,
 * and the companion getters, setters and the accessor property all read and write through it.
 * Logged-out state and language selection have companion shortcuts, while the remaining flags are
 * reached through accessor.
 */
package com.ss.android.buzz.account

import com.ss.android.framework.migration.PreferenceStore

class AccountPrefs {
    companion object {
        @JvmField
        var flag = false

        /**
         * Because this one instance backs every member, a value written through accessor is the
         * same value read by the companion helpers.
         */
        private val store = AccountPrefsStore()

        /**
         * Direct access to the stored account flags.
         */
        @JvmStatic
        val accessor: AccountPrefsStore
            get() = store

        /**
         * Whether the first-launch language check has run (key_ever_check_select_language).
         */
        @JvmStatic
        val languageChecked: PreferenceStore.BooleanProperty
            get() = store.everCheckSelectLanguage

        /**
         * Reads through isEverLoggedOut and writes straight to the store's key_ever_logout
         * property.
         */
        var everLoggedOut: Boolean
            get() = isEverLoggedOut()
            set(value) {
                store.everLoggedOut.setValue(value)
            }

        fun isEverLoggedOut(): Boolean {
            // The !! throws if the property yields null; the declared default is false.
            return store.everLoggedOut.typedValue!!
        }

        /**
         * Reads everSelectLanguage, not everCheckSelectLanguage, which is the property
         * languageChecked exposes.
         */
        fun isLanguageChecked(): Boolean {
            return store.everSelectLanguage.typedValue!!
        }

        fun setLanguageChecked(isChecked: Boolean) {
            store.everSelectLanguage.setValue(isChecked)
        }

        class AccountPrefsStore : PreferenceStore() {
            override fun getPrefName() = "buzz__pref_model"
            override fun getMigrationVersion() = 1

            var everLoggedOut = BooleanProperty("key_ever_logout", false)

            var everSelectLanguage = BooleanProperty("key_ever_select_language", false)

            var everCheckSelectLanguage = BooleanProperty("key_ever_check_select_language", false)

            var everCleanCache151 = BooleanProperty("key_ever_clean_cache_151", false)

            /**
             * Unlike the other flags, firstLaunchFeed and firstLaunch default to true until
             * something sets them.
             */
            var firstLaunchFeed = BooleanProperty("key_first_launch_feed", true)

            var firstLaunch = BooleanProperty("key_first_launch", true)

            override fun onMigrate(oldVersion: Int) {
            }

            fun isLanguageChecked(): Boolean = everSelectLanguage.typedValue!!

            fun setLanguageChecked(isChecked: Boolean) {
                everSelectLanguage.setValue(isChecked)
            }

            /**
             * A language was chosen at some point, e.g. before a logout.
             */
            fun isLanguageSelected(): Boolean = isLanguageChecked()

            /**
             * The inviter dialog is for a user who never logged out.
             */
            fun canShowInviterDialog(): Boolean = !everLoggedOut.typedValue!!
        }
    }
}
