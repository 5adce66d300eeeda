/*
 * Bulk-edit callback that adds the follow-guide config from AppSettings to a PreferenceStore bulk
 * edit through FollowGuideModel's store. Any exception is swallowed without a report, and it
 * always returns null.
 */
package com.ss.android.application.app.core

import com.ss.android.buzz.FollowGuideModel
import com.ss.android.framework.migration.PreferenceStore

class FollowGuideListener(private val appController: AppController, private val settings: AppSettings) : (PreferenceStore.BulkEdit) -> Unit? {
    override fun invoke(edit: PreferenceStore.BulkEdit): Unit? {
        try {
            FollowGuideModel.followGuideConfig.addToBulk(settings.mFollowShowGuideConfig, edit)
        } catch (t: Exception) {
            // ignored
        }
        return null
    }
}
