/*
 * Performs a share from the H5 share panel once the user picks an item. Each pick launches a
 * coroutine tied to the activity on the common dispatcher. The coroutine wraps the page-supplied
 * LinkShareParams in a LinkShareHandler and picks a strategy from ShareStrategyFactory by the
 * handler's BuzzShareAction, then executes it. The dialog is dismissed right after the launch,
 * without waiting for the share to finish.
 */
package com.ss.android.buzz.magic.impl

import android.app.Activity
import android.view.View
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.ArticleShareDialog
import com.ss.android.application.article.share.core.ShareLauncher
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.application.article.share.refactor.content.ApkInjectContent
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.buzz.magic.impl.share.ClipboardShareHelper
import com.ss.android.buzz.magic.impl.share.ShareResultReporter
import com.ss.android.buzz.magic.impl.share2whatsapp.LinkShareHandler
import com.ss.android.buzz.magic.impl.share2whatsapp.WhatsAppShareParams as LinkShareParams
import com.ss.android.buzz.watermark.refactor.TextWatermarkResult
import com.ss.android.detailaction.ActionItem
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.utils.parseJsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the activity to share from, the params parsed from the page (possibly null) and the event
 * params that are tagged and passed along to each share.
 */
class SharePanelItemListener(
    private val activity: Activity,
    private val shareParams: LinkShareParams?,
    private val eventHelper: EventParams
) : BottomActionDialog.ItemActionListener<ActionItem, BottomActionDialog> {

    override fun onItemAction(dialog: BottomActionDialog, view: View, item: ActionItem) {
        // Cast to a nullable ArticleShareDialog only so it can be dismissed once the pick is
        // handled.
        val shareDialog = dialog as ArticleShareDialog?
        if (shareParams != null) {
            CoroutineScope(activity.coroutineContextOf() + ThreadPools.commonDispatcher).launch {
                // Channel 13 bypasses the strategy factory and goes straight to ShareLauncher with
                // a clipboard callback carrying the link and text.
                if (item.actionItem.channelId == 13) {
                    // A missing link or text is passed as an empty string.
                    val url = shareParams.link ?: ""
                    val title = shareParams.text ?: ""
                    if (activity is Activity) {
                        ServiceRegistry.getFirst(ShareLauncher::class.java).launch(activity, url, ClipboardShareHelper.ClipboardShareCallback(activity, url, title), false)
                    }
                } else {
                    // Tags the event params with share_type h5 before they are handed to the share
                    // handler.
                    eventHelper.putString("share_type", "h5", false)
                    val shareAction = item.actionItem.channelId
                    val shareContext = ShareResultReporter(activity, shareParams)
                    // ShareResultReporter and the handler both receive shareParams; the handler
                    // also serves as the share target, the source of callbacks and the activity
                    // for every strategy below.
                    val shareHandler = LinkShareHandler(shareParams, activity, shareAction, eventHelper, shareContext)
                    val shareStrategyFactory = ServiceRegistry.getFirst(ShareStrategyFactory::class.java)
                    // The when is an expression: each branch yields one strategy, and the execute
                    // call after it runs whichever was chosen.
                    when(shareHandler.shareAction) {
                        // These actions share the link as text; a missing title, text or link
                        // becomes an empty string, and the handler's linkShare is attached as the
                        // request.
                        BuzzShareAction.FACEBOOK,
                        BuzzShareAction.FB_MESSAGER,
                        BuzzShareAction.MESSAGE,
                        BuzzShareAction.SYSTEM -> {
                            shareStrategyFactory.createFromFile(
                                LinkTextShareInfo(
                                    shareHandler.shareParameter.title ?: "",
                                    shareHandler.shareParameter.text ?: "",
                                    shareHandler.shareParameter.link ?: ""
                                ).apply {
                                    shareRequest = shareHandler.linkShare
                                }, shareHandler.shareParams, shareHandler, shareHandler.activity, shareHandler.shareAction.toTargetPlatform(),
                                shareHandler.shareCallbacks,null
                            )
                        }
                        // These actions share the picture at picUrl when one is given, calling
                        // buildShareContent twice, once for the image info and once as a separate
                        // argument. An empty picUrl falls back to the handler's default strategy.
                        BuzzShareAction.WHATSAPP, BuzzShareAction.INS, BuzzShareAction.TWITTER, BuzzShareAction.FACEBOOK_STORY, BuzzShareAction.YOUTUBE -> {
                            if (shareHandler.shareParameter.picUrl.length > 0) {
                                shareStrategyFactory.createFromMedia(
                                    ImageShareInfo(
                                        TextWatermarkResult(shareHandler.shareParameter.picUrl),
                                        shareHandler.buildShareContent()
                                    ),
                                    shareHandler.buildShareContent(),
                                    shareHandler.shareParameter.skipPreview,
                                    shareHandler.shareParams,
                                    shareHandler, shareHandler.activity,
                                    shareHandler.shareAction.toTargetPlatform(),
                                    shareHandler.shareCallbacks,
                                    null,
                                    null
                                )
                            } else {
                                shareHandler.createStrategy("default")
                            }
                        }
                        // Email uses the H5 factory with title, text and link, each defaulting to
                        // an empty string.
                        BuzzShareAction.EMAIL -> {
                            shareStrategyFactory.createFromH5(
                                EmailShareContent(
                                    shareHandler.shareParameter.title ?: "",
                                    shareHandler.shareParameter.text ?: "",
                                    link = shareHandler.shareParameter.link ?: ""
                                ),
                                shareHandler.shareParams,
                                shareHandler,
                                shareHandler.activity,
                                shareHandler.shareAction.toTargetPlatform(),
                                shareHandler.shareCallbacks,
                                null
                            )
                        }
                        // The APK share passes the page's position (empty if null), the fixed tag
                        // h5_share_panel and apkInjectInfo parsed into a JSON object.
                        BuzzShareAction.WHATSAPP_APK -> {
                            shareStrategyFactory.create(
                                ApkShareInfo(
                                    ApkInjectContent(
                                        shareHandler.shareParameter.position ?: "",
                                        "h5_share_panel",
                                        shareHandler.shareParameter.apkInjectInfo.parseJsonObject()
                                    )
                                ),
                                shareHandler.shareParams,
                                shareHandler,
                                shareHandler.activity,
                                shareHandler.shareAction.toTargetPlatform(),
                                shareHandler.shareCallbacks,
                                null
                            )
                        }
                        // WhatsApp status follows the same picture-or-default rule as the media
                        // actions above.
                        BuzzShareAction.WHATSAPP_STATUS -> {
                            if (shareHandler.shareParameter.picUrl.length > 0) {
                                shareStrategyFactory.createFromMedia(
                                    ImageShareInfo(
                                        TextWatermarkResult(shareHandler.shareParameter.picUrl),
                                        shareHandler.buildShareContent()
                                    ),
                                    shareHandler.buildShareContent(),
                                    shareHandler.shareParameter.skipPreview,
                                    shareHandler.shareParams,
                                    shareHandler, shareHandler.activity,
                                    shareHandler.shareAction.toTargetPlatform(),
                                    shareHandler.shareCallbacks,
                                    null,
                                    null
                                )
                            } else {
                                shareHandler.createStrategy("default")
                            }
                        }
                        // Contacts always use the default strategy.
                        BuzzShareAction.WHATSAPP_CONTACT -> {
                            shareHandler.createStrategy("default")
                        }
                        else -> {
                            // Any other action still yields a strategy, an error one of type
                            // CANCEL carrying a not-supported exception, so execute is always
                            // reached.
                            shareStrategyFactory.createOnError(shareHandler.shareParams, Exception("not suport"), IShareStrategy.Type.CANCEL, shareHandler, shareHandler.activity, shareHandler.shareCallbacks
                            )
                        }
                    }.execute()
                }
            }
        }
        // Runs right after the launch, so the dialog closes before the share completes; it also
        // runs when shareParams is null.
        shareDialog?.dismiss()
    }
}
