/*
 * Sends analytics events raised from web pages, choosing the pipeline by eventType. Type 1 builds
 * a TagEvent, enriched with log_pb statistics from the hosting activity; type 2 reports an ad
 * event tied to the activity's ad data; type 3 builds a TagV3Event. In types 1 and 3, commonParams
 * is merged in before the caller's properties.
 */
package com.ss.android.buzz.bridge.module.analytics

import android.app.Activity
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.push.AppEvents
import com.ss.android.application.article.ad.provider.ArticleAdProvider
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.detail.StatisticsSource
import com.ss.android.framework.hybird.WebViewBridgeHandler
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.TagEvent
import com.ss.android.framework.statistic.event.TagV3Event
import com.ss.android.i18n.bridge_base.module.BridgeModule
import org.json.JSONObject

class AnalyticsBridgeModule : BridgeModule {
    /**
     * JSON text merged into every type 1 event and every type 3 event except the three user events
     * listed in sendEvent; a plain field so other code can set it.
     */
    @JvmField
    var commonParams =
        ""

    /**
     * eventType:
     * 1.自定义（topbuzz等）
     * 2.广告
     * 3.火山表
     * */
    override fun sendEvent(
        activity: Activity,
        eventName: String,
        properties: String,
        eventType: Int
    ) {
        if (1 == eventType) {
            //buzz自身事件添加LogPB的参数
            var tagEvent = TagEvent(eventName)
            val isSubscribeEvent = WebViewBridgeHandler.isSubscribeEvent(
                eventName,
                tagEvent
            )
            // Subscribe events, as judged by WebViewBridgeHandler, skip the log_pb enrichment;
            // statistics are added only when the activity implements StatisticsSource.
            if (!isSubscribeEvent) {
                val logPbEvent: AppEvents.LogPbEvent =
                    AppEvents.LogPbEvent()
                if (activity is StatisticsSource) {
                    val statisticsSource = activity as StatisticsSource
                    logPbEvent.combineEvent(
                        statisticsSource.getDefaultStatistics(),
                        statisticsSource.getStatistics(true)
                    )
                }
                tagEvent.combineEvent(logPbEvent)
            }
            tagEvent.combineJsonObject(commonParams)
            tagEvent.combineJsonObject(properties)
            EventReporter.report(activity, tagEvent)
            return
        }
        if (2 == eventType) {
            // Ad events need the activity to be an ArticleAdProvider with non-null ad info;
            // otherwise the event is dropped without a report.
            val adData: AdData? =
                if (activity is ArticleAdProvider && (activity as ArticleAdProvider).getAdInfo() != null) {
                    (activity as ArticleAdProvider).getAdInfo()
                } else {
                    null
                }
            if (adData == null) return
            try {
                val json = JSONObject(properties)
                val adEventLabel =
                    json.optString("label")
                val adEventTag =
                    json.optString("tag")
                // label and tag become separate arguments, so they are removed before the rest is
                // flattened into extras. For example {"label":"click","tag":"ad","pos":2} gives
                // tag "ad", label "click" and extras {pos="2"}.
                json.remove("label")
                json.remove("tag")
                ServiceRegistry.getFirst(ServiceHost::class.java).reportAdEvent(
                    adData.createEvent(
                        adEventTag,
                        adEventLabel,
                        jsonToMap(json)
                    )
                )
            } catch (e: Throwable) {
                // A malformed properties string or a failing report lands here and goes to
                // ExceptionReporter instead of propagating.
                ExceptionReporter.reportException(e)
            }
            return
        }

        if (3 == eventType) {
            val tagEvent: TagV3Event = TagV3Event(eventName)
            // These three user events are sent without commonParams; an eventType other than 1, 2
            // or 3 reports nothing.
            val isUserEvent = setOf("rt_follow","rt_unfollow","click_store_nearby").contains(eventName)
            if (!isUserEvent) {
                tagEvent.combineJsonObjectV3(commonParams,true)
            }
            tagEvent.combineJsonObjectV3(properties)
            EventReporter.report(activity, tagEvent)
        }
    }

    /**
     * Each value is stored in its string form from getString. If reading a key throws, iteration
     * stops and the map holds only the entries read so far.
     */
    fun jsonToMap(json: JSONObject): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        try {
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = json.getString(key)
                map[key] = value
            }
        } catch (ignore: Throwable) {
        }
        return map
    }
}
