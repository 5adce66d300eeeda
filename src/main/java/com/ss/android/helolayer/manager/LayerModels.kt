/*
 * Exposes the launch count and the first-launch time as companion functions that read typed
 * properties from one preference store.
 */
package com.ss.android.helolayer.manager

import com.ss.android.framework.migration.PreferenceStore

class LayerModels {
    companion object LaunchStats {
        val prefs = LaunchPrefs()

        fun getLaunchCount(): Int = prefs.launchTimeValue.typedValue

        fun getFirstLaunchTime(): Long = prefs.installTimeValue.typedValue

        class LaunchPrefs : PreferenceStore() {
            /**
             * Both properties default to 0 when nothing is stored, so both getters return 0 before
             * any value is written.
             */
            val launchTimeValue = IntProperty("key_launch_time", 0)
            val installTimeValue = LongProperty("key_install_time", 0L)

            override fun getPrefName(): String = "buzz_helo_layer_universal_model"

            override fun getMigrationVersion(): Int = 1

            override fun onMigrate(oldVersion: Int) {
            }
        }
    }
}
