/*
 * Keeps a preference file named "cricket_match_detail_model" holding a per-user boolean that
 * defaults to true, with its key built from the current account's user id.
 */
package com.ss.android.dynamic.cricket.matchdetail.model

import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.framework.migration.PreferenceStore

class MatchDetailPrefs {
    companion object{
        @JvmField
        val firstEnterPref = FirstEnterPrefStore()

        class FirstEnterPrefStore : PreferenceStore() {
            override fun getPrefName(): String = "cricket_match_detail_model"

            override fun getMigrationVersion(): Int = 1

            // The key is scoped to the current account
            fun firstEnterEntry(): BooleanProperty = BooleanProperty("key_first_enter_match_detail"+ AccountServiceHolder.accountService.userId,true)

            // Migration version 1 with an empty body, so an upgrade leaves stored values as they
            // are.
            override fun onMigrate(oldVersion: Int) {

            }

        }
    }
}
