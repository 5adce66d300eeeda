/*
 * Fetches hot-word data over HTTP and hands it to the view callback. The trend request is built
 * from requestCtx's host and API version and runs on show; the search list request runs on hide.
 * Both fetch methods parse the body as a BaseResp with Gson. They turn a 403 status, an
 * unsuccessful response or a missing data field into a fallback value instead of letting an
 * exception escape. The network work runs on the background dispatcher, and the results are
 * delivered to the view on the main dispatcher.
 */
package com.ss.android.buzz.topic.categorytab

import android.content.Context
import com.bytedance.common.utility.NetworkClient
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HotWordsPresenter(
    val view: CategoryTabCallbacks.HotWordsCallback,
    val context: Context?,
    val networkClient: NetworkClient,
    val requestCtx: RequestContext
) : CategoryTabCallbacks.RefreshCallback {


    override fun onShow() {
        // The trend result goes to the view even when it is null, and the view must handle that
        // case.
        CoroutineScope(ThreadPools.backgroundDispatcher).launch {
            val result = fetchTrend()
            withContext(ThreadPools.mainDispatcher) {
                view.onHotWordsLoaded(result)
            }
        }
    }

    override fun onHide() {
        // The coroutine runs on the main dispatcher merged with the context's coroutine context.
        // It suspends on the background fetch, so the view is updated on the main thread.
        GlobalScope.launch(context.coroutineContextOf() + ThreadPools.mainDispatcher) {
            val datas = GlobalScope.async(ThreadPools.backgroundDispatcher) {
                fetchHotWords()
            }.await()
            if (datas != null) {
                view.onHotWordsListLoaded(datas.toList())
            } else {
                view.onHotWordsListLoaded(emptyList())
            }
        }
    }

    /**
     * This call blocks on the network, so call it only from a background dispatcher. Any exception
     * ends in the catch: the ForbiddenException and ServerRespException thrown here, a parse
     * error, or a NullPointerException from a null data field. Callers therefore get an empty
     * array, never null.
     */
    fun fetchHotWords(): Array<BuzzHotWordsData>? {
        return try {
            val urlBuilder = UrlBuilder("${requestCtx.host}/api/${requestCtx.apiVersion}/hot_word/search")
            val resp = networkClient.get(urlBuilder.build())
            val result = GsonProvider.getGson().fromJson<BaseResp<Array<BuzzHotWordsData>>>(resp, object : TypeToken<BaseResp<Array<BuzzHotWordsData>>>() {}.type)
            // The 403 permission status is checked before the success flag, so a forbidden
            // response never reaches the error-code branch.
            if (result.permissionStatus == 403) {
                throw ForbiddenException(result.permissionStatus)
            }
            if (!result.isSuccess()) {
                throw ServerRespException(result.errorCode, null, JsonParser().parse(resp), null)
            }
            result.data!!
        } catch (e: Exception) {
            arrayOf()
        }
    }

    /**
     * This follows the same flow as fetchHotWords but calls the trend endpoint. Every failure
     * returns null instead of an empty value.
     */
    fun fetchTrend(): BuzzHotWordsDataV2? {
        return try {
            val urlBuilder = UrlBuilder("${requestCtx.host}/api/${requestCtx.apiVersion}/hot_word/trend")
            val resp = networkClient.get(urlBuilder.build())
            val result = GsonProvider.getGson().fromJson<BaseResp<BuzzHotWordsDataV2>>(resp, object : TypeToken<BaseResp<BuzzHotWordsDataV2>>() {}.type)
            if (result.permissionStatus == 403) {
                throw ForbiddenException(result.permissionStatus)
            }
            if (!result.isSuccess()) {
                throw ServerRespException(result.errorCode, null, JsonParser().parse(resp), null)
            }
            result.data!!
        } catch (e: Exception) {
            null
        }
    }
}
