/*
 * Lets a response carry preloaded data. The Preload header is parsed into a PreloadConfig, and
 * when that config lists media, the body is swapped for a stream that PreloadDecoder opens over
 * the original source. Otherwise the response passes through untouched.
 */
package com.ss.android.framework.retrofit.interceptor

import com.ss.android.framework.retrofit.utils.MediaUtils
import com.ss.android.framework.retrofit.utils.PreloadDecoder
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Okio

class PreloadInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val preloadConfig = PreloadDecoder.parseHeaderPreload(response.header("Preload"))
        if (preloadConfig == null || !MediaUtils.hasMedia(preloadConfig)) return response
        val body = response.body()
        val source = body?.source() ?: return response
        val gzipStream = PreloadDecoder.openGzipStream(source, preloadConfig)
        return response.newBuilder()
            .body(response.body()?.run {
                ResponseBody.create(
                    contentType(),
                    preloadConfig.stream!!.getLength(),
                    Okio.buffer(Okio.source(gzipStream))
                )
            })
            .build()
    }

}
