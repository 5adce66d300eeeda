package com.bytedance.ttnet_wrapper.apiclient.frame

import android.text.TextUtils
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.util.h
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.d.e
import com.bytedance.retrofit2.d.f
import com.bytedance.retrofit2.d.g
import com.bytedance.retrofit2.d.i
import com.bytedance.retrofit2.w
import com.bytedance.ttnet.config.a_2
import com.bytedance.ttnet_wrapper.apiclient.ApiClientConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.InputStreamReader
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

/**
 * HttpRequestApi 实现类
 * 委托给 ApiClientConfig 提供的 IHttpInterfaceForTTNet 处理所有请求
 */
class HttpRequestApiImpl(val provider: ApiClientConfig) : HttpRequestApi {

    companion object {
        const val TAG = "b"

        @JvmStatic
        fun toFormParts(params: MutableMap<String, String>): MutableMap<String, com.bytedance.retrofit2.d.h> {
            val parts: MutableMap<String, com.bytedance.retrofit2.d.h> = LinkedHashMap()
            for (entry in params.entries) {
                parts[entry.key] = i(entry.value)
            }
            return parts
        }

    }

    var gson = JsonParser()

    override fun getStringWithHeaders(
        s: String,
        map: MutableMap<String, String>?,
        list: List<com.bytedance.retrofit2.a.b>,
        list1: List<Headers?>
    ): String? {
        val qParams = map ?: LinkedHashMap()
        val pair = h.a(s, qParams)
        val downgradedDomain = downgradeToHttp(pair.first)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        val response = executor.doGet(pair.second, qParams, list, true)
        return parseResponse(s, response.a())
    }

    override fun getStringWithResponseHeaders(
        s: String,
        map: MutableMap<String, String>,
        list: List<com.bytedance.retrofit2.a.b>,
        map1: MutableMap<String?, String?>?
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val downgradedDomain = downgradeToHttp(pair.first)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        val response = executor.doGet(pair.second, qParams, list, true)
        val resp = response.a()
        copyResponseHeaders(resp, map1)
        return parseResponse(s, resp)
    }

    override fun postBytes(
        s: String,
        bs: ByteArray,
        map: MutableMap<String, String>,
        list: List<com.bytedance.retrofit2.a.b>
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val url = pair.first
        val postUrl = pair.second
        val downgradedDomain = downgradeToHttp(url)
        var contentType: String? = null
        for (header in list) {
            if (header.a.equals("Content-Type", ignoreCase = true)) {
                contentType = header.b
            }
        }
        val bytes = e(contentType, bs)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        val response = executor.doPost(postUrl, qParams, bytes, list, true)
        val resp = response.a()
        return parseResponse(s, resp)
    }

    override fun getString(
        s: String,
        map: MutableMap<String, String>,
        list: List<com.bytedance.retrofit2.a.b>
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val downgradedDomain = downgradeToHttp(pair.first)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        val response = executor.doPostForm(pair.second, qParams, map, list)
        return parseResponse(s, response.a())
    }

    override fun postImages(
        s: String,
        map: MutableMap<String, ByteArray?>?
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val downgradedDomain = downgradeToHttp(pair.first)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        val map2: MutableMap<String, com.bytedance.retrofit2.d.h> = LinkedHashMap()
        if (map != null) {
            for (entry in map.entries) {
                map2[entry.key] = e(null, entry.value, entry.key)
            }
        }
        val response = executor.doPostImage(pair.second, qParams, map2)
        return parseResponse(s, response.a())
    }

    override fun postImageFile(
        s: String,
        map: MutableMap<String, String>,
        file: File?,
        bs: ByteArray
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val downgradedDomain = downgradeToHttp(pair.first)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        val parts = toFormParts(map)
        if (file != null && file.exists()) {
            parts["image"] = f(null, file)
        }
        val response = executor.doPostImage(pair.second, qParams, parts)
        return parseResponse(s, response.a())
    }

    override fun getStringWithList(
        s: String,
        list: List<com.bytedance.retrofit2.a.b>
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val url = pair.first
        val fullUrl = pair.second
        val executor = provider.getThirdPartyApiService(url, IHttpInterfaceForTTNet::class.java)
        val response = executor.doGet(fullUrl, qParams, list, false)
        return parseResponse(s, response.a())
    }

    private fun downgradeToHttp(s: String): String {
        return if (a_2.a) {
            s.replace("https", "http")
        } else {
            s
        }
    }

        // ==================== 辅助方法 ====================

        fun parseToJsonObject(jsonString: String?): JsonObject {
            return gson.parse(jsonString).asJsonObject
        }
    private fun <T> parseResponse(originalUrl: String, response: w<T>): T? {
        if (response.a.a()) {
            return response.b
        } else {
            val obj = JSONObject()
            val headers = response.a.d
            if (headers != null && headers.size > 0) {
                for (header in headers) {
                    try {
                        obj.put(header.a, header.b)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            throw HttpResponseException(
                response.a.b,
                originalUrl + "\n" + response.a.b +
                        "\n" + obj.toString(2) +
                        "\n" + response.b
            )
        }
    }
    /**
     * 复制响应头到 map
     */
    private fun <T> copyResponseHeaders(response: w<T>, responseHeaders: MutableMap<String?, String?>?) {
        if (responseHeaders == null) return
        val headers = response.a.d
        for (header in headers) {
            if (header != null && !TextUtils.isEmpty(header.a)) {
                responseHeaders[header.a] = header.b
            }
        }
    }

    override fun executeGet(
        s: String,
        map: MutableMap<String, String>,
        list: List<com.bytedance.retrofit2.a.b>
    ): b_2<String> {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val url = pair.first
        val fullUrl = pair.second
        val downgradedDomain = downgradeToHttp(url)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        return executor.doGet(fullUrl, qParams, list, true)
    }

    override fun postBody(
        s: String,
        s1: String,
        list: List<com.bytedance.retrofit2.a.b>
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val url = pair.first
        val fullUrl = pair.second
        val executor = provider.getThirdPartyApiService(url, IHttpInterfaceForTTNet::class.java)
        val response = executor.doPost(fullUrl, null, parseToJsonObject(s1), list, false)
        return parseResponse(s, response.a())
    }

    override fun getStream(
        s: String,
        map: MutableMap<String, String>,
        list: List<com.bytedance.retrofit2.a.b>,
        map1: MutableMap<String?, String?>?
    ): g? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val downgradedDomain = downgradeToHttp(pair.first)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        val response = executor.doGetStreaming(pair.second, qParams, list, true)
        val resp = response.a()
        copyResponseHeaders(resp, map1)
        return resp.b
    }

    override fun postJson(
        s: String,
        s1: String,
        map: MutableMap<String, String>?,
        list: List<com.bytedance.retrofit2.a.b>
    ): String? {
        val qParams = map ?: LinkedHashMap()
        val pair = h.a(s, qParams)
        val url = pair.first
        val fullUrl = pair.second
        val downgradedDomain = downgradeToHttp(url)
        val response = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
            .doPost(fullUrl, qParams, parseToJsonObject(s1), null, true)
        return parseResponse(s, response.a())
    }

    override fun postStream(
        s: String,
        s1: String,
        map: MutableMap<String, String>,
        list: List<com.bytedance.retrofit2.a.b>,
        map1: MutableMap<String?, String?>?
    ): g? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val url = pair.first
        val fullUrl = pair.second
        val downgradedDomain = downgradeToHttp(url)
        val response = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
            .doPostStreaming(fullUrl, qParams, parseToJsonObject(s1), list, true)
        val resp = response.a()
        copyResponseHeaders(resp, map1)
        return resp.b
    }

    override fun postStreamText(
        s: String,
        s1: String,
        map: MutableMap<String, String>,
        list: List<com.bytedance.retrofit2.a.b>,
        responseHeaders: MutableMap<String?, String?>
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val url = pair.first
        val fullUrl = pair.second
        val downgradedDomain = downgradeToHttp(url)
        val executor = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
        val response = executor.doPostStreaming(fullUrl, qParams, parseToJsonObject(s1), list, true)
        val resp = response.a()
        copyResponseHeaders(resp, null)
        return InputStreamReader(parseResponse(s, resp)!!.i_(), Charsets.UTF_8).readText()
    }

    override fun postWithPreloadOpt(
        s: String,
        s1: String,
        map: MutableMap<String, String>,
        list: List<com.bytedance.retrofit2.a.b>,
        responseHeaders: MutableMap<String?, String?>
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = h.a(s, qParams)
        val url = pair.first
        val fullUrl = pair.second
        val downgradedDomain = downgradeToHttp(url)
        if ("1" == qParams["image_preload_opt"]) {
            qParams.remove("image_preload_opt")
        }
        val response = provider.getApiService(downgradedDomain, IHttpInterfaceForTTNet::class.java)
            .doPost(fullUrl, qParams, parseToJsonObject(s1), list, true)
        val resp = response.a()
        copyResponseHeaders(resp, null)
        return parseResponse(s, resp)
    }
}
