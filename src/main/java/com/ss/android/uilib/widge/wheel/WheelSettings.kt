package com.ss.android.uilib.widge.wheel

import com.ss.android.framework.migration.PreferenceStore

/**
 * Local copy of the privacy "wheel toggle" (privacy key 102: visible in nearby), true while the
 * user is shown. The start-up warm-up reads it once so the preference file is loaded early.
 */
object WheelSettings : PreferenceStore() {
    override fun getPrefName() = "wheel_settings"

    override fun getMigrationVersion() = 0

    override fun onMigrate(fromVersion: Int) {
    }

    @JvmField
    val instance = BooleanProperty("wheel_toggle_status", true)
}
