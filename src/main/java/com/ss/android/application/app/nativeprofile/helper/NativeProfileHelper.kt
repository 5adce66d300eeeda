/*
 * Deletes a reposted article on the server and tells listeners the result. sendRepostSignAndNotify
 * signs the params, posts them through the NetClient service and hands the raw response to
 * ProfileTips.parse. From the parsed code it builds a success or failure ItemSelectEvent, and on
 * success it also posts an ArticleEntry.
 */
package com.ss.android.application.app.nativeprofile.helper

import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.e.ArticleEntry
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.signing.RepostSignParams
import com.ss.android.buzz.eventbus.ItemSelectEvent
import com.ss.android.utils.GsonProvider
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class NativeProfileHelper {
    companion object {

        /**
         * Signs the params of the article to delete, sends them as a JSON body with
         * NetClient.deleteArticle and posts the outcome on the EventBus; any exception is only
         * printed.
         */
        fun sendRepostSignAndNotify(param: RepostSignParams, article: Article) {
            try {
                val params: Map<String, String> = param.buildSignedParams()
                val body = GsonProvider.getGson().toJson(params)
                val res = ServiceRegistry.getFirst(NetClient::class.java).deleteArticle(body)


                // An empty or null response posts no event at all.
                if (!TextUtils.isEmpty(res)) {
                    val tips = ProfileTips.parse(res)
                    // A response that fails to parse returns early, so no event is posted.
                    val event: ItemSelectEvent? = if (tips != null) {
                        if (tips.code == 0) {
                            ItemSelectEvent(tips.itemId, true)
                        } else {
                            ItemSelectEvent(tips.itemId, false, tips.tips)
                        }
                    } else {
                        return
                    }
                    EventBus.getDefault().post(event)
                    // ArticleEntry is posted only on success, and only after the ItemSelectEvent.
                    if (tips.code == 0) {
                        EventBus.getDefault().post(ArticleEntry(article, true))
                    }


                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds the "data" object of a delete response: code 0 means success, and tips carries the
     * message shown on failure.
     */
    class ProfileTips(var code: Int, var itemId: String, var tips: String) {

        companion object {
            /**
             * Returns null when the text isn't JSON or has no "data" object. A missing code
             * defaults to -1, so it counts as a failure, and missing strings become "". Example:
             * {"data":{"code":0,"item_id":"7"}} gives ProfileTips(0, "7", "").
             */
            fun parse(response: String): ProfileTips? {
                try {
                    val data = JSONObject(response).getJSONObject("data")
                    val code = data.optInt("code", -1)
                    val itemId = data.optString("item_id")
                    val tips = data.optString("tips")
                    return ProfileTips(code, itemId, tips)
                } catch (e: Exception) {
                    return null
                }
            }
        }
    }
}
