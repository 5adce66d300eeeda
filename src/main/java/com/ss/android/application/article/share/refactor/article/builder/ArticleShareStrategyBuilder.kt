/*
 * Chooses a share strategy for an article by the article's kind and hands the work to a more
 * specific builder, passing each one the same eleven constructor arguments it received. Gallery,
 * gallery GIF and canvas items use the other builders' buildStrategy. Video items go through
 * ArticleVideoShareBuilder.shareArticleVideo. Slide items are assembled inline into a
 * VideoDowngradeShareStrategy. Unmatched kinds and failures end in the base class's createStrategy
 * with a reason string, and the two overridden properties expose shareResult and articleState
 * through the base members.
 */
package com.ss.android.application.article.share.refactor.article.builder

import android.content.Context
import app.buzz.share.lite.R
import com.ss.android.application.article.share.model.VideoShareInfo
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.config.ShareFlags
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ComposeVideoShareInfo
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.content.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyException
import com.ss.android.application.article.share.refactor.strategy.VideoDowngradeShareStrategy
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener
import java.util.concurrent.CancellationException

/**
 * 根据条件分发 share策略
 */
class ArticleShareStrategyBuilder(
    private val articleWrapper: ArticleShareItem,
    context: Context,
    shareContext: ShareContext,
    shareAction: BuzzShareAction,
    eventParamHelper: EventParams,
    eventMap: Map<String, Any>,
    shareServices: List<ShareEventListener>?,
    private val hasPreview: Boolean,
    private val articleState: ShareFlags,
    private val shareData: ApkShareInfo,
    private val shareResult: ShareInfo2
) : ShareBuilder(
    articleWrapper, context, shareContext, shareAction, eventParamHelper,
    eventMap, shareServices, hasPreview, articleState, shareData, shareResult
) {
    /**
     * The branches are tested in order, and the first matching article kind wins. Any exception
     * other than cancellation, including the validation failures in the slide branch, is reported and turned into a
     * fallback strategy whose reason carries the exception text.
     */
    override suspend fun buildStrategy(): IShareStrategy {
        try {
            return when {
                // Gallery items go to WatermarkShareBuilder; because the when stops at the first
                // true branch, an item for which both isGallery and isGalleryGif hold never
                // reaches the GIF branch.
                articleWrapper.isGallery() -> {
                    WatermarkShareBuilder(
                        articleWrapper,
                        context,
                        shareContext,
                        shareAction,
                        eventParamHelper,
                        eventMap,
                        shareServices,
                        hasPreview,
                        articleState,
                        shareData,
                        shareResult
                    ).buildStrategy()
                }
                articleWrapper.isGalleryGif() -> {
                    SuspendingShareBuilder(
                        articleWrapper,
                        context,
                        shareContext,
                        shareAction,
                        eventParamHelper,
                        eventMap,
                        shareServices,
                        hasPreview,
                        articleState,
                        shareData,
                        shareResult
                    ).buildStrategy()
                }
                articleWrapper.isSlide() -> {
                    // A DefaultArticleShareBuilder is created only to reuse its fields and helpers
                    // (shareWrapper, directLogoName, createTextConfig, articleBuilder,
                    // shareOptions); its own buildStrategy is never called here.
                    DefaultArticleShareBuilder(
                        articleWrapper,
                        context,
                        shareContext,
                        shareAction,
                        eventParamHelper,
                        eventMap,
                        shareServices,
                        hasPreview,
                        articleState,
                        shareData,
                        shareResult
                    )
                        .let {
                            // 校验图集数据后，构建视频降级分享策略
                            if (!it.shareWrapper.isSlide()) {
                                // Checks the slide kind again, through the new builder's
                                // shareWrapper; the message embeds the article's string form.
                                throw ShareStrategyException("article class not correct:${it.article}")
                            } else if (it.article.imageList.isNullOrEmpty()) {
                                // A null image list and an empty one both throw.
                                throw ShareStrategyException("image list should not be empty")
                            }
                            // The article's itemId, turned into a string, is the first
                            // VideoShareInfo argument, held in a value named url.
                            val url = it.article.itemId.toString()

                            // The progress text comes from the ugc_ve_update_progress string
                            // resource, and the last argument is always true on this path.
                            val videoInfo =
                                VideoShareInfo(
                                    url,
                                    it.directLogoName,
                                    it.context.getString(R.string.ugc_ve_update_progress),
                                    it.shareType.type,
                                    true
                                )
                            // The result of createTextConfig is cast to ShareContent; if it is
                            // another type the cast throws ClassCastException, which the generic
                            // catch below turns into a fallback strategy.
                            val content = ShareStrategyFactory.buildShareContent(
                                it.createTextConfig() as ShareContent,
                                it.shareAction
                            )
                            val shareInfo =
                                ComposeVideoShareInfo(videoInfo, content)

                            // The composed video info is paired with the share model from
                            // articleBuilder; createTextConfig is called a second time here
                            // instead of reusing the earlier result, and the strategy carries the
                            // fixed extraReason "gallery_music".
                            VideoDowngradeShareStrategy(
                                shareInfo,
                                it.articleBuilder.buildShareModel(),
                                it.createTextConfig() as ShareContent,
                                it.forceShare,
                                it.eventMap,
                                it.shareContext,
                                it.context,
                                toTargetPlatform(it.shareAction),
                                it.shareServices,
                                shareOptions = it.shareOptions,
                                extraReason = "gallery_music",
                                strategyConfig = it.strategyConfig
                            )
                        }
                }
                articleWrapper.isVideo() -> {
                    ArticleVideoShareBuilder(
                        articleWrapper,
                        context,
                        shareContext,
                        shareAction,
                        eventParamHelper,
                        eventMap,
                        shareServices,
                        hasPreview,
                        articleState,
                        shareData,
                        shareResult
                    ).run {
                        // Video items call the function on ArticleVideoShareBuilder's companion
                        // with the builder as its argument, instead of calling the builder's own
                        // buildStrategy.
                        ArticleVideoShareBuilder.shareArticleVideo(
                            this
                        )
                    }
                }
                articleWrapper.isCanvas() -> {
                    SingleImageShareBuilder(
                        articleWrapper,
                        context,
                        shareContext,
                        shareAction,
                        eventParamHelper,
                        eventMap,
                        shareServices,
                        hasPreview,
                        articleState,
                        shareData,
                        shareResult
                    ).buildStrategy()
                }

                else -> {
                    // Kinds that match none of the checks get a fallback strategy with reason
                    // "un_handle_article_class"; no exception is thrown.
                    createStrategy("un_handle_article_class")
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation propagates rather than being
            // reported. This catch must stay above the Exception catch, because
            // CancellationException is itself an Exception and would otherwise be swallowed.
            throw e
        } catch (e: Exception) {
            ExceptionReporter.reportException(e)
            // The reason embeds e.toString(), so it carries the exception's class name and
            // message, for example the ShareStrategyException class name followed by "image list
            // should not be empty".
            return createStrategy("gen_strategy_exception:$e")
        }
    }

    /**
     * Both overrides return the constructor values unchanged, so the base class sees the same
     * configuration that was passed to the delegated builders.
     */
    override val strategyConfig: ShareInfo2
        get() = shareResult

    override val articleOptions: ShareFlags
        get() = articleState
}
