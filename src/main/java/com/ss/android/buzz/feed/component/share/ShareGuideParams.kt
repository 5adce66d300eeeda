/*
 * Bundles a feed article with the event parameters that belong to it.
 */
package com.ss.android.buzz.feed.component.share

import com.ss.android.buzz.BuzzArticle
import com.ss.android.framework.statistic.event2.EventParams

class ShareGuideParams(val articleModel: BuzzArticle, val eventParamHelper: EventParams) {
}
