/*
 * Implements the impression service and reporter interfaces with no real behaviour. Lookups return
 * an empty list, an empty JSON array or null, and setters and report calls do nothing. Fetching
 * impressions gives an Observable that fails. Code that calls into it gets valid return values but
 * no impressions are stored, built or sent.
 */
package com.bytedance.i18n.android.impression.service.impl

import android.content.Context
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.framework.impression.ImpressionListener
import com.ss.android.framework.impression.ImpressionReporter
import com.ss.android.framework.impression.ImpressionService
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable

class ImpressionServiceImpl2(mode: Int) : BuzzImpressionItemHolder(1), ImpressionService, ImpressionReporter {
    override fun fetchImpressions(sessionTime: Long): Observable<JSONArray> {
        // The Observable emits no items. Each subscriber gets onError with an
        // IllegalAccessException as soon as it subscribes, so callers must handle the error path.
        return rx.Observable.create<JSONArray> {
            it.onError(IllegalAccessException("can not support this action in noop stub!"))
            return@create
        }
    }

    override fun toJson(list: List<EventRecord>): JSONArray {
        // Any list, including a non-empty one, turns into an empty array.
        return JSONArray()
    }

    override fun buildImpressionItem(group: ImpressionGroup, impressionItems: JSONArray): EventRecord? {
        // No record is built for any group, so callers must accept null.
        return null
    }

    override fun loadImpressions(sessionTime: Long, session: String, count: Int): MutableList<EventRecord> {
        // A new empty list is returned on each call, so callers may add to it without affecting
        // later calls.
        return mutableListOf()
    }

    override fun setSessionTime(sessionTime: Long) {
    }

    override fun reportImpressions(context: Context?, list: List<EventRecord>?, helper: EventParams?) {
    }

    override fun reportImpression(context: Context?, json: JSONObject, helper: EventParams) {
    }

    override fun setListener(listener: ImpressionListener) {
    }

    override fun reportEvent(type: String?, category: String?, startTime: Long?, endTime: Long?, label: String?, source: String?, extra: String?) {
    }
}
