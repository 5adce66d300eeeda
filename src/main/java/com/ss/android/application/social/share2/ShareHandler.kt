/*
 * Starts a share for a url. It wraps the url in a ShareRequest, logs a short-url request event,
 * then answers at once or hands off to a coroutine. The value checked and looked up is
 * request.title, not the raw url. When it is null or empty, a failure is logged and onFailure
 * runs. When ShareUrlResolver.urlCache already holds a token for it, success is logged and that
 * token goes to onSuccess. Otherwise ShareDialogCoroutine runs on ThreadPools.fastMainDispatcher
 * with the same statistics and callback.
 */
package com.ss.android.application.social.share2

import android.app.Activity
import com.ss.android.application.article.share.core.ShareCallback
import com.ss.android.application.article.share.core.ShareLauncher
import com.ss.android.application.social.ShareStatistics
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.application.social.impl2.ShareDialogCoroutine
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.application.social.impl2.ShareUrlResolver
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShareHandler : ShareLauncher {

    override fun launch(activity: Activity, url: String?, callBack: ShareCallback, logResultEnable: Boolean) {
        // A null url becomes an empty string before the request is built.
        val request = ShareRequest(url ?: "",logResultEnable,true)
        val targetUrl: String? = request.title

        val statistics = ShareStatistics()
        statistics.logEvent { BuzzStatEvents.RequestShortUrl(this) }

        if (targetUrl.isNullOrEmpty()) {
            statistics.logResult("fail", "url is empty") { BuzzStatEvents.RequestShortUrlResult(this) }
            callBack.onFailure()
            return
        }

        // Check if the share url exists in cache
        val cacheShareToken: String? = ShareUrlResolver.urlCache[targetUrl]
        if (null == cacheShareToken) {
            CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                ShareDialogCoroutine(activity, request, statistics, callBack)
            }
        } else {
            statistics.logResult("success") { BuzzStatEvents.RequestShortUrlResult(this) }
            callBack.onSuccess(cacheShareToken)
        }
    }
}
