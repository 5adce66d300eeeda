/*
 * Holds per-share state for a cricket share and serves as the ShareContext that strategies
 * receive. On construction it builds the share URL through ShareInfoBuilder for the action's
 * destination, then derives the share content and the request from that URL. It also fills
 * shareParams with type, position and platform for events. buildShareRequest combines the
 * template, content and request on demand. Kotlin runs property initializers in declaration order,
 * so shareUrl must stay above shareContent and shareRequest.
 */
package com.ss.android.dynamic.cricket.share

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.model.ShareContent
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.application.article.share.refactor.ShareContext
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.share.service.ShareInfoBuilder
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.event.getEventV3ParamName
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener

class ShareSession(val shareModel: ShareModel,
                   val pagePosition: PagePosition,
                   val eventParamHelper: EventParams,
                   val shareAction: BuzzShareAction,
                   override val context: Context,
                   override val extraInfo: ShareInfo2) :
    ShareContext {
    /**
     * The init block fills the keys share_type, share_position and platform, and
     * CricketShareHandler passes the map to every strategy.
     */
    internal val shareParams = mutableMapOf<String, Any>()
    override val shareType = ShareType.CRICKET
    /**
     * Starts empty and nothing here adds to it; it is handed to strategies as share targets.
     */
    internal val shareTargets: MutableList<ShareEventListener> = mutableListOf()

    /**
     * Computed once at construction and reused by both the content and the request below.
     */
    val shareUrl = ServiceRegistry.getFirst(ShareInfoBuilder::class.java).buildShareText(shareModel.shareLink, shareAction.destination, "", "")

    private val shareContent = ShareContent(link = shareUrl, description = shareModel.title)

    /**
     * The app-link flag is read once, when the session is created.
     */
    private val shareRequest = ShareRequest(shareUrl,
        BuzzSPModel.enableShareAppLink.value, false)

    /**
     * Runs after the properties above it, so shareType is already set when typeName is read;
     * moving this block above it would read an unset value.
     */
    init {
        shareParams["share_type"] = shareType.typeName
        shareParams["share_position"] = pagePosition.getEventV3ParamName()
        shareParams["platform"] = shareAction.platformName
    }

    /**
     * Builds the default text share info from the share content and request.
     */
    internal fun buildShareRequest(): DefaultTextShareInfo {
        // The template is read on each call, and each call returns a new object that shares the
        // same content and request.
        return DefaultTextShareInfo(
            BuzzSPModel.shareTextTemplateConfig.value.articleShareTextNewTemplate,
            shareContent,
            shareRequest
        )
    }
}
