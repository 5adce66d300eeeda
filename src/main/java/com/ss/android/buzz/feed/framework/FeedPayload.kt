/*
 * Carries a message and an optional list of EventRecord entries.
 */
package com.ss.android.buzz.feed.framework

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord

class FeedPayload(
    val message: String = "",
    val items: List<EventRecord>? = null
) {

}
