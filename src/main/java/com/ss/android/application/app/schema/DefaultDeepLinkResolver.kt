/*
 * A SchemaListener that claims any URL containing one of its known host strings and resolves it
 * like a short link. It requests the URL on a background dispatcher without following redirects
 * and takes the Location header as the real target. Back on the main dispatcher, it passes that
 * target's open_url query to the callback.
 */
package com.ss.android.application.app.schema

import android.net.Uri
import com.ss.android.application.app.schema.service.SchemaListener
import com.ss.android.network.threadpool.ThreadPools
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DefaultDeepLinkResolver : SchemaListener {

    val hostPrefix = "m.shortlink.example/al"

    /**
     * Entries are matched as substrings anywhere in the URL, not as exact hosts.
     */
    val knownHosts = ArrayList<String>()

    init {
        knownHosts.add(hostPrefix)
    }

    override fun canHandle(url: String): Boolean {
        for (host in knownHosts) {
            if (url.contains(host))
                return true
        }
        return false
    }

    override fun onSchema(url: String, callBack: SuccessCallback?) {
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            // resolve the short link by reading its redirect target without following it
            val actualStr = async(ThreadPools.backgroundDispatcher) {
                val originUrl = url
                try {
                    if (canHandle(originUrl)) {
                        val urlHandler = URL(originUrl)
                        val http = urlHandler.openConnection() as? HttpURLConnection
                        // Redirects are not followed, so the short link's own Location header
                        // stays readable. Both timeouts are 5 seconds.
                        http?.instanceFollowRedirects = false
                        http?.connectTimeout = 5000
                        http?.readTimeout = 5000
                        try {
                            http?.getHeaderField("Location")
                        } finally {
                            http?.disconnect()
                        }
                    } else
                        originUrl
                } catch (e: Exception) {
                    originUrl
                }
            }.await()
            // A null or empty Location, or any failure, falls back to the original URL. The
            // callback gets that URL's open_url value, or "" when it is absent.
            callBack?.onSuccess(Uri.parse(actualStr.takeIf { !it.isNullOrEmpty() } ?: url).getQueryParameter("open_url")
                    ?: "")
        }
    }
}
