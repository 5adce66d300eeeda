/*
 * Defines access to a preference store of UGC guide values. It holds an int lastProgress declared
 * with -1 and an int ugcInstallMark declared with 0. Migration version 1 performs no migration.
 */
package com.ss.android.application.ugc.entry

import com.ss.android.framework.migration.PreferenceStore

interface UgcGuideStore {
    fun getGuidePrefs(): UgcGuidePrefs

    class UgcGuidePrefs : PreferenceStore() {
        var lastProgress = IntProperty("last_progress", -1)
        var ugcInstallMark = IntProperty("ugc_install_mark", 0)

        override fun getPrefName() = "helo_ugc_guide_upgrade_sp"
        override fun getMigrationVersion() = 1
        override fun onMigrate(oldVersion: Int) = Unit

        companion object
    }

    companion object
}
