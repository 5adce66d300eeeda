package com.bytedance.i18n.business.service.feed.config

import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.framework.migration.PreferenceStore

/**
 * Writes feed settings into the BuzzFeedConfig store.
 */
class SpValuesWriter {
    /**
     * Puts every non-null field of the values into the bulk edit, each into the preference that
     * SpStore.getConfig reads it from.
     */
    class BulkEdit(private val values: SpValues) : PreferenceStore.BulkAction {
        override fun run(edit: PreferenceStore.BulkEdit) {
            values.analysisInfo?.let { BuzzFeedConfig.analyseConfig.addToBulk(it, edit) }
            values.enabled?.let { BuzzFeedConfig.audioCommentSwitcher.addToBulk(it, edit) }
            values.count?.let { BuzzFeedConfig.audioPanelDelayShowDuration.addToBulk(it, edit) }
            values.ratio?.let { BuzzFeedConfig.impressionMinVisibilityPercent.addToBulk(it, edit) }
            values.pageSize?.let { BuzzFeedConfig.localStreamDataFilterSwitcher.addToBulk(it, edit) }
            values.pageIndex?.let { BuzzFeedConfig.streamColdLaunchStrategy.addToBulk(it, edit) }
            values.limit?.let { BuzzFeedConfig.streamLaunchPreloadThreadPool.addToBulk(it, edit) }
            values.feedConfig?.let { BuzzFeedConfig.categoryTabConfig.addToBulk(it, edit) }
        }
    }
}
