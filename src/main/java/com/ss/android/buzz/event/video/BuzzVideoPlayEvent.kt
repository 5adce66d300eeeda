package com.ss.android.buzz.event.video

import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsBuilder

/**
 * A feed video starts playing from its card: the card's common event params.
 */
class BuzzVideoPlayEvent(helper: EventParams) : V3Event() {
    init {
        combineMapV3(EventParamsBuilder.buildBaseParams(helper, LinkedHashMap()))
    }

    override fun getTagName(): String = "video_play"
}
