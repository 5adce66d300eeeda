/*
 * Holds one snapshot of feed settings as nullable public fields. SpStore.getConfig fills it by
 * position, and SpStore.setConfig takes it whole.
 */
package com.bytedance.i18n.business.service.feed.config

import com.ss.android.buzz.analyse.AnalyseManager.AnalyseConfig
import com.ss.android.buzz.feed.config.FeedConfig

class SpValues(
    @JvmField val analysisInfo: AnalyseConfig?,
    @JvmField val enabled: Boolean?,
    @JvmField val count: Int?,
    @JvmField val ratio: Float?,
    @JvmField val pageSize: Int?,
    @JvmField val pageIndex: Int?,
    @JvmField val limit: Int?,
    @JvmField val feedConfig: FeedConfig?
) {
    companion object
}
