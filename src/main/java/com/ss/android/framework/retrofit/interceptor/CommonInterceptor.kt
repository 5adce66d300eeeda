/*
 * Rewrites each outgoing request and records the cookies from its response. The url loses its
 * retry query parameters, may drop to http in debug setups, passes through the net client's
 * modifier, gets common params, and then passes through the global modifier. User-Agent and, when
 * cookieEnabled is false, the stored Cookie are added. A body with no Content-Encoding on a
 * loadable url is gzipped and buffered so its length is known. Every Set-Cookie is saved to the
 * cookie manager, and each IOException is wrapped with the final url.
 */
package com.ss.android.framework.retrofit.interceptor

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService
import com.bytedance.i18n.business.framework.legacy.service.network.http.RequestResult
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.article.ugc.cookie.CookieUrlStore
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.framework.retrofit.BaseApiClient
import com.ss.android.framework.retrofit.DomainChecker
import com.ss.android.framework.retrofit.utils.UrlUtils
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.kit.string.StringUtils
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.Okio

/**
 * @param cookieEnabled when false, cookies kept by the cookie manager of [BaseApiClient] are attached to the request
 */
class CommonInterceptor(var cookieEnabled: Boolean) : Interceptor {
    @Throws(BaseApiClient.CustomIOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Declared outside the try so the catch can report the url; it stays empty if the failure
        // comes before the request is rebuilt.
        var uri = ""
        try {
            var request = chain.request()
            // Decided from the original request, before the gzip Content-Encoding is set below, so
            // a body that already declares an encoding is left as it is.
            val shouldGzip =
                request.body() != null && request.header("Content-Encoding") == null && UrlUtils.isLoadableUrl(
                    request.url().toString()
                )

            val builder = request.url().newBuilder()
            // remove retry params from the url
            BaseApiClient.RETRY_KEYS.forEach {
                builder.removeAllQueryParameters(it)
            }
            if (ServiceRegistry.getFirst(DebugService::class.java).isHttpDowngradeEnabled() &&
                ServiceRegistry.getFirst(AppInfoService::class.java).isHttpDowngradeAllowed() &&
                request.url().isHttps
            ) {
                builder.scheme("http")
            }
            // Falls back to the unmodified builder when netClient is not a UrlModifier or its
            // modify returns null.
            val finalBuilder =
                (BaseApiClient.netClient as? BaseApiClient.UrlModifier)?.modify(builder) ?: builder
            BaseApiClient.addCommonQueryParams(finalBuilder, request.url().toString(), cookieEnabled)

            val urlModifier = BaseApiClient.urlModifier
            // The global urlModifier runs last, so it sees the net client's changes and the common
            // params.
            val currentBuilder =
                if (finalBuilder != null && urlModifier != null) urlModifier.modify(finalBuilder) else finalBuilder

            val requestBuilder = request.newBuilder().apply {
                url(currentBuilder.build())

                // add User-Agent to headers
                if (!StringUtils.isEmpty(BaseApiClient.encodedKey)) {
                    addHeader("User-Agent", BaseApiClient.encodedKey)
                }

                var cookie = ""
                if (!cookieEnabled && BaseApiClient.getCookieManager() != null) {
                    // The cookie manager answers null for a url without cookies.
                    cookie =
                        CookieHelper.getCookieSafely(BaseApiClient.getCookieManager(), currentBuilder.build().toString()) ?: ""
                }

                if (!StringUtils.isEmpty(cookie)) {
                    // header() replaces any Cookie already on the request, whereas User-Agent
                    // above is appended with addHeader().
                    header("Cookie", cookie)
                }
            }
            val startTime = System.currentTimeMillis()
            request = if (shouldGzip) {
                val gzipBuilder = requestBuilder.header("Content-Encoding", "gzip")
                // The compressed body is written once into an in-memory buffer, and
                // BufferedRequestBody replays it, which gives a real Content-Length instead of the
                // -1 from gzip.
                val gzipBody = gzip(request.body()!!)
                val buffer = Buffer()
                gzipBody.writeTo(buffer)
                gzipBuilder
                    .method(request.method(), BufferedRequestBody(gzipBody, buffer))
                    .build()
            } else {
                requestBuilder.build()
            }
            val url = request.url()
            // The tag must be a RequestResult, otherwise the cast throws ClassCastException, which
            // is not an IOException and so is not wrapped.
            uri = url.toString()
            (request.tag() as RequestResult).message = uri

            val response = chain.proceed(request)
            val uriString = currentBuilder.build().toString()
            var hasCookie = false
            if (BaseApiClient.getCookieManager() != null) {
                val cookies = response.headers("Set-Cookie")
                var i16Cookie = ""
                // When the loop ends, i16Cookie holds the last Set-Cookie value if it contains
                // .apihost.example and is empty otherwise; only that value reaches the domain
                // check.
                for (cookie in cookies) {
                    i16Cookie = cookie
                    BaseApiClient.getCookieManager()
                        .setCookie(uriString, i16Cookie)
                    if (!i16Cookie.contains(".apihost.example")) {
                        i16Cookie = ""
                    }
                    hasCookie = true
                }
                if (uriString.contains("apihost.example")) {
                    // Captured here because the check runs later on a background dispatcher
                    // thread.
                    val threadName = Thread.currentThread().name
                    if (BuzzSPModel.appLoginConfig.getSettings().enableI16Domain) {
                        val enableCookieMonitor =
                            BuzzSPModel.enableCookieMonitor.value
                        if (enableCookieMonitor) {
                            val wrongDomain = i16Cookie
                            // The response is returned without waiting for this check.
                            CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                                DomainChecker.checkDomain(
                                    uriString,
                                    "CommonInterceptor",
                                    threadName,
                                    wrongDomain
                                )
                            }
                        }
                    }
                }
            }

            if (hasCookie) {
                CookieUrlStore.setUrl(BaseApplication.getInstance(), uriString)
            }
            return response
        } catch (exception: IOException) {
            throw BaseApiClient.CustomIOException(uri, exception)
        }

    }


    /**
     * Compresses the wrapped body while it is written, through a GzipSink. The length is -1
     * (unknown) because the compressed size exists only after writing. Closing gzipSink is needed
     * to emit the gzip trailer.
     */
    class gzip(private val body: RequestBody) : RequestBody() {
        override fun contentType(): MediaType? {
            return body.contentType()
        }

        override fun contentLength(): Long {
            return -1
        }

        override fun writeTo(sink: BufferedSink) {
            val gzipSink = Okio.buffer(GzipSink(sink))
            body.writeTo(gzipSink)
            gzipSink.close()
        }
    }

    /**
     * snapshot() copies the buffer without consuming it, so writeTo can run more than once and
     * contentLength always matches the bytes written.
     */
    class BufferedRequestBody(
        private val body: RequestBody,
        private val buffer: Buffer
    ) : RequestBody() {

        override fun contentType(): MediaType? {
            return body.contentType()
        }

        override fun contentLength(): Long {
            return buffer.size()
        }

        override fun writeTo(sink: BufferedSink) {
            val data = buffer.snapshot()
            sink.write(data)
        }
    }
}
