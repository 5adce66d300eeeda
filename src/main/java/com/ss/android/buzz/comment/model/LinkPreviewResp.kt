/*
 * Wraps a link preview result: the url_info value read from JSON, or an exception when fetching it
 * failed.
 */
package com.ss.android.buzz.comment.model

import com.google.gson.annotations.SerializedName
import com.ss.android.article.ugc.bean.TitleRichContent

class LinkPreviewResp(
    urlInfo: TitleRichContent.UrlPreviewInfoInPost? = null,
    val exception: Exception? = null
) {
    // The constructor's urlInfo is not used; the field starts as null.
    @SerializedName("url_info")
    val urlInfo: TitleRichContent.UrlPreviewInfoInPost? = null

    /**
     * Depends only on exception, so a response with null urlInfo and no exception still counts as
     * successful.
     */
    val success =
        this.exception == null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkPreviewResp) return false
        return urlInfo == other.urlInfo && exception == other.exception
    }

    override fun hashCode(): Int {
        // Combines both field hashes the way a data class would, treating null as 0, matching
        // equals on the same two fields.
        val result = (urlInfo?.hashCode() ?: 0) * 31
        return result + (exception?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "LinkPreviewResp(urlInfo=$urlInfo, exception=$exception)"
    }
}
