package com.ss.android.application.article.share.link

import android.content.Context
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.application.social.impl2.ShareUrlResolver
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The link a third-party share carries: the item's short link from ShareUrlResolver (the share
 * url itself when the server gives none). Options "url_source" "al" ask for an app link.
 */
class ThirdPartyLinkGenerator : ILinkGeneratorForThirdPartyShare {
    override fun generateLink(context: Context?, shareUrl: String, listener: ShareLinkListener, options: Map<String, String>) {
        val request = ShareRequest(shareUrl, options["url_source"] == "al", false)
        GlobalScope.launch(ThreadPools.apiDispatcher) {
            val link = try {
                ShareUrlResolver.loadShortUrlAsync(context ?: BaseApplication.getInstance(), request).await()
            } catch (e: Exception) {
                null
            }
            if (link.isNullOrEmpty()) listener.onShareLinkFailed() else listener.onShareLinkReady(link)
        }
    }
}
