/*
 * Builds a WhatsApp share of text plus a link from WhatsAppShareParams and exposes it as a share
 * strategy. The constructor fills shareParams and shareCallbacks once. createStrategy then asks
 * the first registered ShareStrategyFactory for a tagged strategy, passing buildShareContent,
 * those two collections, this handler as the ShareContext, and the activity.
 */
package com.ss.android.buzz.magic.impl.share2whatsapp

import android.app.Activity
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.interceptor.ShareActionInterceptor
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.magic.impl.share.ShareResultReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.putJson
import com.ss.i18n.share.service.ShareEventListener as ShareCallback
import org.json.JSONObject

class LinkShareHandler(
    val shareParameter: WhatsAppShareParams,
    val activity: Activity,
    actionId: Int,
    private val eventHelper: EventParams,
    shareCallback: ShareResultReporter
) : ShareContext {
    val shareParams: MutableMap<String, Any> = mutableMapOf()
    /**
     * An actionId that maps to no BuzzShareAction falls back to WHATSAPP.
     */
    val shareAction = ShareActionInterceptor.toBuzzShareAction(actionId) ?: BuzzShareAction.WHATSAPP
    val linkShare = ShareRequest(shareParameter.link, false, false)
    val shareCallbacks: MutableList<ShareCallback> = mutableListOf()

    init {
        // When the event params carry no share_type, "h5" is used.
        shareParams["share_type"] = eventHelper.getString("share_type") ?: "h5"
        shareParams["position"] = shareParameter.position ?: ""
        shareParams["activity_name"] = shareParameter.activityName ?: ""
        // Malformed logExtra JSON is swallowed here, so the map then holds only the three keys set
        // above.
        try {
            shareParams.putJson(JSONObject(shareParameter.logExtra))
        } catch (e: Exception) {
        }
        shareCallbacks.add(shareCallback)
    }


    /**
     * The caller's text is followed by a newline and the literal {landingPage} token, and the
     * content also carries the linkShare request.
     */
    fun buildShareContent() =  DefaultTextShareInfo(formatShareText = shareParameter.text + "\n{landingPage}", shareRequest = linkShare)


    fun createStrategy(causeBy: String): IShareStrategy = ServiceRegistry
        .getFirst(ShareStrategyFactory::class.java)
        .createWithTag(
            buildShareContent(),
            shareParams,
            this,
            activity,
            shareAction.toTargetPlatform(),
            shareCallbacks,
            causeBy,
            null
        )

}
