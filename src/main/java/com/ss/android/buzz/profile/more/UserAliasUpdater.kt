/*
 * Posts a user ID and alias to the community update_alias endpoint on a background dispatcher,
 * then reports the outcome by running one of the two callbacks on the main dispatcher. If the
 * parsed response is null, neither callback runs.
 */
package com.ss.android.buzz.profile.more

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object UserAliasUpdater {
    fun updateAlias(userId: Long, alias: String, successAction: () -> Unit, failAction: () -> Unit) {
        // A fresh CoroutineScope with no parent job is made per call, so the request is not tied
        // to any caller's lifecycle.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            val url = UrlBuilder("${BaseUrls.appBaseUrl}/api/${BaseUrls.apiVersion}/community/update_alias")
            val body = JSONObject().apply {
                put("user_id", userId)
                put("alias", alias)
            }
            val ret = try {
                val response = NetworkClient.getInstance().postMap(url.toString(), body.toString(), null)
                GsonProvider.getGson().fromJson<BaseResp<Any>>(response, BaseResp::class.java as Type)
            } catch (e: Exception) {
                withContext(ThreadPools.fastMainDispatcher) {
                    failAction()
                }
                return@launch
            }
            ret ?: return@launch
            // Success depends only on the message text matching "success" exactly; any other
            // message, such as a different letter case, runs failAction.
            if (ret.message == "success") {
                withContext(ThreadPools.fastMainDispatcher) {
                    successAction()
                }
            } else {
                withContext(ThreadPools.fastMainDispatcher) {
                    failAction()
                }
            }
        }
    }
}
