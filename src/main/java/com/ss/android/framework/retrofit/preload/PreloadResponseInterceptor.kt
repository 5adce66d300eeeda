/*
 * Applies the same preload handling to the retrofit chain. After super.a returns, the Preload
 * header is parsed. When it names media, the raw body stream is reopened through
 * PreloadDecoder.openGzipStream. If response.a() holds, that stream is returned in a
 * PreloadResponseBody; otherwise response.c is passed on with the same response.a.
 */
package com.ss.android.framework.retrofit.preload

import com.bytedance.retrofit2.d.g
import com.bytedance.retrofit2.w
import com.ss.android.framework.retrofit.interceptor.PreloadConfig
import com.ss.android.framework.retrofit.utils.MediaUtils
import com.ss.android.framework.retrofit.utils.PreloadDecoder
import java.io.InputStream
import okio.Okio

class PreloadResponseInterceptor : com.bytedance.ttnet_wrapper.apiclient.c.a_2() {

    @Throws(Exception::class)
    override fun a(chain: com.bytedance.retrofit2.c.a_2.a_3): w<*> {

        val response = super.a(chain)
        val preloadConfig = PreloadDecoder.parseHeaderPreload(
            response?.a?.a("Preload")?.b
        )

        if (!MediaUtils.hasMedia(preloadConfig)) {
            return response
        }

        val source =
            Okio.buffer(Okio.source(response.a.e.i_()))
        val gzipStream = PreloadDecoder.openGzipStream(source, preloadConfig)

        // the cast selects the success overload rather than the error-body one
        return if (response.a()) w.a(
            PreloadResponseBody(preloadConfig, gzipStream) as Any,
            response.a
        ) else w.a(response.c, response.a)

    }

    /**
     * Serves the decoded stream with a fixed JSON content type and with the length of the config's
     * json range; !! throws if that range is absent.
     */
    class PreloadResponseBody(private val preloadConfig: PreloadConfig, private val stream: InputStream) :
        g {

        override fun i_(): InputStream {
            return stream
        }

        override fun b(): Long {
            return preloadConfig.stream!!.getLength()
        }

        override fun a(): String {
            return "application/json; charset=utf-8"
        }
    }

}
