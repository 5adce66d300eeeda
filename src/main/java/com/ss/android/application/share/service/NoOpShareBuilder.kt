/*
 * Implements ShareInfoBuilder by returning non-null placeholder objects with empty strings.
 * Callers get values instead of null.
 */
package com.ss.android.application.share.service

import com.ss.android.application.article.share.core.ShareContent
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.ShortUrlInfo

class NoOpShareBuilder : ShareInfoBuilder {
    /**
     * Returns a request with an empty string and both flags false, whatever the inputs.
     */
    override fun buildSocialShare(shortUrlInfo: ShortUrlInfo?, shareUrl: String, destination: String): ShareRequest? {
        return ShareRequest("", false, false)
    }

    override fun buildShareText(origin: String, destination: String, imprId: String, groupId: String): String? {
        return ""
    }

    override fun buildShareInfo(shortUrlInfo: ShortUrlInfo?, shareUrl: String, destination: String): ShareContent? {
        return ShareContent("", "")
    }
}
