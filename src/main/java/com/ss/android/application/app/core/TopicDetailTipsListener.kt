/*
 * Bulk-edit callback that adds the topic-detail tips setting from AppSettings to a PreferenceStore
 * bulk edit through TipsGuideModel's store. A failure is reported rather than thrown, and it
 * always returns null.
 */
package com.ss.android.application.app.core

import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.framework.statistic.ExceptionReporter

class TopicDetailTipsListener(private val appController: AppController, private val settings: AppSettings) : (PreferenceStore.BulkEdit) -> Unit? {
    override fun invoke(edit: PreferenceStore.BulkEdit): Unit? {
        try {
            TipsGuideModel.settingStore.addToBulk(settings.ugcTopicDetailTipsSetting, edit)
        } catch (t: Exception) {
            ExceptionReporter.reportException(t)
        }
        return null
    }
}
