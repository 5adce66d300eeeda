/*
 * Starts the word-with-picture publish flow for a topic passed as JSON from web content.
 * createTopic parses the topic with Gson. The local handleBuzzTopic then builds search-sourced
 * event params and a trace id, and asks the registered UgcEditGate to open the editor with that
 * single topic. Each failure path sends a params-error result and returns at once.
 */
package com.ss.android.buzz.bridge.module.search.impl

import android.app.Activity
import android.os.SystemClock
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.UgcEditPoemParams
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.article.ugc.service.UgcEditGate
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.bridge.module.search.SearchTopicModule
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.GsonProvider
import org.json.JSONObject

class SearchTopicBridge: SearchTopicModule() {

    override fun createTopic(bridgeContext: BridgeContext, topic: String?) {
        // The trace start time is taken on entry, before parsing. These params become the parent
        // of the topic params built in handleBuzzTopic.
        val defaultEventHelper = EventParams("share_panel").apply {
            putLong("ugc_trace_start_time", SystemClock.elapsedRealtime())
        }

        fun handleBuzzTopic(activity: Activity, topics: BuzzTopic){
            val traceId = TraceIdManager.generateTraceId()
            val traceStartTime = SystemClock.elapsedRealtime()
            // The child params put ugc_trace_start_time again, using the later time taken inside
            // handleBuzzTopic, next to the publish-page entry time.
            val topicEventHelper = EventParams(defaultEventHelper, "search").apply {
                putString("ugc_publish_page_enter_from", "search", false)
                putLong("ugc_publish_page_enter_start_time", traceStartTime)
                putLong("ugc_trace_start_time", traceStartTime)
                putString("ugc_publish_type", UgcType.WORD_WITH_PIC.publishType, false)
                putString("ugc_click_by", "search", false)
            }
            ServiceRegistry.getFirst(UgcEditGate::class.java).canEditPoem(
                activity, UgcEditPoemParams(
                    traceId,
                    eventExtras = UgcEventExtras(JSONObject().apply {
                        put("trace_id", traceId)
                        put("click_by", "search")
                    }),
                    ugcType = UgcType.WORD_WITH_PIC,
                    topics = listOf(topics)
                ), topicEventHelper
            )
            bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
        }

        if(topic != null){
            GsonProvider.getGson().fromJson(topic, BuzzTopic::class.java)?.let {
                // A null activity sends the error, and the return leaves createTopic at once, so
                // the elvis below does not also fire. When handleBuzzTopic runs, let yields Unit,
                // which is non-null. The parse-error branch is therefore reached only when Gson
                // returns null.
                handleBuzzTopic(bridgeContext.activity?: run{
                    bridgeContext.callback(BridgeResult.createParamsErrorResult("activity is NULL!", null))
                    return
                }, it)
            }?: run{
                bridgeContext.callback(BridgeResult.createParamsErrorResult("article parse err!", null))
                return
            }
        } else {
            bridgeContext.callback(BridgeResult.createParamsErrorResult("param article is NULL!", null))
            return
        }
    }
}
