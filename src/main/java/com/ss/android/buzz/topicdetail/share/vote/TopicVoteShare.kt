/*
 * Holds the share data for a topic-vote ranking task, taken from a TopicVoteShareConfig.
 * ShareContent is built from the config's link and schema. The app-link request uses a URL built
 * lazily through ShareInfoBuilder. Construction fills the event parameters and registers one
 * listener that reports success or failure back through the config's onShareResult.
 * buildShareContent can only be called on a built instance, so appLinkShare is set by the time it
 * reads it.
 */
package com.ss.android.buzz.topicdetail.share.vote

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
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.event.getEventV3ParamName
import com.ss.android.framework.statistic.params.EventParamHelper
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.service.ShareEventListener
import com.ss.i18n.share.service.ShareServiceContext

class TopicVoteShare(
    val shareModel: BuzzModelConfig.TopicVoteShareConfig,
    val pagePosition: PagePosition,
    val eventParamHelper: EventParamHelper,
    val shareAction: BuzzShareAction,
    val context: Context,
    val extraShareInfo: ShareInfo2) : ShareContext {

    val eventParams = mutableMapOf<String, Any>()

    val shareType: ShareType = ShareType.TOPIC_VOTE

    val listeners: MutableList<ShareEventListener> = mutableListOf()

    val shareInfo = ShareContent(
        shareUrl = shareModel.shareLink,
        content = shareModel.shareSchema
    )

    fun buildShareContent(): DefaultTextShareInfo {
        // Makes sure the text carries the {appStore} placeholder. A null text becomes just
        // "{appStore}", while "Vote now" becomes "Vote now \n{appStore}", and text that already
        // contains the placeholder is kept as it is.
        val shareText = shareModel.shareText ?: "{appStore}"
        val shareTextWithSchema = if (!shareText.contains("{appStore}")) {
            "$shareText \n{appStore}"
        } else {
            shareText
        }

        return DefaultTextShareInfo(shareTextWithSchema, shareInfo, appLinkShare)
    }

    /**
     * Computed on first access, which is the appLinkShare initializer below, so it is built
     * exactly once during construction. Empty strings take the slots where TopicShare passes the
     * impression id and topic id.
     */
    private val shareUrl: String by lazy {
        ServiceRegistry.getFirst(ShareInfoBuilder::class.java).buildShareText(shareModel.shareLink, shareAction.destination, "", "")
    }

    init {
        eventParams["share_type"] = shareType.typeName
        eventParams["share_position"] = getEventV3ParamName(pagePosition)
        eventParams["platform"] = shareAction.platformName
        // Unlike TopicShare, this has no topic_id and always sets a fixed position of
        // ranking_task.
        eventParams["position"] = "ranking_task"
        listeners.add(object : ShareEventListener {
            override fun onPrepareShare(eventMap: Map<String, Any>, shareContext: ShareServiceContext) {
                super.onPrepareShare(eventMap, shareContext)
            }

            override fun onShareFailed(eventMap: Map<String, Any>, exception: Throwable, shareContext: ShareServiceContext, model: IPollenModel?) {
                super.onShareFailed(eventMap, exception, shareContext, model)
                // onShareResult is optional, and a failure reports false.
                shareModel.onShareResult?.invoke(false)
            }

            override fun onShareStart(eventMap: Map<String, Any>, shareContext: ShareServiceContext, model: IPollenModel?) {
                super.onShareStart(eventMap, shareContext, model)
                // Success is reported when the share starts, so the callback fires before the
                // share is known to complete.
                shareModel.onShareResult?.invoke(true)
            }

            override fun onShareComplete(eventMap: Map<String, Any>, shareContext: ShareServiceContext, result: ShareModel?, model: IPollenModel?) {
                // the pollen model is not forwarded to the default handling
                super.onShareComplete(eventMap, shareContext, result, null)
            }
        })
    }

    /**
     * Declared after init because init never reads it, and the lazy shareUrl makes the order safe
     * to keep.
     */
    val appLinkShare: ShareRequest =
        ShareRequest(shareUrl, BuzzModelConfig.enableShareAppLink.value, false)
}
