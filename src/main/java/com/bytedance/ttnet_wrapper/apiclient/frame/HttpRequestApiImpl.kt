/*
 * Turns each HttpRequestApi call into a request on the IHttpInterfaceForTTNet service supplied by
 * the ApiClientConfig. Every method first runs splitUrl, which cuts the url into a host root that
 * selects the service and a query-free path, and moves the query into a parameter map. It then
 * converts headers with toHeaderMap, builds the body and, except in fetchResponse, executes the
 * call synchronously. Most methods go through api, which may rewrite the root to http under a
 * debug switch; getString and postString use thirdParty instead. Results pass through
 * parseResponse, which returns the body for 2xx and throws for any other status.
 */
package com.bytedance.ttnet_wrapper.apiclient.frame

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.retrofit2.client.Header
import com.bytedance.ttnet_wrapper.apiclient.ApiClientConfig
import java.io.File
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * HttpRequestApi 实现类
 * 委托给 ApiClientConfig 提供的 IHttpInterfaceForTTNet 处理所有请求
 */
class HttpRequestApiImpl(val provider: ApiClientConfig) : HttpRequestApi {

    companion object {
        const val TAG = "b"
        private val JSON = MediaType.parse("application/json; charset=UTF-8")

        /**
         * Splits url into the host root ("https://host/", the retrofit base) and the url without
         * its query; the query parameters are added to params.
         */
        @JvmStatic
        fun splitUrl(url: String, params: MutableMap<String, String>): Pair<String, String> {
            // HttpUrl.get throws IllegalArgumentException for a url it cannot parse, such as one
            // without an http or https scheme, so every request method fails here before any
            // network work.
            val httpUrl = HttpUrl.get(url)
            for (name in httpUrl.queryParameterNames()) {
                // Only the first value of a repeated name is kept, and a name with no value
                // becomes "". A url value overwrites a caller entry with the same name, and a
                // caller-supplied map is changed in place.
                params[name] = httpUrl.queryParameter(name) ?: ""
            }
            val base = httpUrl.newBuilder().encodedPath("/").query(null).fragment(null).build().toString()
            val full = httpUrl.newBuilder().query(null).fragment(null).build().toString()
            return Pair(base, full)
        }

        @JvmStatic
        fun toHeaderMap(list: List<Header>?): MutableMap<String, String> {
            // LinkedHashMap keeps the list order. When a name repeats, the later header replaces
            // the earlier one, and entries with a null name or value are dropped.
            val headers: MutableMap<String, String> = LinkedHashMap()
            list?.forEach { header ->
                if (header.name != null && header.value != null) {
                    headers[header.name] = header.value
                }
            }
            return headers
        }
    }

    private fun downgradeToHttp(host: String): String {
        // The switch is read on every request through api, so a change takes effect on the next
        // call.
        return if (ServiceRegistry.getFirst(DebugService::class.java).isHttpDowngradeEnabled()) {
            host.replace("https", "http")
        } else {
            host
        }
    }

    /**
     * The service is requested from provider on every call, keyed by the root after the possible
     * downgrade.
     */
    private fun api(host: String): IHttpInterfaceForTTNet =
        provider.getApiService(downgradeToHttp(host), IHttpInterfaceForTTNet::class.java)

    /**
     * The root goes to getThirdPartyService unchanged and is never downgraded.
     */
    private fun thirdParty(host: String): IHttpInterfaceForTTNet =
        provider.getThirdPartyService(host, IHttpInterfaceForTTNet::class.java)

    /** Returns the body of a 2xx response; any other status throws with the url, code and headers. */
    private fun <T> parseResponse(originalUrl: String, response: Response<T>): T? {
        // isSuccessful means a status in 200..299. The body can still be null, for example on 204.
        if (response.isSuccessful) {
            return response.body()
        } else {
            // On a failed status the response headers are collected into a JSONObject. Headers.get
            // yields the last value when a name repeats.
            val obj = JSONObject()
            val headers = response.headers()
            for (name in headers.names()) {
                try {
                    obj.put(name, headers.get(name))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // The message holds, one per line, the url as the caller passed it (query included),
            // the code, the headers pretty-printed with indent 2, and the status message.
            throw HttpResponseException(
                response.code(),
                originalUrl + "\n" + response.code() +
                        "\n" + obj.toString(2) +
                        "\n" + response.message()
            )
        }
    }

    /** 复制响应头到 map */
    private fun <T> copyResponseHeaders(response: Response<T>, responseHeaders: MutableMap<String, String>?) {
        // A null map means the caller wants no headers. Callers run this before parseResponse, so
        // the map is filled even when the status then throws.
        if (responseHeaders == null) return
        val headers = response.headers()
        for (name in headers.names()) {
            responseHeaders[name] = headers.get(name) ?: ""
        }
    }

    override fun get(
        url: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?,
        extraHeaders: List<Headers>?
    ): String? {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        // execute() blocks the calling thread until the response arrives or the call fails with an
        // exception.
        val response = api(pair.first).doGet(pair.second, qParams, toHeaderMap(headers)).execute()
        return parseResponse(url, response)
    }

    override fun getWithHeaders(
        url: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?,
        responseHeaders: MutableMap<String, String>?
    ): String? {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        val response = api(pair.first).doGet(pair.second, qParams, toHeaderMap(headers)).execute()
        copyResponseHeaders(response, responseHeaders)
        return parseResponse(url, response)
    }

    override fun getString(url: String, headers: List<Header>?): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = splitUrl(url, qParams)
        // Uses the third-party service without downgrade, and the only query parameters are those
        // in the url itself.
        val response = thirdParty(pair.first).doGet(pair.second, qParams, toHeaderMap(headers)).execute()
        return parseResponse(url, response)
    }

    override fun fetchResponse(
        url: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?
    ): Call<String> {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        // The Call is returned unexecuted, so the caller must execute or enqueue it, and no status
        // check or error conversion is applied to its result.
        return api(pair.first).doGet(pair.second, qParams, toHeaderMap(headers))
    }

    override fun getStream(
        url: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?,
        responseHeaders: MutableMap<String, String>?
    ): ResponseBody? {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        // The caller owns the returned ResponseBody and must close it after reading, as with any
        // OkHttp body.
        val response = api(pair.first).doGetStreaming(pair.second, qParams, toHeaderMap(headers)).execute()
        copyResponseHeaders(response, responseHeaders)
        return parseResponse(url, response)
    }

    override fun post(
        url: String,
        body: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?
    ): String? {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        // The string is sent with the JSON UTF-8 media type whatever its content; nothing checks
        // that it is valid JSON.
        val response = api(pair.first)
            .doPost(pair.second, qParams, RequestBody.create(JSON, body), toHeaderMap(headers)).execute()
        return parseResponse(url, response)
    }

    /**
     * Sends the same request as post, since post already passes queryParams.
     */
    override fun postWithQuery(
        url: String,
        body: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?
    ): String? = post(url, body, queryParams, headers)

    override fun postString(url: String, body: String, headers: List<Header>?): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = splitUrl(url, qParams)
        val response = thirdParty(pair.first)
            .doPost(pair.second, qParams, RequestBody.create(JSON, body), toHeaderMap(headers)).execute()
        return parseResponse(url, response)
    }

    override fun postBody(
        url: String,
        body: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?,
        responseHeaders: MutableMap<String, String>?
    ): String? {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        val response = api(pair.first)
            .doPost(pair.second, qParams, RequestBody.create(JSON, body), toHeaderMap(headers)).execute()
        copyResponseHeaders(response, responseHeaders)
        return parseResponse(url, response)
    }

    override fun postBodyOptimized(
        url: String,
        body: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?,
        responseHeaders: MutableMap<String, String>?
    ): String? {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        // The flag is dropped only when its value is exactly "1", whether it came from queryParams
        // or from the url's query; any other value is sent unchanged.
        if ("1" == qParams["image_preload_opt"]) {
            qParams.remove("image_preload_opt")
        }
        val response = api(pair.first)
            .doPost(pair.second, qParams, RequestBody.create(JSON, body), toHeaderMap(headers)).execute()
        copyResponseHeaders(response, responseHeaders)
        return parseResponse(url, response)
    }

    override fun postStream(
        url: String,
        body: String,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?,
        responseHeaders: MutableMap<String, String>?
    ): ResponseBody? {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        val response = api(pair.first)
            .doPostStreaming(pair.second, qParams, RequestBody.create(JSON, body), toHeaderMap(headers)).execute()
        copyResponseHeaders(response, responseHeaders)
        return parseResponse(url, response)
    }

    override fun postBytes(
        url: String,
        data: ByteArray,
        queryParams: MutableMap<String, String>?,
        headers: List<Header>?
    ): String? {
        val qParams = queryParams ?: LinkedHashMap()
        val pair = splitUrl(url, qParams)
        var contentType: String? = null
        // The header name is matched case-insensitively, and the last Content-Type header wins.
        // That header is still sent in the header map as well.
        headers?.forEach { header ->
            if (header.name.equals("Content-Type", ignoreCase = true)) {
                contentType = header.value
            }
        }
        // With no Content-Type, or one MediaType.parse cannot read, the media type is null and the
        // body goes out without its own type.
        val bytes = RequestBody.create(contentType?.let { MediaType.parse(it) }, data)
        val response = api(pair.first).doPost(pair.second, qParams, bytes, toHeaderMap(headers)).execute()
        return parseResponse(url, response)
    }

    override fun postForm(url: String, fields: MutableMap<String, String>?, headers: List<Header>?): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = splitUrl(url, qParams)
        val response = api(pair.first)
            .doPostForm(pair.second, qParams, fields ?: LinkedHashMap(), toHeaderMap(headers)).execute()
        return parseResponse(url, response)
    }

    override fun postMultipart(url: String, files: MutableMap<String, ByteArray>?): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = splitUrl(url, qParams)
        val parts: MutableList<MultipartBody.Part> = ArrayList()
        // Each map key serves as both the part name and the file name. The bodies carry no media
        // type, and this method sends no caller headers.
        files?.forEach { (name, bytes) ->
            parts.add(MultipartBody.Part.createFormData(name, name, RequestBody.create(null, bytes)))
        }
        val response = api(pair.first).doPostImage(pair.second, qParams, parts).execute()
        return parseResponse(url, response)
    }

    override fun uploadFile(
        url: String,
        fields: MutableMap<String, String>?,
        file: File?,
        data: ByteArray?
    ): String? {
        val qParams: MutableMap<String, String> = LinkedHashMap()
        val pair = splitUrl(url, qParams)
        val parts: MutableList<MultipartBody.Part> = ArrayList()
        fields?.forEach { (name, value) -> parts.add(MultipartBody.Part.createFormData(name, value)) }
        // A file that exists takes precedence over data, and data is used only when file is null
        // or missing. With neither, only the text field parts are sent.
        if (file != null && file.exists()) {
            parts.add(MultipartBody.Part.createFormData("image", file.name, RequestBody.create(null, file)))
        } else if (data != null) {
            parts.add(MultipartBody.Part.createFormData("image", "image", RequestBody.create(null, data)))
        }
        val response = api(pair.first).doPostImage(pair.second, qParams, parts).execute()
        return parseResponse(url, response)
    }
}
