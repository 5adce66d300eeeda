/*
 * Bundles what is needed to share one topic: a share link built from the topic's URL, the action's
 * destination, the impression id and the topic id, plus a ShareContent and a ShareRequest that
 * reuse that link, and an analytics parameter map. Every value is computed once, during
 * construction and in declaration order, and TopicShareStrategy then reads these values to build a
 * share strategy.
 */
package com.ss.android.buzz.topicdetail.share

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.core.ShareContent
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.share.service.ShareInfoBuilder
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzTopic
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.event.getEventV3ParamName
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener

class TopicShare(
    val topic: BuzzTopic,
    val pagePosition: PagePosition,
    val eventParamHelper: EventParams,
    val shareAction: BuzzShareAction,
    val context: Context,
    val extraShareInfo: ShareInfo2) : ShareContext {

    val eventParams = mutableMapOf<String, Any>()

    val shareType: ShareType = ShareType.TOPIC

    val listeners: MutableList<ShareEventListener> = mutableListOf()

    /**
     * shareLink must stay declared above shareInfo and appLinkShare, because both read it while
     * initializing and would otherwise see it before it is set.
     */
    val shareLink =
        ServiceRegistry.getFirst(ShareInfoBuilder::class.java).buildShareText(topic.shareUrl, shareAction.destination, topic.imprId, topic.id.toString())

    val shareInfo = ShareContent(
        link = shareLink,
        description = (ServiceRegistry.getFirst(ShareTextProvider::class.java).formatCount(topic.id))
    )

    val appLinkShare =
        ShareRequest(shareLink, BuzzModelConfig.enableShareAppLink.value, false)

    /**
     * Runs after the property initializers above it, so eventParams already exists when the keys
     * are written.
     */
    init {
        eventParams["share_type"] = shareType.typeName
        eventParams["share_position"] = pagePosition.getEventV3ParamName()
        eventParams["platform"] = shareAction.platformName
        // Stores topic.id itself, unlike the toString() form passed to the link builder.
        eventParams["topic_id"] = topic.id
    }
}
