/*
 * A V3Event takes its tag name from the constructor, and the transient field stays out of
 * serialization.
 */
package com.ss.android.buzz.share

import com.ss.android.framework.statistic.event.V3Event

class ShareStatisticTag (@Transient val mTagName: String) : V3Event() {
    override fun getTagName(): String {
        return mTagName
    }
}
