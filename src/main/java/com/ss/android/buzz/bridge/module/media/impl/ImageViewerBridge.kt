/*
 * Lets web content drive native media screens: it cancels pending image loads by id, or opens a
 * photo viewer or an immersive video feed for an article given as JSON. Both open methods pass the
 * JSON to ArticleBridgeHandler.handleArticle, cache the article in RandomIdCache by group id,
 * route with SmartRouter and then report success.
 */
package com.ss.android.buzz.bridge.module.media.impl

import android.app.Activity
import com.bytedance.i18n.business.service.feed.remote.FeedActionHandler
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.application.article.detail.ImageRequestRegistry
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.bridge.module.media.MediaModule
import com.ss.android.buzz.bridge.utils.ArticleBridgeHandler
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONArray

class ImageViewerBridge(private val statisticHelper: EventParams?) : MediaModule() {
    override fun cancelLoadingImage(bridgeContext: BridgeContext, json: String?) {
        val service = ServiceRegistry.getFirst(FeedActionHandler::class.java)
        // Non-string entries are skipped, so ["a", 5, "b"] gives ["a", "b"]. The same ids go both
        // to the FeedActionHandler service and to ImageRequestRegistry.
        JSONArray(json).run {
            val ids = mutableListOf<String>()
            for (i in 0 until this.length()) {
                if (this.get(i) is String) {
                    ids.add(this.get(i) as String)
                }
            }
            service.removeItems(ids)
            ImageRequestRegistry.cancelRequests(ArrayList<String?>(ids))
        }
    }

    override fun openImageViewer(
        bridgeContext: BridgeContext,
        articleJson: String?,
        isRepostArticle: String?,
        index: String?
    ) {
        ArticleBridgeHandler.handleArticle(
            bridgeContext,
            articleJson
        ) { activity: Activity, article: BuzzArticle ->
            RandomIdCache.putById(article.groupId, article)
            // Poll articles show only the chosen option's original image, and all other articles
            // open the full photo viewer.
            val pollInfo = article.pollInfo
            if (pollInfo == null) {
                // Only the exact string "1" makes extra_action true. A null index means position
                // 0, and a non-numeric one makes toInt throw. statisticHelper must be non-null
                // here because of !!.
                SmartRouter.buildRoute(activity, "//buzz/photoviewer")
                    .withParam("extra_data", article.groupId)
                    .withParam("extra_action", isRepostArticle.equals("1"))
                    .withParam("extra_from", false)
                    .withParam("extra_positon", index?.toInt() ?: 0)
                    .withEventHelper(statisticHelper!!).open()
            } else {
                // Index "2" picks the third option. If any link in this chain is null, no screen
                // opens, but success is still reported below.
                pollInfo.options?.get(index?.toInt() ?: 0)?.originalImage?.getFirstUrl()?.let {
                    SmartRouter.buildRoute(activity, "//buzz/profile/photo")
                        .withParam("ImageList", arrayListOf(it)).open()
                }
            }
            bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
        }
    }

    override fun openImmersive(
        bridgeContext: BridgeContext,
        articleJson: String?,
        enterFrom: String?,
        channelId: String?,
        extra: String?
    ) {
        ArticleBridgeHandler.handleArticle(
            bridgeContext,
            articleJson
        ) { activity: Activity, article: BuzzArticle ->
            RandomIdCache.putById(article.groupId, article)
            // Only the exact value "vertical" selects the vertical feed. A missing direction
            // becomes "horizontal", and any other string also goes to //buzz/videofeed, with its
            // raw value passed on as video_immersive_direct.
            val videoImmersiveDirect = article.video?.videoImmersiveDirect
                ?: "horizontal"

            val url =
                if (videoImmersiveDirect == "vertical") "//buzz/videofeed_vertical" else "//buzz/videofeed"

            // A null channelId becomes an empty category_name.
            SmartRouter.buildRoute(activity, url)
                .withParam("group_id", article.groupId)
                .withParam("item_id", article.itemId)
                .withParam("video_immersive_direct", videoImmersiveDirect)
                .withParam("come_from", enterFrom)
                .withParam("category_name", channelId ?: "")
                .withEventHelper(statisticHelper!!)
                .open()
            bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
        }
    }
}
