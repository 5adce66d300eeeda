/*
 * Builds a plain-text email share model. buildShareModel runs EmailTextShareTransformer on the
 * email content, then fills a ShareResult with the text, a link, the extra value and a subject.
 * The subject is the content's title, or, when that is empty, the share_subject field read from
 * the app's share templates JSON. Failures to parse the templates are reported and give an empty
 * subject rather than stopping the share.
 */
package com.ss.android.application.article.share.refactor.strategy.email

import android.content.Context
import android.text.TextUtils
import com.ss.android.application.app.core.AppController
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.strategy.ShareResult
import com.ss.android.application.article.share.refactor.strategy.ShareStrategy
import com.ss.android.utils.ExceptionReporter
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.service.ShareEventListener
import org.json.JSONObject

class EmailTextShareStrategy(val emailTextShareInfo: EmailShareContent,
    eventMap: Map<String, Any>,
    shareContext: ShareContext,
    context: @JvmSuppressWildcards Context,
    platform: @JvmWildcard PollenSharePlatform,
    list: List<ShareEventListener>?,
    channelInfo: ShareInfo2?
) : ShareStrategy(false, eventMap, shareContext, context, platform, list, null, channelInfo) {


    override suspend fun buildShareModel(): ShareResult? {
        val result = EmailTextShareTransformer(eventMap, "default", platform)
                .transform(context, emailTextShareInfo)
        return ShareResult().apply {
            // A null or empty extraText falls back to the content's link.
            linkUrl = result?.extraText?.takeIf { it.isNotEmpty() } ?: emailTextShareInfo.link
            text = result?.text ?: ""
            // A null extra becomes an empty string.
            extraA = emailTextShareInfo.extra ?: ""
            // getShareSubject runs only when the title is empty.
            subject = emailTextShareInfo.title.ifEmpty { getShareSubject() }
            contentType = ShareContentType.TEXT
        }

    }

    /**
     * Empty or null templates give "" without parsing. Templates that are not valid JSON are
     * reported and also give "". A JSON object without share_subject gives "" too, because
     * optString returns an empty string for a missing key.
     */
    private fun getShareSubject(): String {
        val raw = AppController.getInstance().shareTemplates
        if (TextUtils.isEmpty(raw)) {
            return ""
        }
        var subject: String? = null
        try {
            subject = JSONObject(raw).optString("share_subject")
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
        return subject ?: ""
    }

    override fun needsStoragePermission(): Boolean {
        return false
    }

    override fun getSourceName(): String {
        return "email_text_share_strategy"
    }
}
