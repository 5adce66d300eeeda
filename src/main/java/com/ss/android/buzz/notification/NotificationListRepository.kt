/*
 * Builds the URL from the configured host and API version and adds every param as a query value
 * through its toString. The body is an empty JSON object.
 */
package com.ss.android.buzz.notification

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ss.android.notification.model.NotificationPage
import com.ss.android.notification.repository.NotificationRepositoryBase
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ServerRespException

/**
 * Fetches a page of one notification list from the server: a post to notification/list with the
 * presenter's params (list_id, cursor...) in the query.
 */
class NotificationListRepository : NotificationRepositoryBase {
    override fun fetchPage(params: HashMap<String, Any>): NotificationPage {
        val config = ServiceRegistry.getFirst(ConfigHolder::class.java).config
        val url = UrlBuilder("${config.host}/api/${config.apiVersion}/notification/list")
        params.forEach { (key, value) -> url.addParam(key, value.toString()) }
        val response = ServiceRegistry.getFirst(HttpClientApi::class.java).postBody(url.toString(), JsonObject().toString())
        // The anonymous TypeToken subclass keeps the generic type BaseResp<NotificationPage> at
        // runtime, so Gson parses the inner data as a NotificationPage.
        val result: BaseResp<NotificationPage> = GsonProvider.getGson()
            .fromJson(response, object : TypeToken<BaseResp<NotificationPage>>() {}.type)
        // takeIf gives null when the reply is not a success, and a success without data also
        // reaches the elvis, so both cases throw ServerRespException with the error code and the
        // raw reply.
        return result.data.takeIf { result.isSuccess() } ?: throw ServerRespException(result.errorCode, resp = response)
    }
}
