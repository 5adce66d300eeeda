/*
 * Impression manager typed to EventRecord that passes the listener count straight to its parent.
 */
package com.ss.android.buzz.impression

import com.bytedance.article.common.impression.ImpressionItem
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.article.common.impression.ImpressionState
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord

public abstract class BuzzImpressionItemHolder(listeners: Int) : ImpressionManager<EventRecord>(listeners) {
    /**
     * Final so subclasses cannot change the lookup; it only forwards to the parent.
     */
    public final override fun getImpressionByItem(impressionItem: ImpressionItem?): ImpressionState {
        return super.getImpressionByItem(impressionItem)
    }
}
