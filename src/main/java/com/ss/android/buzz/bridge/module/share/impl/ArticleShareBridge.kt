/*
 * Opens native share UI for an article that web content passes as JSON. Each method goes through
 * ArticleBridgeHandler.handleArticle and maps the position string to a PagePosition. It reports
 * article stats with the constructor's eventHelper. It then asks the ActionHelper fetched at
 * construction for either the general share panel (showActions) or a single share target
 * (showArticleAtPosition). The private helpers supply the single share image and whether the card
 * state allows sharing, and each checked path ends with an error or success callback.
 */
package com.ss.android.buzz.bridge.module.share.impl

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.bytedance.i18n.business.service.card.CardService
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.application.article.share.core.ShareIntents
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.bridge.module.share.ShareModule
import com.ss.android.buzz.bridge.utils.ArticleBridgeHandler
import com.ss.android.buzz.bridge.utils.ArticleStatsReporter
import com.ss.android.buzz.feed.data.VideoStatus
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.share.ShareImageData
import com.ss.android.uilib.toast.ToastUtils
import app.buzz.share.lite.R

class ArticleShareBridge(private val eventHelper: EventParams) : ShareModule() {

    /**
     * These are the position strings accepted from web content; getShareActionPosition maps each
     * one to a DetailActions entry.
     */
    companion object {
        private const val SHARE_FOR_DETAIL_PAGE = "video_ended_button_view"
        private const val SHARE_FOR_DETAIL_TOOLBAR = "buzz_card_tool_bar"
        private const val SHARE_FOR_DETAIL_MENU = "buzz_card_more"
    }

    /**
     * This is looked up once per bridge instance. The safe calls below skip the share action when
     * it is null.
     */
    private val detailActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)


    /**
     * Any string other than the three constants, null included, yields null, which every public
     * method turns into a pagePosition error.
     */
    private fun getShareActionPosition(position: String?): PagePosition? {
        return when (position) {
            SHARE_FOR_DETAIL_PAGE -> DetailActionRegistry.DetailActions.videoEndedButtonView
            SHARE_FOR_DETAIL_TOOLBAR -> DetailActionRegistry.DetailActions.buzzCardToolBar
            SHARE_FOR_DETAIL_MENU -> DetailActionRegistry.DetailActions.buzzCardMore
            else -> null
        }
    }

    /**
     * Builds a card state from the article status, the status text and the video status, and
     * returns whether CardService accepts it. A missing video passes null to fromStatus. The
     * result is the last argument of every share call.
     */
    private fun canShareArticle(article: BuzzArticle): Boolean {
        val cardService = ServiceRegistry.getFirst(CardService::class.java)
        return cardService.isCardStateValid(
            cardService.createCardState(
                article.articleStatus,
                article.articleStatusText,
                VideoStatus.Companion.fromStatus(article.video?.videoStatus)
            )
        )
    }

    private fun getSingleShareImage(article: BuzzArticle): ShareImageData? {
        val images = article.imageList
        // Only an article with exactly one image gets share image data, built from that image's
        // first URL, mime type and uri. No images, or say three, give null.
        return if (!images.isNullOrEmpty() && images.size == 1) {
            ShareImageData(
                    images[0].getFirstUrl(),
                    images[0].mimeType, images[0].uri
            )
        } else null

    }


    /**
     * The network is checked first, so an offline device shows that toast even for a deleted
     * article. A null article passes the second check, and only delete == 1 counts as deleted.
     */
    private fun isArticleValid(context: Context, article: BuzzArticle?): Boolean {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showText(context.getString(R.string.kj), Toast.LENGTH_SHORT)
            return false
        }
        article?.run {
            if (article.delete == 1) {
                ToastUtils.showTextRes(R.string.hy, Toast.LENGTH_SHORT)
                return false
            }
        }
        return true
    }

    override fun openSharePannel(bridgeContext: BridgeContext, article: String?, position: String?) {
        ArticleBridgeHandler.handleArticle(bridgeContext, article) { activity: Activity, articleItem: BuzzArticle ->
            ArticleStatsReporter.reportArticleStats(eventHelper, articleItem, activity)
            // Stats are reported before the position is checked, so an unknown position still
            // records them, unlike in the two methods below.
            val pagePosition = getShareActionPosition(position)
            if (pagePosition == null) {
                bridgeContext.callback(BridgeResult.createErrorResult("pagePosition is NULL", null))
                return@handleArticle
            }
            detailActionHelper?.showActions(activity, articleItem, getSingleShareImage(articleItem), pagePosition, eventHelper, canShareArticle(articleItem))
            bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
        }
    }

    override fun share2WhatsappForArticle(bridgeContext: BridgeContext, article: String?, position: String?) {
        ArticleBridgeHandler.handleArticle(bridgeContext, article) { activity: Activity, articleItem: BuzzArticle ->
            if (!isArticleValid(activity, articleItem)) {
                // isArticleValid has already shown its toast; this error result goes to the web
                // caller.
                bridgeContext.callback(BridgeResult.createErrorResult("Article is not Valid!", null))
                return@handleArticle
            }
            /* 参数合法回调 */
            val helper = this.eventHelper
            if (helper == null) {
                bridgeContext.callback(BridgeResult.createErrorResult("eventHelper is NULL", null))
                return@handleArticle
            }
            val pagePosition = getShareActionPosition(position)
            if (pagePosition == null) {
                bridgeContext.callback(BridgeResult.createErrorResult("pagePosition is NULL", null))
                return@handleArticle
            }
            // Stats are reported only once the validity and position checks pass.
            ArticleStatsReporter.reportArticleStats(eventHelper, articleItem, activity)
            /* enable share to  whatsapp */
            if (ShareIntents.isWhatsAppInstalled(activity)) {
                // Action type 3 is fixed here; it is one of the types that shareForArticle also
                // sends through the WhatsApp check. Without WhatsApp installed, the general panel
                // opens instead.
                detailActionHelper?.showArticleAtPosition(activity, articleItem, getSingleShareImage(articleItem), 3, pagePosition, eventHelper, canShareArticle(articleItem))
            } else {
                detailActionHelper?.showActions(activity, articleItem, getSingleShareImage(articleItem), pagePosition, eventHelper, canShareArticle(articleItem))
            }
            bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
        }
    }

    override fun shareForArticle(@BridgeContextParam bridgeContext: BridgeContext,
                                 @BridgeParam(value = "article") article: String?,
                                 @BridgeParam(value = "action_type") actionType: String?,
                                 @BridgeParam(value = "position") position: String?) {
        ArticleBridgeHandler.handleArticle(bridgeContext, article) { activity: Activity, articleItem: BuzzArticle ->
            if (!isArticleValid(activity, articleItem)) {
                bridgeContext.callback(BridgeResult.createErrorResult("Article is not Valid!", null))
                return@handleArticle
            }
            val helper = this.eventHelper
            if (helper == null) {
                bridgeContext.callback(BridgeResult.createErrorResult("eventHelper is NULL", null))
                return@handleArticle
            }
            val pagePosition = getShareActionPosition(position)
            if (pagePosition == null) {
                bridgeContext.callback(BridgeResult.createErrorResult("pagePosition is NULL", null))
                return@handleArticle
            }
            ArticleStatsReporter.reportArticleStats(eventHelper, articleItem, activity)
            /* types 31, 30 and 3 fall back to shareArticle when WhatsApp is missing */
            when (val type = actionType?.toInt()) {
                // A null action_type opens the general panel. A non-numeric value makes toInt
                // throw before any callback is sent.
                null -> detailActionHelper?.showActions(activity, articleItem, getSingleShareImage(articleItem), pagePosition, eventHelper, canShareArticle(articleItem))
                // For these types, "30" without WhatsApp installed opens showActions. Any other
                // number, such as "5", goes straight to showArticleAtPosition with type 5, with no
                // install check.
                31,
                30,
                3 -> {
                    /* enable share to  whatsapp */
                    if (ShareIntents.isWhatsAppInstalled(activity)) {
                        // The parsed type is passed through, so 31, 30 and 3 each reach
                        // showArticleAtPosition as themselves.
                        detailActionHelper?.showArticleAtPosition(activity, articleItem, getSingleShareImage(articleItem), type, pagePosition, eventHelper, canShareArticle(articleItem))
                    } else {
                        detailActionHelper?.showActions(activity, articleItem, getSingleShareImage(articleItem), pagePosition, eventHelper, canShareArticle(articleItem))
                    }
                }
                else -> detailActionHelper?.showArticleAtPosition(activity, articleItem, getSingleShareImage(articleItem), type, pagePosition, eventHelper, canShareArticle(articleItem))
            }
            bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
        }
    }

}
