package com.ss.android.helolayer.manager

import com.ss.android.framework.migration.PreferenceStore

class LayerModels {
    /**
     * Both getters read stored preference values and return 0 until something writes them.
     */
    companion object LaunchStats {
        val prefs = LaunchPrefs()

        fun getLaunchCount(): Int = prefs.launchTimeValue.value

        fun getFirstLaunchTime(): Long = prefs.installTimeValue.value

        class LaunchPrefs : PreferenceStore() {
            val launchTimeValue = IntProperty("key_launch_time", 0)
            val installTimeValue = LongProperty("key_install_time", 0L)

            /**
             * Changing this name points the properties at a different preference file. onMigrate
             * does nothing at version 1.
             */
            override val prefName: String
                get() = "buzz_helo_layer_universal_model"

            override val migrationVersion: Int
                get() = 1

            override fun onMigrate(oldVersion: Int) {
            }
        }
    }
}
