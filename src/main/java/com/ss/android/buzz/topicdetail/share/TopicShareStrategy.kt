/*
 * Handles TOPIC shares by turning a BuzzTopic and an action id into a TopicShare and then into a
 * platform share strategy. The work runs in a coroutine on the Context's coroutine context, so
 * share returns before the strategy executes. The chosen BuzzShareAction decides how the strategy
 * is built. Six actions use the configured text template, EMAIL gets email content through
 * createFromH5, and every other action gets link text through createFromFile.
 */
package com.ss.android.buzz.topicdetail.share

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.interceptor.ShareActionInterceptor
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.share.service.ShareHandlerFactory
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TopicShareStrategy : ShareActionInterceptor<BuzzShareBase>() {
    override fun getShareType(): ShareType {
        return ShareType.TOPIC
    }

    override fun share(
        shareModel: BuzzShareBase?,
        context: Context,
        eventParamHelper: EventParams,
        pagePosition: PagePosition,
        actionItem: ShareChannel?,
        actionId: Int
    ): Boolean {
        // The cast to a nullable type lets a null model through, while a non-null model that is
        // not a BuzzTopic throws ClassCastException here, before any coroutine starts.
        val topicShare = shareModel as BuzzTopic?
        val action = toBuzzShareAction(actionId)
        // Only a non-null topic reaches the share path; a null one falls through to return false.
        topicShare?.let {
            CoroutineScope(context.coroutineContextOf()).launch {

                // The handler is created for the chosen channel inside the coroutine and is handed
                // to TopicShare as its extraShareInfo.
                val shareImageHandler = ServiceRegistry.getFirst(ShareHandlerFactory::class.java).createShareHandler(actionItem)

                // action!! needs toBuzzShareAction to return a non-null action; a null action
                // throws inside the launched coroutine, after share has already returned true.
                val share = TopicShare(it, pagePosition, eventParamHelper, action!!, context, shareImageHandler)

                // Inside run, the unqualified shareAction and topic resolve to the TopicShare
                // members.
                share.run {
                    val strategy = when (shareAction) {
                        BuzzShareAction.INS,
                        BuzzShareAction.FACEBOOK_STORY,
                        BuzzShareAction.WHATSAPP,
                        BuzzShareAction.WHATSAPP_STATUS,
                        BuzzShareAction.TWITTER,
                        BuzzShareAction.YOUTUBE -> {
                            // Combines the article text template with the prebuilt shareInfo and
                            // appLinkShare, tags the strategy "default", and passes the share's
                            // listener list.
                            ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createWithTag(
                                DefaultTextShareInfo(BuzzModelConfig.shareTextTemplateConfig.value.articleShareTextNewTemplate, share.shareInfo, share.appLinkShare),
                                share.eventParams,
                                share,
                                share.context,
                                share.shareAction.toTargetPlatform(),
                                share.listeners,
                                "default",
                                share.extraShareInfo
                            )
                        }
                        BuzzShareAction.EMAIL -> {
                            // For email, the topic name fills both of the first two arguments, and
                            // the raw topic.shareUrl is used instead of the built shareLink, both
                            // for the link and for the ShareRequest.
                            ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromH5(
                                EmailShareContent(share.topic.name, share.topic.name, link = share.topic.shareUrl).apply {
                                    this.shareRequest = ShareRequest(share.topic.shareUrl, BuzzModelConfig.enableShareAppLink.value, false)
                                },
                                share.eventParams,
                                share,
                                share.context,
                                share.shareAction.toTargetPlatform(),
                                share.listeners,
                                share.extraShareInfo
                            )
                        }
                        else -> {
                            // Covers every action not listed above; unlike the other two branches,
                            // it passes null instead of share.listeners.
                            ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromFile(
                                LinkTextShareInfo(topic.name, topic.name, topic.shareUrl).apply {
                                    this.shareRequest = ShareRequest(share.topic.shareUrl, BuzzModelConfig.enableShareAppLink.value, false)
                                },
                                share.eventParams,
                                share,
                                share.context,
                                share.shareAction.toTargetPlatform(),
                                null,
                                share.extraShareInfo
                            )
                        }
                    }
                    strategy.execute()
                }
            }
            // Reports success as soon as the coroutine is launched, not when the share finishes.
            return true
        }
        return false
    }
}
