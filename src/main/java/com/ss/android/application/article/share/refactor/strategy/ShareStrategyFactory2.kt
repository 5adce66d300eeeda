/*
 * Maps each kind of share request onto a concrete strategy: video to VideoDowngradeShareStrategy,
 * errors to CancelOrFailStrategy, apk info to a fixed-text TextShareStrategy, link text to
 * LinkPreviewTextShareStrategy, email content to EmailTextShareStrategy, generic content to
 * TextShareStrategy, images to ImageShareStrategy and local media to LocalMediaShareStrategy. Each
 * method only builds the strategy, forwarding most arguments by position or by name. Several
 * replace specific arguments with fixed values such as null, false or a preset platform. The
 * factory keeps no state, so methods can be called in any order and every call yields a new
 * strategy object.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.Context
import com.ss.android.application.article.share.core.ShareContent as LinkShareContent
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.content.LocalMediaShareInfo
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.content.VideoShareInfo
import com.ss.android.application.article.share.refactor.strategy.commonplatform.LinkPreviewTextShareStrategy
import com.ss.android.application.article.share.refactor.strategy.email.EmailTextShareStrategy
import com.ss.android.buzz.BuzzModelConfig
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareEventListener

class ShareStrategyFactory2 : ShareStrategyFactory {
    /**
     * Only the video info, URL flag, event data, context, platform, listeners, apk info and
     * causeBy reach the strategy. imageShareInfo, backupContent and shareInfo are received, but
     * the constructor gets null in their places, so a caller's image or backup content has no
     * effect here.
     */
    override fun createFromUrl(
        videoShareInfo: VideoShareInfo,
        imageShareInfo: ImageShareInfo?,
        backupContent: ShareContent?,
        usePreConvertedUrl: Boolean,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListenerGroup: List<ShareEventListener>?,
        apkShareInfo: ApkShareInfo?,
        causeBy: String,
        shareInfo: ShareInfo2?
    ): IShareStrategy = VideoDowngradeShareStrategy(
        videoShareInfo,
        null,
        null,
        usePreConvertedUrl,
        eventMap,
        shareContext,
        context,
        platform,
        eventListenerGroup,
        apkShareInfo,
        causeBy,
        null
    )

    /**
     * Every argument, including the failure reason and strategy type, is passed straight through
     * in the same order to CancelOrFailStrategy.
     */
    override fun createOnError(
        sourceEventMap: Map<String, Any>,
        reason: Exception,
        type: IShareStrategy.Type,
        shareContext: ShareContext,
        context: Context,
        eventListenerGroup: List<ShareEventListener>?
    ): IShareStrategy = CancelOrFailStrategy(sourceEventMap, reason, type, shareContext, context, eventListenerGroup)

    /**
     * 输出固定文案
     */
    override fun create(
        apkShareInfo: ApkShareInfo,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListener: List<ShareEventListener>?,
        shareInfo: ShareInfo2?
    ): IShareStrategy {
        // The content carries only a link, with text left null; the wording is supplied separately
        // as the template passed alongside it below.
        val data = LinkShareContent(
            text = null,
            link = "snssdk2882://topbuzz/buzz/main"     // deep link into the app's main page
        )
        // Read from BuzzModelConfig on each call rather than held by the factory.
        val defaultShareTextTemplate = BuzzModelConfig.shareTextTemplateConfig.get().defaultShareTextTemplate
        val defaultInfo: DefaultTextShareInfo = DefaultTextShareInfo(
            defaultShareTextTemplate,
            data
        )
        // The platform argument is not used: the strategy always targets WHATSAPP and causeBy is
        // empty. apkShareInfo and shareInfo are not passed on, so shareInfo takes the
        // TextShareStrategy default of null.
        return TextShareStrategy(
            textShareInfo = defaultInfo,
            eventMap = eventMap,
            shareContext = shareContext,
            context = context,
            platform = PollenSharePlatform.WHATSAPP,
            eventListenerGroup = eventListener,
            causeBy = ""
        )
    }

    /**
     * Forwards all seven arguments, shareInfo included, unchanged and in order to
     * LinkPreviewTextShareStrategy.
     */
    override fun createFromFile(
        linkTextShareInfo: LinkTextShareInfo,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListener: List<ShareEventListener>?,
        shareInfo: ShareInfo2?
    ): IShareStrategy = LinkPreviewTextShareStrategy(
        linkTextShareInfo, eventMap, shareContext, context, platform, eventListener, shareInfo
    )

    /**
     * Email content goes to EmailTextShareStrategy with every argument forwarded in the same
     * order.
     */
    override fun createFromH5(
        emailTextShareInfo: EmailShareContent,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListener: List<ShareEventListener>?,
        shareInfo: ShareInfo2?
    ): IShareStrategy =
        EmailTextShareStrategy(emailTextShareInfo, eventMap, shareContext, context, platform, eventListener, shareInfo)

    /**
     * Unlike create, this keeps the caller's platform, causeBy and shareInfo, passing each to
     * TextShareStrategy by name.
     */
    override fun createWithTag(
        textShareInfo: ShareContent,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListener: List<ShareEventListener>?,
        causeBy: String,
        shareInfo: ShareInfo2?
    ): IShareStrategy {
        return TextShareStrategy(
            textShareInfo = textShareInfo,
            eventMap = eventMap,
            shareContext = shareContext,
            context = context,
            platform = platform,
            eventListenerGroup = eventListener,
            causeBy = causeBy,
            shareInfo = shareInfo
        )
    }

    override fun createFromMedia(
        imageShareInfo: ImageShareInfo,
        backupContent: ShareContent?,
        usePreComplete: Boolean,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListenerGroup: List<ShareEventListener>?,
        apkShareinfo: ApkShareInfo?,
        shareInfo: ShareInfo2?
    ): IShareStrategy {
        // apkShareinfo is forwarded but shareInfo is not; the last constructor argument is always
        // null, so channel info given by the caller does not reach image shares.
        return ImageShareStrategy(
            imageShareInfo,
            backupContent,
            usePreComplete,
            eventMap,
            shareContext,
            context,
            platform,
            eventListenerGroup,
            apkShareinfo,
            null
        )
    }

    /**
     * Local media is always shared without keeping the source and with no apk info. shareInfo2 is
     * always null here.
     */
    override fun createFromOption(
        localMediaShareInfo: LocalMediaShareInfo,
        usePreComplete: Boolean,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListenerGroup: List<ShareEventListener>?,
        apkShareinfo: ApkShareInfo?,
        causeBy: String,
        shareInfo: ShareInfo2?
    ): IShareStrategy = LocalMediaShareStrategy(
        localMediaShareInfo = localMediaShareInfo,
        hasStoragePermission = false,
        eventMap = eventMap,
        shareContext = shareContext,
        context = context,
        platform = platform,
        shareTargets = eventListenerGroup,
        apkShareInfo = null,
        causeBy = causeBy,
        shareInfo2 = null
    )
}
