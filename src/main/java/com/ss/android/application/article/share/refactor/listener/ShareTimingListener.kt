/*
 * Reports share-flow events with durations measured from one shared start time. onPrepareShare
 * records shareStartTime and reports rt_share_to_platform. Start, failure and cancel report
 * rt_share_to_platform_result with share_duration, while launch and finish add their own duration
 * keys. Each report adds refactor flags to the map and sends it as two events. shareStartTime is
 * one field on a singleton, so every duration counts from the most recent onPrepareShare.
 */
package com.ss.android.application.article.share.refactor.listener

import android.app.Activity
import com.ss.android.application.article.share.data.ShareEvents
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.application.article.share.refactor.trace.EventReporter
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener

object ShareTimingListener : ShareEventListener {
    /**
     * Stays zero until onPrepareShare runs, so a duration taken before that equals the current
     * epoch time in milliseconds.
     */
    private var shareStartTime = 0L
    override fun onPrepareShare(eventMap: Map<String, Any>, shareContext: ShareContext) {
        // ShareMarker contexts are skipped here and in start, failure and cancel, so they neither
        // reset the start time nor get reported. Launch and finish make no such check.
        if (shareContext is ShareMarker) return
        shareStartTime = System.currentTimeMillis()
        reportEvent("rt_share_to_platform", eventMap, shareContext)
    }

    override fun onShareStart(eventMap: Map<String, Any>, shareContext: ShareContext, pollenModel: IPollenModel?) {
        if (shareContext is ShareMarker) return
        reportWithDuration("rt_share_to_platform_result", eventMap, shareContext)
    }

    override fun onShareSuccess(eventMap: Map<String, Any>, shareContext: ShareContext, shareModel: ShareModel?, pollenModel: IPollenModel?) {
        // Success goes to the interface default with pollenModel replaced by null, and this class
        // adds no report for it.
        super.onShareSuccess(eventMap, shareContext, shareModel, null)
    }

    override fun onShareFailed(
        eventMap: Map<String, Any>,
        exception: Throwable,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {
        if (shareContext is ShareMarker) return
        reportWithDuration("rt_share_to_platform_result", eventMap, shareContext)
    }

    override fun onShareCancelled(
        eventMap: Map<String, Any>,
        cancelReason: Throwable,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {
        if (shareContext is ShareMarker) return
        reportWithDuration("rt_share_to_platform_result", eventMap, shareContext)
    }

    private fun reportWithDuration(eventName: String, map: Map<String, Any>, payload: Any) {
        (map as? MutableMap<String, Any>)?.let {
            // Example: prepare at 1000 ms and start at 1350 ms gives share_duration 350. If map is
            // not a MutableMap, no duration is added, but the event is still reported.
            it["share_duration"] = (System.currentTimeMillis() - shareStartTime)
        }
        reportEvent(eventName, map, payload)
    }

    private fun reportEvent(eventName: String, map: Map<String, Any>, payload: Any) {
        (map as? MutableMap<String, Any>)?.let {
            // When the cast succeeds, these keys are written into the caller's own map, not a
            // copy.
            it["is_refactor_share"] = 1
            it["use_refactor_share"] =
                if (BuzzModelConfig.shareTestConfig.getValue().enableRefactorShare) 1 else 0
        }
        // The same map is sent twice, once as a named map event and once as a common share event.
        EventReporter.reportEvent(
            BuzzStatEvents.NamedMapEvent(
                eventName,
                map
            )
        )
        EventReporter.reportEvent(
            ShareEvents.ShareCommonEvent(
                eventName,
                map
            )
        )
    }

    override fun onShareLaunch(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel,
        shareProxyActivity: Activity
    ) {
        (eventMap as? MutableMap<String, Any>)?.let {
            // Counted from the last time onPrepareShare set shareStartTime; the listener keeps no
            // per-share start time.
            it["prepare_landing_duration"] = (System.currentTimeMillis() - shareStartTime)
        }
        reportEvent("prepare_landing_share", eventMap, shareContext)
    }

    override fun onShareFinished(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {
        (eventMap as? MutableMap<String, Any>)?.let {
            // Uses the same shared start time as every other duration in this listener.
            it["enter_share_sdk_duration"] = (System.currentTimeMillis() - shareStartTime)
        }
        reportEvent("on_enter_share_sdk", eventMap, shareContext)
    }
}
