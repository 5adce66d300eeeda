/*
 * Builds the final share text by replacing the {appStore} and {landingPage} placeholders with
 * short links fetched in the background. render starts both short-link requests before awaiting
 * either one. It replaces a placeholder only when its link comes back non-null; otherwise the
 * placeholder stays in the text. The app store link is a fixed base URL followed by a query
 * string, which assembleAppStoreUrl takes from the landing page link.
 */
package com.ss.android.application.article.share.refactor.textpacker

import android.content.Context
import android.text.TextUtils
import com.ss.android.application.article.share.core.ShareContent
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.application.social.impl2.ShareUrlResolver
import com.ss.android.application.social.share2.ShareLinkBuilder
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class CommonTextPacker : TextPacker<DefaultTextShareInfo> {

    companion object {
        private const val APP_STORE_TEMPLATE = "{appStore}"
        private const val LANDING_PAGE_TEMPLATE = "{landingPage}"
        private const val APP_LINK_URL = "https://share-app.example/ONELINK_TEMPLATE_ID?"
    }

    override fun render(context: Context, shareInfo: DefaultTextShareInfo): Deferred<String> {
        val job = CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).async {
            var text = shareInfo.formatShareText
            val contentDesc = shareInfo.shareContent
            val shareRequest = shareInfo.shareRequest

            // This link is requested only when the text contains the placeholder and there is
            // content to build the link from.
            val appStoreDef = if (text.contains(APP_STORE_TEMPLATE) && contentDesc != null) {
                ShareUrlResolver.loadShortUrlAsync(context, ShareRequest(assembleAppStoreUrl(contentDesc),
                        contentDesc.selected ?: false, false, contentDesc.text ?: ""))
            } else {
                null
            }

            // The landing link reuses the caller's ShareRequest as is, and it is skipped when that
            // request is null.
            val landingDef = if (text.contains(LANDING_PAGE_TEMPLATE) && shareRequest != null) {
                ShareUrlResolver.loadShortUrlAsync(context, shareRequest)
            } else {
                null
            }

            // Both requests have already been started here, so waiting on the first does not delay
            // starting the second.
            appStoreDef?.await()?.let {
                text = text.replace(APP_STORE_TEMPLATE, it)
            }

            landingDef?.await()?.let {
                text = text.replace(LANDING_PAGE_TEMPLATE, it)
            }

            return@async text
        }

        return job
    }

    // Builds the app link from the query part of the landing page link, or a default query when there is no link.
    private fun assembleAppStoreUrl(content: ShareContent): String {
        val linkBuilder = ShareLinkBuilder()
        val landingPageLink = content.link

        val queryStr = if (TextUtils.isEmpty(landingPageLink)) {
            linkBuilder.buildOneLinkUrl(hashMapOf(), false, content.description ?: "")
        } else {
            val list = landingPageLink!!.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (list.size > 1) {
                linkBuilder.parseQueryAndBuild(list[1], content.description ?: "", false)
            } else {
                ""
            }
        }

        val onelink = APP_LINK_URL + queryStr
        return onelink
    }

    /**
     * The loader matches this id to choose this packer for DefaultTextShareInfo.
     */
    override fun getTemplate(): String {
        return "common_text_packer"
    }
}
