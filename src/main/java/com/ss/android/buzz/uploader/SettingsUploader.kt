/*
 * Implements SettingRepository over HTTP. fetchQualities posts a list of setting names to
 * user_info/get and parses a VideoQualitySetting, while updateSettings posts a map to
 * user_info/set and reports whether the server answered success. Each call starts its own
 * coroutine on ThreadPools.apiDispatcher and returns the Deferred at once, so callers must await
 * it. The config and HTTP client are looked up in ServiceRegistry at call time. Exceptions inside
 * each try block become null or false rather than reaching the caller.
 */
package com.ss.android.buzz.uploader

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.business.setting.repository.SettingRepository
import com.bytedance.i18n.business.setting.repository.VideoQualitySetting
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.n
import com.google.gson.reflect.TypeToken
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection

internal class SettingsUploader : SettingRepository {

    override suspend fun fetchQualities(list: List<String>): Deferred<VideoQualitySetting?> {
        // A fresh scope with no parent Job, so the request is not cancelled along with the caller.
        return CoroutineScope(ThreadPools.apiDispatcher).async {
            // This is read outside the try, so a failed lookup here completes the Deferred
            // exceptionally instead of returning null.
            val config = ServiceRegistry.getFirst(ConfigHolder::class.java).config
            val builder =
                UrlBuilder("${config.host}/api/${config.apiVersion}/user_info/get")
            try {
                val requestBody = JSONObject()
                val settingList = JSONArray()
                list.forEach { settingList.put(it) }

                // The body is {"setting_list": [names]}, with one entry per element of list, in
                // the same order.
                requestBody.put("setting_list", settingList)

                val result = ServiceRegistry.getFirst(HttpClientApi::class.java)
                    .postBody(builder.toString(), requestBody.toString())

                val resultJson = GsonProvider.getDefaultGson()
                    .fromJson<BaseResp<VideoQualitySetting>>(
                        result,
                        object : TypeToken<BaseResp<VideoQualitySetting>>() {}.type
                    )
                // A 403 permission status is checked before isSuccess; both throws are caught
                // below, so the caller only sees null.
                if (resultJson.permissionStatus == HttpURLConnection.HTTP_FORBIDDEN) {
                    throw ForbiddenException(resultJson.permissionStatus)
                }
                if (!resultJson.isSuccess) {
                    throw ServerRespException(
                        resultJson.errorCode,
                        extra = n().a(result)
                    )
                }
                // A successful reply with no data also ends as null through the catch.
                resultJson.data ?: throw NullPointerException()
            } catch (t: Exception) {
                null
            }
        }
    }

    override suspend fun updateSettings(settings: Map<String, String>): Deferred<Boolean> {
        return CoroutineScope(ThreadPools.apiDispatcher).async {
            try {
                val config = ServiceRegistry.getFirst(ConfigHolder::class.java).config
                val builder =
                    UrlBuilder("${config.host}/api/${config.apiVersion}/user_info/set")

                val settingMap = JSONObject()
                val requestBody = JSONObject()
                // settingMap is attached before it is filled; org.json keeps the reference, so the
                // later puts still appear in the serialized body.
                requestBody.put("setting_map", settingMap)

                // Pairs with an empty key or value are dropped: {a=1, b=} sends only a, and if
                // every pair is dropped the body is {"setting_map":{}}.
                val params = settings.filter { it.key.isNotEmpty() && it.value.isNotEmpty() }
                params.forEach {
                    settingMap.put(it.key, it.value)
                }

                val client = ServiceRegistry.getFirst(HttpClientApi::class.java)

                val result = client.postBody(builder.toString(), requestBody.toString())

                val resultJson = JSONObject(result)
                // Returns true only when the reply has a message field equal to "success"; any
                // other reply, or text that is not JSON, gives false.
                return@async resultJson.has("message") && resultJson.optString("message") == "success"
            } catch (t: Exception) {
                false
            }
        }
    }

}
