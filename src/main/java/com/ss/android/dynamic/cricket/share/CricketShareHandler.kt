/*
 * Handles cricket share requests. It maps the content type to a BuzzShareAction, then inside a
 * coroutine builds a ShareSession and asks ShareStrategyFactory for a strategy that suits that
 * action. Image-oriented social platforms get a watermarked image strategy while the watermark
 * flag is on and a tagged plain strategy otherwise. Email gets H5 email content, and every other
 * action shares link text. The chosen strategy is then executed. The boolean result says only
 * whether the share was launched, not how it ended.
 */
package com.ss.android.dynamic.cricket.share

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.content.withWatermark
import com.ss.android.application.article.share.refactor.interceptor.ShareActionInterceptor
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.share.service.ShareHandlerFactory
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.watermark.refactor.TextWatermarkResult
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shares cricket content, picking the share strategy by the target platform.
 */
class CricketShareHandler : ShareActionInterceptor<ShareModel?>() {

    override fun share(
        model: ShareModel?,
        context: Context,
        eventParamHelper: EventParams,
        pagePosition: PagePosition,
        actionItem: ShareChannel?,
        shareContentType: Int
    ): Boolean {
        // A null action means this content type has no share action; together with a null model it
        // makes share return false.
        val action = mapping.fromType(shareContentType)
        if (null != model && null != action) {
            // The scope is built from the context's coroutine context, and the handler keeps no
            // reference to the launched job.
            CoroutineScope(context.coroutineContextOf()).launch {
                // The handler made for actionItem becomes the session's extraInfo.
                val s = ServiceRegistry.getFirst(ShareHandlerFactory::class.java).createShareHandler(actionItem)
                val session = ShareSession(model, pagePosition, eventParamHelper, action, context, s)

                (when(session.shareAction) {
                    BuzzShareAction.FACEBOOK_STORY, BuzzShareAction.TWITTER, BuzzShareAction.INS,
                    BuzzShareAction.WHATSAPP, BuzzShareAction.YOUTUBE,
                    BuzzShareAction.WHATSAPP_STATUS -> {
                        // The watermark flag is read on each share, so a changed value applies to
                        // the next one.
                        if(BuzzSPModel.waterMarkStrategy.value.cricketEnableWatermark) {
                            // The image info pairs a text watermark from model.watermarkText with
                            // a share request marked for this action. Each buildShareRequest call
                            // constructs a new DefaultTextShareInfo, so this request and the next
                            // argument are separate objects.
                            ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromMedia(
                                ImageShareInfo(
                                    TextWatermarkResult(model.watermarkText),
                                    session.buildShareRequest().withWatermark(action)
                                ),
                                session.buildShareRequest(), false, session.shareParams, session, session.context, action.toTargetPlatform(), session.shareTargets)
                        } else {
                            // Without a watermark, the same session request goes through
                            // createWithTag, labelled with a reason string.
                            ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createWithTag(session.buildShareRequest(),
                                session.shareParams, session, session.context, action.toTargetPlatform(),
                                session.shareTargets, "cricket unable to watermark")
                        }
                    }
                    BuzzShareAction.EMAIL -> {
                        // Email content uses the raw model.shareLink, not the session's shareUrl
                        // built by ShareInfoBuilder.
                        ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromH5(EmailShareContent("", "", link = model.shareLink).apply {
                            request = ShareRequest(
                                model.shareLink,
                                BuzzSPModel.enableShareAppLink.value, false)
                        },
                            session.shareParams, session, session.context, action.toTargetPlatform(), session.shareTargets)
                    }
                    else -> {
                        // Every action not listed above shares link text through createFromFile,
                        // again with the raw shareLink.
                        ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromFile(LinkTextShareInfo("", "", link = model.shareLink).also {
                            it.request = ShareRequest(model.shareLink,
                                BuzzSPModel.enableShareAppLink.value, false)
                        },
                            session.shareParams, session, session.context, action.toTargetPlatform(), session.shareTargets)
                    }
                } as IShareStrategy).execute()
            }

            // True is returned right after launching, before the strategy has run.
            return true
        }

        return false
    }

    /**
     * Matches the ShareType that ShareSession reports as its shareType.
     */
    override fun getShareType(): ShareType {
        return ShareType.CRICKET
    }
}
