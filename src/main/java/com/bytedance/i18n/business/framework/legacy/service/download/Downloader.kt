/*
 * Declares a single download call that takes a URL, two directories, a file name, a Callback2
 * publisher and a key, plus optional pause flag, headers, progress distance and timeouts, and
 * answers with a Boolean; the nested NoOp is the only implementation here.
 */
package com.bytedance.i18n.business.framework.legacy.service.download

import com.ss.android.framework.handler.VolatileFlagHolder
import org.apache.http.message.BasicNameValuePair

interface Downloader {
    /**
     * Implementations may throw any Exception, so callers must be ready to catch it.
     */
    @Throws(Exception::class)
    fun download(type: Int, url: String, dir: String, altDir: String, name: String,
                 publisher: Callback2<String>,
                 key: String,
                 pause: VolatileFlagHolder?,
                 headers: List<BasicNameValuePair>?,
                 progressDistance: Array<String>?,
                 timeout: IntArray?): Boolean

    class NoOp : Downloader {
        /**
         * Never invokes publisher or reads pause, so callers only ever see false.
         */
        override fun download(type: Int,
                              url: String,
                              dir: String,
                              altDir: String,
                              name: String,
                              publisher: Callback2<String>,
                              key: String,
                              pause: VolatileFlagHolder?,
                              headers: List<BasicNameValuePair>?,
                              progressDistance: Array<String>?,
                              timeout: IntArray?): Boolean {
            // No download method fro now
            return false
        }
    }
}
