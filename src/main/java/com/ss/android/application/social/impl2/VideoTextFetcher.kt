/*
 * Asks the network client for a share video download address on the api dispatcher and hands it
 * back as a Deferred. A request event is logged before the call and a success or fail event after
 * it. A null or empty video id, a blank address or a thrown exception all give a null result. The
 * exception text or an id message is sent as the error, and the error stays empty when a blank
 * address comes back without an exception.
 */
package com.ss.android.application.social.impl2

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.share.service.ShareDeferredProvider
import com.ss.android.application.social.ShareStatistics
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.kit.string.StringUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 抓取视频下载地址
 */
class VideoTextFetcher : ShareDeferredProvider {
    override fun fetchShareTarget(videoId: String?, logoName: String?, eventHelper: EventParams): Deferred<String?> {
        // Each call builds a fresh scope with no parent job, so the returned Deferred is the
        // caller's only handle for awaiting or cancelling the work.
        return CoroutineScope(ThreadPools.apiDispatcher).async {
            val statistics = ShareStatistics(eventHelper)
            var result: String? = null
            statistics.logEvent { BuzzStatEvents.RequestVideoDownloadUrl(eventHelper) }

            var error = ""
            if (!StringUtils.isEmpty(videoId)) {
                try {
                    val fetchUrl = ServiceRegistry.getFirst(NetClient::class.java).fetchShareVideoDownloadUrl(videoId, logoName, 1)
                    // A blank reply is treated as failure by leaving result null rather than
                    // storing it.
                    if (!fetchUrl.isNullOrBlank()) {
                        result = fetchUrl
                    }
                } catch (exception: Exception) {
                    // Only the exception text is kept for the event; the caller still gets null
                    // rather than the exception.
                    error = exception.toString()
                    exception.printStackTrace()
                }
            } else {
                error = "video id is empty"
            }

            // The event reports success only when result is non-null.
            statistics.logResult(
                if (result != null) "success" else "fail",
                error
            ) { BuzzStatEvents.RequestVideoDownloadUrlResult(this) }
            result
        }
    }
}
