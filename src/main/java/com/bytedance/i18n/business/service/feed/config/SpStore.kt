/*
 * Reads and writes feed settings stored in BuzzFeedConfig. getConfig copies eight entries into an
 * SpValues, and setConfig passes a whole SpValues to one bulk edit through
 * SpValuesWriter.BulkEdit.
 */
package com.bytedance.i18n.business.service.feed.config

import com.ss.android.buzz.feed.BuzzFeedConfig

class SpStore : FeedConfigProvider {
    override fun getConfig(): SpValues {
        // Arguments are positional and must follow the SpValues constructor order, since a
        // reordered pair of same-typed values could still compile.
        return SpValues(
            BuzzFeedConfig.analyseConfig.getValue(),
            BuzzFeedConfig.audioCommentSwitcher.typedValue,
            BuzzFeedConfig.audioPanelDelayShowDuration.typedValue,
            BuzzFeedConfig.impressionMinVisibilityPercent.typedValue,
            BuzzFeedConfig.localStreamDataFilterSwitcher.typedValue,
            BuzzFeedConfig.streamColdLaunchStrategy.typedValue,
            BuzzFeedConfig.streamLaunchPreloadThreadPool.typedValue,
            BuzzFeedConfig.categoryTabConfig.getValue()
        )
    }

    override fun setConfig(newSPValues: SpValues) {
        BuzzFeedConfig.instance.bulk(SpValuesWriter.BulkEdit(newSPValues))
    }

    override fun reset() {
        // Reads these stored values; the results are not used.
        BuzzFeedConfig.analyseConfig.getValue()
        BuzzFeedConfig.audioCommentSwitcher.typedValue
        BuzzFeedConfig.categoryTabConfig.getValue()
    }
}
