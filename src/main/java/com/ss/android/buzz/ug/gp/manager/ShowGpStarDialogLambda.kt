/*
 * Fetches alert details from the alert_detail endpoint on the API dispatcher. It then builds an
 * AlertDialogFragment from the returned alert info and shows it on the given activity. Network,
 * parse and server errors all become null, so no dialog appears. The dialog is also skipped when
 * the page is no longer active once the response arrives.
 */
package com.ss.android.buzz.ug.gp.manager

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.ug.growthpush.ui.BaseGrowthPushDialog
import com.ss.android.buzz.ug.gp.view.AlertInfoWrapper
import com.ss.android.buzz.ug.gp.view.dialog.AlertDialogFragment
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

class ShowGpStarDialogLambda(
    private val activity: AbsActivity,
    private val extra: JSONObject?
) {
    suspend operator fun invoke() {
        val alertInfoWrapper = CoroutineScope(ThreadPools.apiDispatcher).async {
            val url = UrlBuilder(
                "${GpAlertManager.logger.baseUrl}/api/${GpAlertManager.logger.apiVersion}/service/alert_detail"
            )

            // The try expression is the async block's value: either the parsed data or null from
            // the catch.
            return@async try {
                val response =
                    ServiceRegistry.getFirst(HttpClientApi::class.java).postBody(url.toString(), JSONObject().toString())
                val result: BaseResp<AlertInfoWrapper> =
                     GsonProvider.getGson()
                        .fromJson(response, object : TypeToken<BaseResp<AlertInfoWrapper>>() {}.type)
                // A 403 permission status is checked before the success flag. Like the
                // ServerRespException below, it is caught at once and yields null.
                if (result.permissionStatus == 403) {
                    throw ForbiddenException(result.permissionStatus)
                }

                if (!result.isSuccess()) {
                    throw ServerRespException(result.errorCode, resp = JsonParser().parse(response))
                }
                // If a successful response carries no data, this throws, and the catch turns that
                // into null as well.
                return@async result.data!!
            } catch (e: Exception) {
                null
            }
        }.await()
        // dialog is null when no data came back or when alertInfo is absent.
        val dialog = alertInfoWrapper?.let { alertInfo ->
            return@let alertInfo.alertInfo?.let {
                if (it.customStyle != 0) {
                    AlertDialogFragment.newInstance(it) as BaseGrowthPushDialog?
                } else {
                    AlertDialogFragment.newInstance(it) as BaseGrowthPushDialog?
                }
            }
        }


        // The activity's state is checked after the await, since the page may have stopped being
        // active during the request.
        if (dialog != null && activity.isPageActive) {
            alertInfoWrapper?.alertInfo?.let {
                // Stores the constructor's extra as a JSON string on the alert info, or null when
                // no extra was given.
                it.extra = this@ShowGpStarDialogLambda.extra?.toString()
            }
            dialog.show(activity.supportFragmentManager, "tryShowGpStarDialog")
        }
    }

}
