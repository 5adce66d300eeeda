/*
 * Supplies a ShareStrategyFactory whose eight factory methods each return a new NoopShareStrategy,
 * whatever content, platform, listeners or event map they receive. No argument is read and no
 * state is kept, so one instance can be shared and its methods called in any order. Putting it
 * where another factory is expected changes only which strategy type comes back; the call sites
 * stay the same.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.Context
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.content.LocalMediaShareInfo
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.content.VideoShareInfo
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareEventListener

/**
 * Holds no fields; each call constructs a separate NoopShareStrategy, so two calls never hand back
 * the same instance.
 */
class NullShareStrategyFactory : ShareStrategyFactory {
    /**
     * The failure reason and strategy type are discarded here rather than wrapped into the
     * returned strategy, so the error details go no further than this call.
     */
    override fun createOnError(
        sourceEventMap: Map<String, Any>,
        reason: Exception,
        type: IShareStrategy.Type,
        shareContext: ShareContext,
        context: Context,
        eventListenerGroup: List<ShareEventListener>?
    ): IShareStrategy = NoopShareStrategy()

    /**
     * The video info, optional image, backup content and the pre-converted URL flag are all
     * ignored; the result depends on none of them.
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
    ): IShareStrategy = NoopShareStrategy()

    /**
     * The required apk info is accepted but never read, like every other argument in this factory.
     */
    override fun create(
        apkShareInfo: ApkShareInfo,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListener: List<ShareEventListener>?,
        shareInfo: ShareInfo2?
    ): IShareStrategy = NoopShareStrategy()

    /**
     * The link text content is not passed on, so any LinkTextShareInfo gives the same kind of
     * result.
     */
    override fun createFromFile(
        linkTextShareInfo: LinkTextShareInfo,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListener: List<ShareEventListener>?,
        shareInfo: ShareInfo2?
    ): IShareStrategy = NoopShareStrategy()

    /**
     * Any EmailShareContent, empty or filled, gives the same kind of result, since the argument is
     * never inspected.
     */
    override fun createFromH5(
        emailTextShareInfo: EmailShareContent,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListener: List<ShareEventListener>?,
        shareInfo: ShareInfo2?
    ): IShareStrategy = NoopShareStrategy()

    /**
     * causeBy and the text content are not passed to the returned strategy.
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
    ): IShareStrategy = NoopShareStrategy()

    /**
     * The image info, backup content and usePreComplete flag have no effect on what is returned.
     */
    override fun createFromMedia(
        imageShareInfo: ImageShareInfo,
        backupContent: ShareContent?,
        usePreComplete: Boolean,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListenerGroup: List<ShareEventListener>?,
        apkShareInfo: ApkShareInfo?,
        shareInfo: ShareInfo2?
    ): IShareStrategy = NoopShareStrategy()

    /**
     * usePreComplete and causeBy are not forwarded, so the local media item has no effect on the
     * returned strategy.
     */
    override fun createFromOption(
        localMediaShareInfo: LocalMediaShareInfo,
        usePreComplete: Boolean,
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        context: Context,
        platform: PollenSharePlatform,
        eventListenerGroup: List<ShareEventListener>?,
        apkShareInfo: ApkShareInfo?,
        causeBy: String,
        shareInfo: ShareInfo2?
    ): IShareStrategy = NoopShareStrategy()

}
