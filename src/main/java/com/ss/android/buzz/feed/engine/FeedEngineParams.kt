/*
 * Holds a feed engine request's core parameters, language and time range, plus two mutable
 * load-state flags.
 */
package com.ss.android.buzz.feed.engine

import com.ss.android.buzz.feed.dagger.CoreEngineParam

class FeedEngineParams(
    val coreParam: CoreEngineParam,
    val language: String,
    val startTime: Long,
    val endTime: Long
) {
    var firstLoad = false
    var refreshing = false
}
