/*
 * Handles sharing of a topic vote. share() takes a TopicVoteShareConfig model and a share code,
 * then, on a coroutine tied to the given context, builds a TopicVoteShare and picks a share
 * strategy by target action. WhatsApp and WhatsApp Status get a media strategy carrying the vote
 * image, email gets an H5 strategy with email content, and every other action gets a file strategy
 * carrying link text. Each path ends by running the chosen executor, and getShareType reports the
 * topic vote type.
 */
package com.ss.android.buzz.topicdetail.share.vote

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.core.ShareTitleProvider
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.interceptor.ShareActionInterceptor
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.share.service.ShareHandlerFactory
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.buzz.watermark.refactor.TextWatermarkResult
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TopicVoteShareAction : ShareActionInterceptor() {
    override fun share(
        shareModel: BuzzShareBase?,
        context: Context,
        eventParamHelper: EventParams,
        pagePosition: PagePosition,
        actionItem: ShareChannel?,
        code: Int
    ): Boolean {
        // The cast uses as, not as?, to a nullable type, so only a null model returns false; a
        // non-null model of another type throws instead.
        val originShareModel = shareModel as BuzzModelConfig.TopicVoteShareConfig? ?: return false
        // A code that fromCode cannot map to a share action also declines the share with false.
        val shareAction = fromCode(code) ?: return false
        // The work runs asynchronously in the context's coroutine scope, so this method returns
        // before any share has been built or executed.
        CoroutineScope(coroutineContextOf(context)).launch {
            val shareInfo = ServiceRegistry.getFirst(ShareHandlerFactory::class.java).createShareHandler(actionItem)
            // TopicVoteShare gathers the model, page position, event params, action, context and
            // channel handler; every branch below reads from it and passes it as the share
            // context.
            val topicShare = TopicVoteShare(originShareModel, pagePosition, eventParamHelper, shareAction, context, shareInfo)
            val executor = when (topicShare.shareAction) {
                BuzzShareAction.WHATSAPP, BuzzShareAction.WHATSAPP_STATUS -> {
                    // The image is the model's share image URL wrapped as a watermark result and
                    // paired with the built share content, which is also passed on separately as
                    // the text.
                    ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromMedia(
                        ImageShareInfo(TextWatermarkResult(topicShare.shareModel.shareImageUrl), topicShare.buildShareContent()),
                        topicShare.buildShareContent(),
                        false,
                        topicShare.eventParams,
                        topicShare,
                        topicShare.context,
                        targetPlatform = topicShare.shareAction.toTargetPlatform(),
                        listeners = topicShare.listeners
                    )
                }
                BuzzShareAction.EMAIL -> {
                    // Email reuses shareText as both title and body, with an empty string when it
                    // is null, and the request points at the same share link.
                    ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromH5(
                        EmailShareContent(
                            title = topicShare.shareModel.shareText ?: "",
                            body = topicShare.shareModel.shareText ?: "",
                            link = topicShare.shareModel.shareLink
                        ).apply {
                            request = ShareRequest(
                                url = topicShare.shareModel.shareLink,
                                appLink = BuzzModelConfig.enableShareAppLink.value,
                                isSilentShare = false
                            )
                        },
                        eventParams = topicShare.eventParams,
                        shareContext = topicShare,
                        context = topicShare.context,
                        targetPlatform = topicShare.shareAction.toTargetPlatform(),
                        listeners = topicShare.listeners,
                        extraShareInfo = topicShare.extraShareInfo
                    )
                }
                else -> {
                    // The title is looked up from the channel's share handler; when the provider
                    // lookup yields null, the title passed on is null too.
                    val title = ServiceRegistry.getFirst(ShareTitleProvider::class.java)?.getTitle(topicShare.shareInfo)
                    ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromFile(
                        LinkTextShareInfo(
                            shareText = topicShare.shareModel.shareText ?: "",
                            shareLink = topicShare.shareModel.shareLink ?: "",
                            title = title
                        ).apply {
                            request = ShareRequest(
                                url = topicShare.shareModel.shareLink,
                                appLink = BuzzModelConfig.enableShareAppLink.value,
                                isSilentShare = false
                            )
                        },
                        eventParams = topicShare.eventParams,
                        shareContext = topicShare,
                        context = topicShare.context,
                        targetPlatform = topicShare.shareAction.toTargetPlatform(),
                        listeners = topicShare.listeners,
                        extraShareInfo = topicShare.extraShareInfo
                    )
                }
            }
            // execute() starts the chosen strategy; its outcome cannot change the true already
            // returned to the caller.
            executor.execute()
        }
        return true
    }

    override fun getShareType(): ShareType {
        return ShareType.TOPIC_VOTE
    }
}
