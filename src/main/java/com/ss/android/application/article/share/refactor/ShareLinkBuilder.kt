/*
 * Builds the links and text that go out when content is shared. buildShareInfo and
 * buildSocialShare each read a short URL from ShortUrlInfo. When that URL is missing or expired,
 * they send an ack event and keep the default text. Otherwise they tag the short URL with the
 * destination in the "c" parameter. buildShareText instead adds the tracking and locale query
 * parameters a URL lacks, and keeps any values it already has.
 */
package com.ss.android.application.article.share.refactor

import android.net.Uri
import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.config.ArticleBaseBuildConfig
import com.ss.android.application.app.core.AppData
import com.ss.android.application.article.share.core.ShareContent
import com.ss.android.application.article.share.data.ShareEvents
import com.ss.android.application.share.service.ShareInfoBuilder
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.ShortUrlInfo
import com.ss.android.buzz.event.sendEvent
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.app.UrlBuilder

typealias CtxId = String
typealias GroupId = String


class ShareLinkBuilder : ShareInfoBuilder {

    /**
     * These are the query parameter names. buildShareText reads and writes all of them, and
     * appendShareId writes only the channel one.
     */
    @JvmField
    val imprIdParam = "impr_id"
    @JvmField
    val appIdParam = "app_id"
    @JvmField
    val languageParam = "language"
    @JvmField
    val regionParam = "region"
    @JvmField
    val channelParam = "c"
    @JvmField
    val groupIdParam = "gid"

    /**
     * Works on the one-link fields of shortUrlInfo. A null shortUrlInfo falls into the empty
     * branch, which keeps the text ShareContent was built with.
     */
    override fun buildShareInfo(shortUrlInfo: ShortUrlInfo?, shareUrl: String, destination: String): ShareContent {


        val info = ShareContent("", shareUrl)

        // startTime is subtracted from currentTimeMillis, so it is in milliseconds, while
        // expireDuration is compared in seconds. Example: start 1,000,000, now 1,600,000 and
        // duration 600 give 600,000 / 1000 = 600 >= 600, which counts as expired. A zero in either
        // field also counts as expired.
        val expireTime = shortUrlInfo?.startTime ?: 0L
        val expiredDuration = shortUrlInfo?.expireDuration ?: 0L

        val shareShortUrl = shortUrlInfo?.oneLinkShortUrl
        // Both the short and the long one-link URL must be non-blank, though only the short one
        // goes into the text.
        info.text = if (shareShortUrl.isNullOrBlank() || shortUrlInfo?.oneLinkUrl.isNullOrBlank()) {
            ShareEvents.ShortUrlAckEvent().apply {
                this.from = "onelink"
                this.short_url = shortUrlInfo?.oneLinkShortUrl
                this.message = "short url or longUrl is empty"
            }.sendEvent()
            info.text
        } else if (expiredDuration == 0L || expireTime == 0L || (System.currentTimeMillis() - expireTime) / 1000 >= expiredDuration) {
            ShareEvents.ShortUrlAckEvent().apply {
                this.from = "onelink"
                this.short_url = shortUrlInfo?.oneLinkShortUrl
                this.message = "short url is expired"
            }.sendEvent()
            info.text
        } else {
            appendShareId(shortUrlInfo?.oneLinkShortUrl ?: "", destination)
        }

        return info
    }


    override fun buildSocialShare(
        shortUrlInfo: ShortUrlInfo?,
        shareUrl: String,
        destination: String
    ): ShareRequest {
        val shareRequest = ShareRequest(
            shareUrl,
            BuzzSPModel.enableShareAppLink.value,
            false,
            ""
        )

        val expireTime = shortUrlInfo?.startTime ?: 0L
        val expiredDuration = shortUrlInfo?.expireDuration ?: 0L

        val shareShortUrl = shortUrlInfo?.shareShortUrl
        // Runs the same checks as buildShareInfo, but on shareShortUrl and shareUrl, with from set
        // to "landing_page". The description changes only when both are set and not expired.
        shareRequest.description =
            if (shareShortUrl.isNullOrBlank() || shortUrlInfo?.shareUrl.isNullOrBlank()) {
                ShareEvents.ShortUrlAckEvent().apply {
                    this.from = "landing_page"
                    this.short_url = shortUrlInfo?.shareShortUrl
                    this.message = "short url or longUrl is empty"
                }.sendEvent()
                shareRequest.description
            } else if (expiredDuration == 0L || expireTime == 0L || (System.currentTimeMillis() - expireTime) / 1000 >= expiredDuration) {
                ShareEvents.ShortUrlAckEvent().apply {
                    this.from = "landing_page"
                    this.short_url = shortUrlInfo?.shareShortUrl
                    this.message = "short url is expired"
                }.sendEvent()
                shareRequest.description
            } else {
                appendShareId(shortUrlInfo?.shareShortUrl ?: "", destination)
            }
        return shareRequest
    }

    /**
     * Callers pass the checked short URL here and the destination as shareId, which becomes the
     * "c" parameter.
     */
    private fun appendShareId(longUrl: String, shareId: String): String {
        val builder = UrlBuilder(longUrl)
        builder.addParam(channelParam, shareId)
        return builder.toString()
    }

    /**
     * Each tracking or locale parameter is appended only when origin lacks it or has it empty, so
     * values already in the link win. Example: a link with only gid=5 under an en_US locale gains
     * impr_id, app_id, language=en, region=US and c=destination, and keeps gid=5.
     */
    override fun buildShareText(
        origin: String,
        destination: String,
        imprId: CtxId,
        groupId: GroupId
    ): String {
        return try {
            // An empty origin is returned as is. Any exception while parsing or building is
            // reported, and origin is returned unchanged.
            if (TextUtils.isEmpty(origin)) {
                return origin
            } else {
                val uri = Uri.parse(origin)
                val builder = Uri.parse(origin).buildUpon()
                val existingImprId = uri.getQueryParameter(imprIdParam)
                val appId = uri.getQueryParameter(appIdParam)
                val appController = AppData.inst()
                val lanRegion = appController.locale
                val language = uri.getQueryParameter(languageParam)
                val region = uri.getQueryParameter(regionParam)
                // These locals shadow the name fields, so the field names below must be reached
                // through this.
                val channelParam = uri.getQueryParameter(this.channelParam)
                val groupIdParam = uri.getQueryParameter(this.groupIdParam)
                if (TextUtils.isEmpty(existingImprId)) {
                    builder.appendQueryParameter(imprIdParam, imprId)
                }
                if (TextUtils.isEmpty(appId)) {
                    builder.appendQueryParameter(appIdParam, ArticleBaseBuildConfig.PLATFORM_NAME)
                }
                if (TextUtils.isEmpty(language)) {
                    // the legacy "in" code for Indonesian is sent as "id"
                    val _language = if ("in".equals(lanRegion.language, true)) {
                        "id"
                    } else {
                        lanRegion.language
                    }
                    builder.appendQueryParameter(languageParam, _language)
                }
                if (TextUtils.isEmpty(region)) {
                    builder.appendQueryParameter(regionParam, lanRegion.country)
                }
                if (TextUtils.isEmpty(groupIdParam)) {
                    builder.appendQueryParameter(this.groupIdParam, groupId)
                }
                if (TextUtils.isEmpty(channelParam)) {
                    builder.appendQueryParameter(this.channelParam, destination)
                }
                builder.build().toString()
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
            origin
        }
    }
}
