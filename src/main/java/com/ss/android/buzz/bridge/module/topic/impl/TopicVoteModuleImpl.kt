/*
 * Bridges three web-page calls for topic voting and sharing onto native services looked up in
 * ServiceRegistry, and reports each outcome to the page as a success result. That result's JSON
 * "code" is 1 for a true outcome and 0 for false. The two dialog methods forward type and config
 * unchanged to the first registered TopicShareDialogHandler. openSharePanel builds a share config,
 * a sharable item and event params, then hands them to ActionHelper.share. When the handler is
 * null, no callback reaches the page.
 */
package com.ss.android.buzz.bridge.module.topic.impl

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.bridge.module.topic.TopicModule
import com.ss.android.buzz.topicdetail.TopicShareDialogHandler
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.Sharable
import com.ss.android.share.SharableItem
import org.json.JSONObject

class TopicVoteModuleImpl : TopicModule() {

    /**
     * The page hears back only when the handler invokes the lambda; voteResult true becomes
     * {"code":1}.
     */
    override fun openVoteDialog(bridgeContext: BridgeContext, type: String, config: String) {
        ServiceRegistry.getFirstOrNull(TopicShareDialogHandler::class.java)?.showVoteDialog(
            bridgeContext.getActivity(),
            type,
            config
        ) { voteResult ->
            val json = JSONObject().apply {
                put("code", if (voteResult) 1 else 0)
            }
            bridgeContext.callback(BridgeResult.createSuccessResult(json))
        }
    }

    override fun playVoteAnim(bridgeContext: BridgeContext, type: String, config: String) {
        // Calls showShareDialog with the same arguments as openVoteDialog, and reports the share
        // outcome in the same code shape.
        ServiceRegistry.getFirstOrNull(TopicShareDialogHandler::class.java)?.showShareDialog(
            bridgeContext.getActivity(),
            type,
            config
        ) { shareResult ->
            val json = JSONObject().apply {
                put("code", if (shareResult) 1 else 0)
            }
            bridgeContext.callback(BridgeResult.createSuccessResult(json))
        }
    }


    override fun openSharePanel(
        bridgeContext: BridgeContext,
        shareImageUrl: String?,
        shareTitle: String?,
        shareText: String?,
        shareLinkInput: String?,
        shareFlag: Boolean,
        h5TagName: String?
    ) {
        val actionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)
        val config = BuzzModelConfig.TopicVoteShareConfig()
        config.shareImageUrl = shareImageUrl
        // A null link becomes "", so the SharableItem below always receives a non-null link.
        config.shareLink = shareLinkInput ?: ""
        config.shareText = shareText
        // This lambda is the only path back to the page for openSharePanel; it travels inside
        // config, passed as shareBase.
        config.onShareResult = { shareResult ->
            val json = JSONObject().apply {
                put("code", if (shareResult) 1 else 0)
            }
            bridgeContext.callback(BridgeResult.createSuccessResult(json))
        }
        val position = DetailActionRegistry.DetailActions.rankingTask
        // The item carries only config.shareLink and config.shareSchema; the other slots are empty
        // or zero, and type is set to 0 after construction.
        val sharable: Sharable = SharableItem(
            "",
            null,
            config.shareLink,
            null,
            0,
            0,
            "",
            0,
            config.shareSchema
        ).apply {
            type = 0
        }
        val eventParams = EventParams(TopicVoteModuleImpl::class.java.simpleName).apply {
            // String concatenation turns a null h5TagName into "null_share"; "vote" gives
            // "vote_share".
            putString("H5TagName", h5TagName + "_share", false)
            putString("share_position", "ranking_task", false)
            putString("position", "ranking_task", false)
        }
        // With a null activity the method returns before sharing, and with a null actionHelper the
        // share is skipped; neither path sends a callback.
        actionHelper?.share(
            bridgeContext.getActivity() ?: return, sharable, 0, 0, false, position,
            com.ss.android.buzz.ActionSwitch(), eventParams,
            false, shareBase = config
        )
    }

}
