/*
 * Impression holder that packs each group's batched items into one EventRecord and checks bindings
 * before delegating to BuzzImpressionItemHolder. The limit defaults to Int.MAX_VALUE and goes
 * straight to the base class; @JvmOverloads also gives Java callers a no-argument constructor. The
 * record's source string and payload array are the fields that reportImpressions in
 * DefaultImpressionReporter reads.
 */
package com.ss.android.framework.impression

import android.text.TextUtils
import com.bytedance.article.common.impression.ImpressionCallback
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionHost
import com.bytedance.article.common.impression.ImpressionItem
import com.bytedance.article.common.impression.VisibilityCallback
import com.ss.android.utils.kit.DebugUtils
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import org.json.JSONArray

open class ImpressionLogger @JvmOverloads constructor(limit: Int = Int.MAX_VALUE) : BuzzImpressionItemHolder(limit) {
    private val TAG: String = ImpressionLogger::class.java.simpleName

    /**
     * Packs a group's list type, key name and extra together with its batched items into one
     * EventRecord; source stays null when the group has no extra.
     */
    override fun buildImpressionItem(group: ImpressionGroup, impressionItems: JSONArray): EventRecord {
        val eventRecord = EventRecord()
        eventRecord.type = group.getListType()
        eventRecord.eventName = group.getKeyName()
        eventRecord.source = group.getExtra()?.toString()
        eventRecord.payload = impressionItems
        return eventRecord
    }

    override fun bindImpression(group: ImpressionGroup, item: ImpressionItem, layout: ImpressionHost, impressionCallback: ImpressionCallback?, visibilityCallback: VisibilityCallback?, allowForceSend: Boolean) {
        // In debug builds an item without a key name fails fast with an exception; in other builds
        // it is bound anyway.
        if (TextUtils.isEmpty(item.impressionKeyName)) {
            if (DebugUtils.isDebug()) {
                throw IllegalArgumentException("Impression id not set:" + item)
            }
        }
        super.bindImpression(group, item, layout, impressionCallback, visibilityCallback, allowForceSend)
    }
}
