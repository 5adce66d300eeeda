package com.ss.android.application.article.share.link

import android.content.Context

/**
 * Makes the link a third-party share carries from an item's share url, with the share options.
 */
interface ILinkGeneratorForThirdPartyShare {
    fun generateLink(context: Context?, shareUrl: String, listener: ShareLinkListener, options: Map<String, String>)
}
