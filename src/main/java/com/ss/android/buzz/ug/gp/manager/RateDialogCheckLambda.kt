/*
 * Posts the app's registration time and its total and current-version active counts to the
 * check_alert endpoint. The request runs on the API dispatcher, and invoke suspends until it
 * finishes. The base URL and API version come from GpAlertManager.logger, and the counters come
 * from AppController.
 */
package com.ss.android.buzz.ug.gp.manager

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.app.UrlBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

class RateDialogCheckLambda {
    suspend operator fun invoke(
    ) {
        // async followed directly by await moves the blocking post off the caller's thread while
        // invoke still waits for it to complete.
        CoroutineScope(ThreadPools.apiDispatcher).async {
            var result = false
            val url = UrlBuilder(
                "${GpAlertManager.logger.baseUrl}/api/${GpAlertManager.logger.apiVersion}/service/check_alert"
            )
            val day = AppController.getInstance().appRegisterTime
            val activity = AppController.getInstance().appActiveCount
            val currentActivity =
                AppController.getInstance().currentVersionActiveCount
            val extra = JSONObject().apply {
                put("app_register_time", day)
                put("app_active_count", activity)
                put("app_current_version_active_count", currentActivity)
            }
            // Any network or parse exception is caught here and leaves result false.
            try {
                val response = ServiceRegistry.getFirst(HttpClientApi::class.java).postBody(url.toString(), extra.toString())
                // True only when the response JSON has message equal to "success". A missing field
                // gives an empty string, so the result is false.
                result = JSONObject(response).optString("message") == "success"
            } catch (e: Exception) {
            }
            return@async result
        }.await()
    }

}
