/*
 * Bulk-edit callback that adds two AppSettings values to a PreferenceStore bulk edit through
 * GuideModel's stores: the UGC bottom guide setting and the common-dialog-after-share trigger. It
 * always returns null.
 */
package com.ss.android.application.app.core

import com.ss.android.buzz.guide.GuideModel
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.framework.statistic.ExceptionReporter

class GuideSettingsListener(private val appController: AppController, private val settings: AppSettings) : (PreferenceStore.BulkEdit) -> Unit? {
    override fun invoke(edit: PreferenceStore.BulkEdit): Unit? {
        try {
            GuideModel.ugcBottomGuideSetting.addToBulk(settings.ugcbottomguidesetting, edit)
            // If the first addToBulk throws, this one is skipped; the exception is reported and
            // the edit goes on.
            GuideModel.showCommonDialogAfterShare.addToBulk(settings.buzzCommonDialogAfterShareTrigger, edit)
        } catch (t: Exception) {
            ExceptionReporter.reportException(t)
        }
        return null
    }
}
