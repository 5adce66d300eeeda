/*
 * Fetches a link preview from the configured host. It builds the request URL, sends a GET on the
 * common dispatcher and decodes the JSON envelope. A 403 status or an unsuccessful response
 * becomes an exception that is caught and wrapped in the returned LinkPreviewResp.
 */
package com.ss.android.dynamic.publisher.emoji

import android.net.Uri
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.comment.model.LinkPreviewResp
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

class PreviewFetcher {
    /** Requests the link preview for [url]; failures are returned inside the response. */
    suspend fun fetchPreview(url:String): LinkPreviewResp {
        val hostConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).config
        val networkClient = NetworkClient.getInstance()
        // Never throws to the caller, except to propagate coroutine cancellation. Every failure, including a null data (!!), comes back as
        // LinkPreviewResp(exception).
        return try {
            // appendQueryParameter encodes the target url, so its own query string and special
            // characters travel as a single parameter value.
            val req = Uri.parse("${hostConfig.host}/api/${hostConfig.apiVersion}/ugc/preview_url")
                .buildUpon()
                .appendQueryParameter("target_url", url)
                .toString()

            val json = withContext(ThreadPools.commonDispatcher) {
                networkClient.sendGet(req, null)
            }

            // The anonymous TypeToken subclass keeps the generic argument, so Gson decodes data as
            // LinkPreviewResp.
            val type = object : TypeToken<BaseResp<LinkPreviewResp>>() {}.type
            val resp = GsonProvider.getGson().fromJson<BaseResp<LinkPreviewResp>>(json, type)
            // This check runs before isSuccess, so a 403 surfaces as ForbiddenException rather
            // than a general server error.
            if (resp.permissionStatus == 403) throw ForbiddenException(resp.permissionStatus)
            // The raw JSON is parsed again so the exception carries the whole response body.
            if (!resp.isSuccess()) throw ServerRespException(resp.errorCode, null, JsonParser().parse(json))
            resp.data!!
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LinkPreviewResp(exception = e)
        }
    }
}
