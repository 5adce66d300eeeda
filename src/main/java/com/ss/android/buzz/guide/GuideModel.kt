/*
 * Keeps guide-related state in a named preference store: how many times the main page has
 * launched, a flag for showing a common dialog after sharing, the UGC bottom guide config stored
 * as an object, and how many times that guide has shown. The migration version is 0 and migration
 * does nothing.
 */
package com.ss.android.buzz.guide

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.counter.LaunchCounter
import com.ss.android.framework.migration.PreferenceStore

object GuideModel: PreferenceStore() {
    val mMainPageLaunchedCount = IntProperty("__main_page_launched_count", 0)
    fun getMainPageLaunchedCount(): Int {
        return mMainPageLaunchedCount.typedValue
    }

    /**
     * The app's launch counter; count() is the number of launches so far.
     */
    val launchCounter = LaunchCounter

    val showCommonDialogAfterShare = BooleanProperty("buzz_show_common_dialog_after_share", false)

    /**
     * The TypeToken is supplied lazily so the stored object can be read back as a GuideConfig; a
     * default GuideConfig() is used when nothing is stored.
     */
    val ugcBottomGuideSetting = ObjectProperty("buzz_ugc_bottom_guide_setting", GuideConfig(), object :
            PreferenceStore.Lazy<TypeToken<GuideConfig>>() {
        override fun create(): TypeToken<GuideConfig> {
            return GuideConfigTypeToken()
        }
    })
    val ugcBottomGuideShowedTimes = IntProperty("__ugc_bottom_guide_showed_times", 0)

    override fun getPrefName(): String {
        return "___buzz_guide_model"
    }

    override fun getMigrationVersion(): Int {
        return 0
    }

    override fun onMigrate(fromVersion: Int) {
    }

    class GuideConfigTypeToken: TypeToken<GuideConfig>()

    /**
     * Wraps a lambda as a BulkAction so that bulk preference edits can be written inline.
     */
    class ActionCallback(private val action: (BulkEdit) -> Unit): BulkAction {
        override fun run(edit: BulkEdit) {
            action(edit)
        }

    }
}
