/*
 * ArticleShareContext registers this listener for each article share. It turns share lifecycle
 * callbacks into event-bus posts, a share command and one statistics report. onPrepareShare
 * creates the ShareStatistics that reportOnce later logs through. The finished flag lets only the
 * first of launch, failure or cancellation produce a result.
 */
package com.ss.android.application.article.share.refactor.article

import android.app.Activity
import com.bytedance.i18n.business.video.facade.service.core.VideoCoreProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.CommandSender
import com.ss.android.application.article.share.data.VideoShareParams
import com.ss.android.application.social.ShareStatistics
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.service.ShareEventListener
import org.greenrobot.eventbus.EventBus

/**
 * Handle report about share channel.
 */
class ArticleShareListener(val shareContext: ArticleShareContext) : ShareEventListener {
    val article = shareContext.article
    var shareDialog: ShareStatistics? = null
    val videoApi = ServiceRegistry.get(VideoCoreProvider::class.java).getVideoCoreApi()
    var finished = false

    /**
     * Sets finished even when shareDialog is null, so if onPrepareShare never ran, nothing is
     * logged and later outcomes are still dropped. Example: after onShareLaunch logs "success", a
     * later onShareCancelled returns early.
     */
    private fun reportOnce(s: String, eventMap: Map<String, Any>) {
        if (finished) {
            // send once
            return
        }
        finished = true
        shareDialog?.logResult(s) {
            BuzzStatEvents.RdBuzzArticleShareStatistics(
                it,
                eventMap
            )
        }
    }

    /**
     * Posts VideoShareParams with true for the article's group id; start, failure and cancellation
     * post false for the same id.
     */
    override fun onPrepareShare(eventMap: Map<String, Any>, shareContext: com.ss.i18n.share.service.ShareContext) {
        EventBus.getDefault().post(VideoShareParams(this.shareContext.article.groupId.toString(), true))
        shareDialog = ShareStatistics()
    }

    override fun onShareFinished(
        eventMap: Map<String, Any>,
        shareContext: com.ss.i18n.share.service.ShareContext,
        model: IPollenModel?
    ) {
        super.onShareFinished(eventMap, shareContext, model)
    }

    override fun onShareStart(
        eventMap: Map<String, Any>,
        shareContext: com.ss.i18n.share.service.ShareContext,
        model: IPollenModel?
    ) {
        EventBus.getDefault().post(VideoShareParams(this.shareContext.article.groupId.toString(), false))
        // The rank event carries shareNum plus one, for example 41 for an article with 40 shares,
        // before any outcome is known.
        EventBus.getDefault().post(TimedEvent.RankTimedEvent(article.groupId, article.itemId, article.shareNum + 1, true))
        CommandSender.sendCommand(1, "share")
    }

    override fun onShareSuccess(
        eventMap: Map<String, Any>,
        shareContext: com.ss.i18n.share.service.ShareContext,
        shareModel: ShareModel?,
        model: IPollenModel?
    ) {
        super.onShareSuccess(eventMap, shareContext, shareModel, null)
    }

    override fun onShareFailed(
        eventMap: Map<String, Any>,
        exception: Throwable,
        shareContext: com.ss.i18n.share.service.ShareContext,
        model: IPollenModel?
    ) {
        EventBus.getDefault().post(VideoShareParams(this.shareContext.article.groupId.toString(), false))
        reportOnce("fail", eventMap)
    }

    override fun onShareLaunch(
        eventMap: Map<String, Any>,
        shareContext: com.ss.i18n.share.service.ShareContext,
        pollenModel: IPollenModel,
        shareProxyActivity: Activity
    ) {
        // Launching the target app is what gets logged as success; onShareSuccess itself logs
        // nothing here.
        reportOnce("success", eventMap)
    }

    override fun onShareCancelled(
        eventMap: Map<String, Any>,
        cancelReason: Throwable,
        shareContext: com.ss.i18n.share.service.ShareContext,
        model: IPollenModel?
    ) {
        EventBus.getDefault().post(VideoShareParams(this.shareContext.article.groupId.toString(), false))
        reportOnce("cancel", eventMap)
    }
}
