/*
 * Holds one shared preference-backed model for the share guide's stored state. It keeps the time
 * of the last allowed showing, today's call tally and the date that tally belongs to.
 * ShareGuideChecker reads and writes these values through the companion.
 */
package com.ss.android.buzz.feed.component.share

import com.ss.android.framework.migration.PreferenceStore

class ShareGuideModelHolder {
    companion object ShareGuideSpHelper {
        val model = ShareGuideSpModel()

        val lastDownloadTime: Long
            get() {
                return model.lastDownloadShareTime.typedValue
            }

        fun setEveryDayNoShowCount(newCount: Int) {
            model.everyDayNoShowCount.value = newCount
        }

        /**
         * Uses migration version 1 with an empty onMigrate, so no stored values are transformed.
         */
        class ShareGuideSpModel : PreferenceStore() {
            val lastDownloadShareTime = LongProperty("last_download_share_time", 0L)
            val everyDayNoShowCount = IntProperty("every_day_no_show_count", 0)
            val shareGuideCurrentDate = StringProperty("share_guide_current_date", "")
            override fun getPrefName(): String {
                return "buzz_common_sp_model"
            }

            override fun getMigrationVersion(): Int {
                return 1
            }

            override fun onMigrate(newVersion: Int) {}
        }
    }
}
