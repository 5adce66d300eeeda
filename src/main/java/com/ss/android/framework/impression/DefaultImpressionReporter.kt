/*
 * Turns batched impression records into tracking events and hands them to EventReporter.
 * reportImpressions walks each valid EventRecord's payload array and strips the bookkeeping keys
 * from every item. It then dispatches on the item's int type: 1 gives a group impression (or a
 * mini-game show) plus an optional live-show event, 20 a comment impression, 30 a topic impression
 * and 40 an explore-more impression. Failures go to ExceptionReporter instead of being thrown.
 * reportImpression and reportEvent send a single group impression or live-show event directly.
 */
package com.ss.android.framework.impression

import android.content.Context
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.app.JsonUtils
import org.json.JSONObject

class DefaultImpressionReporter : ImpressionReporter {
    override fun reportImpression(context: Context?, json: JSONObject, helper: EventParams) {
        EventReporter.report(context, GroupImpression(json, helper))
    }

    override fun reportImpressions(context: Context?, list: List<EventRecord>?, helper: EventParams?) {
        // A null context or helper makes this a no-op even for a non-empty list, and nothing is
        // reported about it.
        if (list.isNullOrEmpty() || context == null || helper == null) return
        // Each payload item has its own try, so an exception, such as a payload item without an
        // int "type", skips only that item.
        try {
            for (eventRecord in list) {
                // Records failing isValid are skipped whole and nothing is reported for them.
                if (eventRecord.isValid()) {
                    val length = eventRecord.payload.length()
                    for (i in 0 until length) {
                        try {
                        val json = eventRecord.payload.getJSONObject(i)
                        // type has to be read here, before the strip below removes it; getInt
                        // throws when it is absent or not numeric.
                        val type = json.getInt("type")
                        // These keys are removed from the payload item in place, before any event
                        // reads it, so they never reach the reported params.
                        json.apply {
                            remove("type")
                            remove("timeStamp")
                            remove("time")
                            remove("Event Index")
                        }
                        when (type) {
                            1 -> {
                                // Parsing throws when source is missing or not valid JSON,
                                // which skips this item.
                                val source = JSONObject(eventRecord.source)
                                // Example: an item with duration 3200 and no max_duration is sent
                                // with max_duration 3200 as well; an existing max_duration is
                                // kept.
                                if (!json.has("max_duration") && json.has("duration")) {
                                    json.put("max_duration", json.get("duration"))
                                }

                                // Both live_show_params objects are removed here, so they do not
                                // travel inside the group impression; a value that is not a
                                // JSONObject becomes null through as?.
                                val extraLiveShowParams = json.remove("live_show_params") as? JSONObject
                                val liveParams = source.remove("live_show_params") as? JSONObject
                                val mpParams = json.remove("micro_game_params") as? JSONObject

                                // A micro_game_params object turns the item into an MpShow event
                                // only; no group impression or live-show event is sent for it.
                                if (mpParams != null) {
                                    val j = JSONObject()
                                    JsonUtils.merge(j, mpParams)
                                    EventReporter.report(context, BuzzStatEvents.MpShow(json, source, j, helper))
                                } else {
                                    EventReporter.report(context, GroupImpression(json, helper))
                                    // The live-show event needs the item's own live_show_params;
                                    // the source's copy alone does not trigger it, and when both
                                    // exist the source's is merged after the item's.
                                    if (extraLiveShowParams != null) {
                                        val j = JSONObject()
                                        JsonUtils.merge(j, extraLiveShowParams)
                                        JsonUtils.merge(j, liveParams)
                                        EventReporter.report(context, LiveShowEvent(json, source, j, helper))
                                    }
                                }
                            }
                            20 -> {
                                // The source string is passed as is, with no JSON parsing as in
                                // type 1.
                                val source = eventRecord.source
                                val commentEvent = CommentImpression()
                                commentEvent.combineJsonObjectV3(json)
                                commentEvent.combineJsonObjectV3(source)
                                val extraData = mutableMapOf<String, Any>()
                                // Only params the helper holds as non-null strings are added, so a
                                // missing one is left out rather than sent empty.
                                helper.getString("team_id")?.let { extraData["team_id"] = it }
                                helper.getString("impr_id")?.let { extraData["impr_id"] = it }
                                helper.getString("topic_id")?.let { extraData["topic_id"] = it }
                                helper.getString("source_impr_id")?.let { extraData["source_impr_id"] = it }
                                helper.getString("source_position")?.let { extraData["source_position"] = it }
                                commentEvent.combineMapV3(extraData)
                                EventReporter.report(context, commentEvent)
                            }
                            30 -> {
                                val source = eventRecord.source
                                val event = TopicImpression()
                                val extra = mutableMapOf<String, Any>()
                                // Unlike type 20, a missing param is sent as an empty string, so
                                // these four keys are always present on the topic event.
                                extra["enter_from"] = helper.getString("enter_from") ?: ""
                                extra["category_name"] = helper.getString("category_name") ?: ""
                                extra["view_tab"] = helper.getString("view_tab") ?: ""
                                extra["topic_id"] = helper.getString("topic_id") ?: ""
                                event.combineJsonObjectV3(json)
                                event.combineJsonObjectV3(source)
                                event.combineMapV3(extra)
                                EventReporter.report(context, event)
                            }
                            40 -> {
                                // Only the item's own fields are used; the record source and
                                // helper params are ignored for this type.
                                val event = TopicSquareExploreMoreImpression()
                                event.combineJsonObjectV3(json)
                                EventReporter.report(context, event)
                            }
                            else -> ExceptionReporter.report(IllegalArgumentException("unknown type: $type"))
                        }
                        } catch (e: Exception) {
                            ExceptionReporter.report(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // This outer catch covers errors outside a single item, such as reading a record's
            // payload length.
            ExceptionReporter.report(e)
        }
    }

    /**
     * Builds the live-show event straight from the given fields, with no JSON merging, and sends
     * it through sendEvent instead of EventReporter.
     */
    override fun reportEvent(enterFromMerge: String?, enterMethod: String?, anchorId: Long?, roomId: Long?, actionType: String?, requestId: String?, logPb: String?) {
        val event = LiveShowEvent(enterFromMerge, enterMethod, anchorId, roomId, actionType, requestId, logPb)
        event.sendEvent()
    }
}
