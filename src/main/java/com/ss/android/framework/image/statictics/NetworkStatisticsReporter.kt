/*
 * Reports each network-sourced image request attempt to the monitoring loggers. Both callbacks do
 * nothing while NetworkUtils reports no network. Otherwise they keep only attempts whose loadFrom
 * is NETWORK, and null entries go to BaseImageLoader's exception handler. For each kept attempt,
 * fillNetworkInfo first rewrites the shared extras object, and the logger calls then send that
 * same object. extras and context are lateinit, so the first callback throws if either is
 * unassigned.
 */
package com.ss.android.framework.image.statictics

import android.content.Context
import android.webkit.CookieManager
import com.bytedance.article.common.monitor.DynamicFeatureManager
import com.bytedance.framwork.core.monitor.MonitorLogger
import com.bytedance.frameworks.baselib.network.connectionclass.ConnectionClassManager
import com.ss.android.framework.image.service.ImageServices
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.base.statistics.DataFailInfo
import com.ss.android.framework.imageloader.base.statistics.FailStatistics
import com.ss.android.framework.imageloader.base.statistics.LoadFrom
import com.ss.android.framework.imageloader.base.statistics.StatisticsListener
import com.ss.android.framework.imageloader.base.statistics.SuccessStatistics
import com.ss.android.network.utils.NetworkUtils
import org.json.JSONObject

class NetworkStatisticsReporter: StatisticsListener {
    companion object{
        /**
         * Error code used for a failed attempt that carries no throwable.
         */
        private const val EXCEPTION_ERROR_CODE = 18
    }
    lateinit var extras: JSONObject
    lateinit var context: Context

    override fun onFailure(failInfo: FailStatistics) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return
        }

        reportFailures(failInfo.dataFailInfos)
    }

    private fun reportFailures(list: List<DataFailInfo?>) {
        // Null entries are reported with the URLs of the whole list and are left out; entries from
        // other sources are skipped silently.
        val filters = list.filter {
            if (it != null) {
                it.loadFrom == LoadFrom.NETWORK
            } else {
                BaseImageLoader.exceptionHandler?.onException(Exception("DataFailInfo is Null in list: " +
                        list.joinToString(",") { info -> info?.url ?: "null" })
                )
                false
            }
        }
        for (dataFailInfo in filters) {
            if (dataFailInfo == null) {
                return
            }
            fillNetworkInfo(dataFailInfo.url, dataFailInfo.clientType)
            // The code starts at 18 and changes only when the attempt has a throwable.
            var errorCode = EXCEPTION_ERROR_CODE
            val errorResolver = ImageServices.errorResolver
            dataFailInfo.throwable?.let {
                errorCode = errorResolver.getErrorCode(context, it)
            }
            // logApiError gets the code from the context-based resolver. Afterwards errorCode is
            // replaced by the other resolver overload, so logApiResult and reportRequest may get a
            // different code.
            MonitorLogger.logApiError(dataFailInfo.duration, System.currentTimeMillis(), dataFailInfo.url,
                "", null, errorCode, extras)
            dataFailInfo.throwable?.let {
                errorCode = errorResolver.getErrorCode(it, null)
            }
            MonitorLogger.logApiResult(dataFailInfo.duration,  System.currentTimeMillis(), dataFailInfo.url,
                "", null, errorCode, extras)
            // reportRequest receives the final code, the one from the second resolver overload.
            DynamicFeatureManager.getInstance().reportRequest(dataFailInfo.url, errorCode, null, dataFailInfo.duration, null)
        }
    }

    override fun onSuccess(successInfo: SuccessStatistics) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return
        }

        val list = successInfo.dataSuccessInfos
        val filters = list.filter {
            if (it != null) {
                it.loadFrom == LoadFrom.NETWORK
            } else {
                BaseImageLoader.exceptionHandler?.onException(Exception("DataSuccessInfo is Null in list: " +
                        list.joinToString(",") { info -> info?.url ?: "null" }))
                false
            }
        }
        for (dataSuccessInfo in filters) {
            if (dataSuccessInfo == null) {
                break
            }
            fillNetworkInfo(dataSuccessInfo.url, dataSuccessInfo.clientType)
            // Successful attempts are always logged with code 200.
            MonitorLogger.logApiResult(dataSuccessInfo.duration, System.currentTimeMillis(), dataSuccessInfo.url,
                "", null, 200, extras)
            DynamicFeatureManager.getInstance().reportRequest(dataSuccessInfo.url, 200, null, dataSuccessInfo.duration, null)
        }

        // Failed attempts within an eventually successful load are also reported, after the
        // successes.
        reportFailures(successInfo.dataFailInfos)
    }

    @Suppress("ControlFlowWithEmptyBody")
    private fun fillNetworkInfo(url: String, type: ClientType?) {
        // Each call overwrites keys in the shared extras, so they describe the latest attempt. Any
        // exception is swallowed, which leaves the keys already written and keeps the earlier
        // values of the rest.
        try {
            // A null client type is stored as an empty string.
            val clientType = type?.value ?: ""
            extras.put("netClientType", clientType)
            extras.put("networkQuality", ConnectionClassManager.getInstance().getNetworkQuality().toString())
            // The download speed is truncated to an Int.
            extras.put("downloadSpeed",  ConnectionClassManager.getInstance().getDownloadSpeed().toInt())

            extras.put("cookie_list", CookieUtils.getCookie(CookieManager.getInstance(),
            url))
        } catch (e: Throwable) {
        }
    }

}
