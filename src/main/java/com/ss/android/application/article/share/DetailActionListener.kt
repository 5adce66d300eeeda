/*
 * Dispatches each click on a share dialog item. A click is ignored unless the helper has an
 * activity and article. Otherwise the item is recorded in the share repository and offered to the
 * helper's share handler, and only when the handler returns false does the channel id choose a
 * branch below. The branches read and write the helper's shared state and reuse its methods such
 * as toggleRepin, logEvent and the companion helpers. Afterwards the dialog is dismissed. For the
 * branches that pass feedActionListener or subscribe a ReportObserver, the dialog's enabled state
 * becomes helper.subscribeResult, which those flows later read.
 */
package com.ss.android.application.article.share

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.config.AppFlags
import com.bytedance.i18n.business.framework.legacy.service.config.IMainBusinessService
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.event.ArticleStateEvent
import com.ss.android.application.app.feedback.FeedbackManager
import com.ss.android.application.app.nativeprofile.event.OpenProfileEvent
import com.ss.android.application.app.push.AppEvents
import com.ss.android.application.article.article.ArticleItem
import com.ss.android.application.article.detail.DetailActionCallback
import com.ss.android.application.article.detail.StatisticsSource
import com.ss.android.application.article.share.base.ShareServiceLocator
import com.ss.android.application.article.share.event.DeleteArticleEvent
import com.ss.android.application.article.share.event.ShareDataSourceEvent
import com.ss.android.application.article.share.link.ILinkGeneratorForThirdPartyShare
import com.ss.android.application.article.video.event.VideoRepinEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.UgcEditArticleParams
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.article.ugc.service.IUgcAccountStatusService
import com.ss.android.article.ugc.service.UgcEditGate
import com.ss.android.article.ugc.upload.service.MediaItem
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.UrlListItem
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.DownloadEvent
import com.ss.android.detailaction.ActionItem
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.ChainedEventParams
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event.StatisticEvents
import com.ss.android.framework.statistic.event.StatisticKeys
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.toast.ToastUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

/**
 * Handles clicks on the action items of the share panel
 */
class DetailActionListener(private val helper: ArticleActionsHelper) : DetailActionCallback<ActionItem, BottomActionDialog> {

    override fun onItemAction(dialog: BottomActionDialog, view: View, item: ActionItem) {
        // The dialog must be an ArticleShareDialog; its actionListener provides the position name
        // and enabled state used below.
        val shareDialog = dialog as ArticleShareDialog?

        if (helper.activity == null
                || helper.article == null
                || item == null
                || item.actionItem == null
                || shareDialog == null) {
            return
        }

        val actionItem = item.actionItem
        val channel = actionItem.channelId
        // Every validated click is recorded here before dispatch, even one the share handler then
        // consumes.
        ShareServiceLocator.getRepository().addAction(actionItem)

        // Only channel 9 dismisses the panel with a delay
        var delayDismiss = false
        // Only the dislike and report channels update the subscribe state
        var updateSubscribeState = false

        // A true result skips every branch, but the dismissal at the end still runs.
        val handled = helper.articleShareService!!.handleClick(channel, shareDialog.actionListener, actionItem)
        if (!handled) {
            when (channel) {
                19 -> {
                    // When IS_I18N is true the service is never queried; otherwise
                    // IMainBusinessService must be registered. With no flag set, the click only
                    // dismisses the panel.
                    if (AppFlags.IS_I18N || ServiceRegistry.getFirstOrNull(IMainBusinessService::class.java)!!.useAlternateStrings() ||
                        ServiceRegistry.getFirstOrNull(IMainBusinessService::class.java)!!.isDeleteConfirmEnabled()) {
                        val builder = AlertDialog.Builder(helper.activity!!)
                        var actionTitle = R.string.amj
                        var actionContent = R.string.ami
                        var actionConfirmText = R.string.yx
                        var actionCancelText = R.string.wf
                        // The same condition without isDeleteConfirmEnabled swaps in the alternate
                        // title, message and button texts.
                        if (AppFlags.IS_I18N || ServiceRegistry.getFirstOrNull(IMainBusinessService::class.java)!!.useAlternateStrings()) {
                            actionTitle = R.string.e0
                            actionContent = R.string.dz
                            actionConfirmText = R.string.dy
                            actionCancelText = R.string.dx
                        }
                        builder.setPositiveButton(actionConfirmText, ConfirmDialogClickListener(helper))
                        builder.setNegativeButton(actionCancelText, CancelDialogClickListener(helper))
                        builder.setMessage(actionContent)
                        builder.setTitle(actionTitle)
                        builder.setCancelable(true)
                        // getButton returns null until the dialog is shown, so the colour is set
                        // on the result of show().
                        builder.show().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(helper.activity!!.resources.getColor(R.color.f8))
                    }
                }
                21 -> {
                    // true suppresses the repin toast; VideoRepinEvent then carries the article
                    // that has already been toggled.
                    helper.toggleRepin(true)
                    org.greenrobot.eventbus.EventBus.getDefault().post(VideoRepinEvent(helper.article))
                }
                28 -> {
                    var userId: Long = 0
                    var hasUid = false
                    // A subscribe item with source_id above zero wins over mMediaId. For example,
                    // source_id 0 with mMediaId 55 opens profile 55 with mAuthorName as the name.
                    if (helper.article != null && helper.article!!.mSubscribeItem != null) {
                        userId = helper.article!!.mSubscribeItem.source_id
                        hasUid = userId > 0
                    }
                    var mediaId: Long = 0
                    var hasMediaId = false
                    if (helper.article != null) {
                        mediaId = helper.article!!.mMediaId
                        hasMediaId = mediaId > 0
                    }
                    var userName: String? = null
                    if (hasUid) {
                        userName = helper.article!!.mSubscribeItem.source_name
                    } else if (hasMediaId) {
                        userName = helper.article!!.mAuthorName
                    } else {
                        // With neither id, the exception is reported, but the profile event is
                        // still posted with the media id and a null name.
                        ExceptionReporter.reportException(RuntimeException("Unexpected has no mediaId and has no uid"))
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(OpenProfileEvent(true, if (hasUid) userId else mediaId, userName))
                }
                32 -> {
                    val args = Bundle()
                    // Both paths open feedback with the same activity; they differ only in the
                    // bundle keys and the statistics event reported.
                    if (AppFlags.IS_I18N) {
                        args.putString("enter_feedback_position", "article_share_dialog")
                        EventReporter.report(BuzzStatEvents.FeedbackClickInShare(if (helper.article != null) helper.article!!.mGroupId else -1L))
                    } else {
                        args.putBoolean("has_new_feedback", false)
                        args.putString("key_appkey", "YOUR_FEEDBACK_APP_KEY")
                        args.putString("enter_feedback_position", "feed_more")
                        if (helper.article != null && helper.activity != null) {
                            val simpleName = helper.activity!!.javaClass.simpleName
                            val groupId = helper.article!!.mGroupId
                            val feedbackEvent = StatisticEventUtils.FeedMoreFeedbackClick()
                            feedbackEvent.mSimpleClassName = simpleName
                            feedbackEvent.mGroupId = groupId.toString()
                            EventReporter.report(feedbackEvent)
                        }
                    }
                    FeedbackManager.getInstance().openFeedback(helper.activity, args)
                }
                33, 35 -> {
                    EventReporter.report(BuzzStatEvents.ContactShareClickEvent())
                    // Posted sticky before the route opens, so the contact share screen still
                    // receives the article when it subscribes later.
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(DeleteArticleEvent(helper.article))
                    SmartRouter.buildRoute(helper.activity, "//buzz/contact/share").open()
                }
                9, 15 -> {
                    if (channel == 9) {
                        delayDismiss = true
                    }
                    val article = helper.article
                    // The favourite flow is skipped only when the article has a repost and that
                    // repost is deleted.
                    if (article == null || article.mHasRepost != 1 || article.mRepostDeleted != 1) {
                        if (article != null) {
                            val loginStatus = if (UserSessionManager.getInstance().isLoggedIn) 1 else 0
                            helper.statisticHelper!!.putInt("login_status", loginStatus)
                            // Read before any toggle, so it describes the state the click asks
                            // for: an article that is not repinned yields a favourite event.
                            val isFavor = !article.mUserRepin
                            val groupId = article.mGroupId.toString()
                            val itemId = article.mItemId.toString()
                            val aggrType = article.mAggrType
                            val position = shareDialog.actionListener
                            // Any exception while building or reporting these events is swallowed,
                            // so the state update below still runs.
                            try {
                                val favorEvent: AppEvents.ArticleFavoriteEvent = if (isFavor) {
                                    AppEvents.ArticleFavoriteEvent()
                                } else {
                                    AppEvents.ArticleUnfavoriteEvent()
                                }
                                favorEvent.mGroupId = groupId
                                favorEvent.mItemId = itemId
                                favorEvent.mAggrType = aggrType
                                favorEvent.mViewSection = position.paraName
                                helper.logEvent(favorEvent, null)
                                val favorPosition = StatisticEvents.joinPosition(StatisticKeys.Favor.POSITION, position.paraName)
                                // favor_position stays in the shared statisticHelper for later
                                // events.
                                helper.statisticHelper!!.putString("favor_position", favorPosition, false)
                                EventReporter.report(BaseApplication.getInstance(), favorEvent.toV3(helper.statisticHelper))
                            } catch (e: Exception) {
                            }
                        }
                        // Under IS_I18N the repin is not toggled here; instead the DownloadEvent
                        // carries the nav flags and statisticPosition. Otherwise toggleRepin runs
                        // and shows its toast.
                        if (AppFlags.IS_I18N) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(DownloadEvent(helper.article!!.mGroupId,
                                    helper.isNavFavorite, helper.isNavRepin, helper.statisticPosition, helper.isNavReport))
                            org.greenrobot.eventbus.EventBus.getDefault().post(ShareDataSourceEvent(helper.dataSource))
                        } else {
                            helper.toggleRepin(false)
                        }
                    }
                }
                10, 16 -> {
                    updateSubscribeState = true
                    if (helper.article != null) {
                        try {
                            var detailPage: StatisticsSource? = null
                            if (helper.detailPageRef != null) {
                                detailPage = helper.detailPageRef!!.get()
                            }
                            // A live page from detailPageRef is preferred; otherwise the activity
                            // is used if it is a StatisticsSource, else null.
                            val source = if (detailPage == null && helper.activity is StatisticsSource) helper.activity as StatisticsSource else detailPage
                            val params = EventParams(helper.statisticHelper, ArticleActionsHelper::class.java.name)
                            val articleItem = ArticleItem(0)
                            articleItem.article = helper.article
                            articleItem.enterFrom = helper.enterFrom
                            helper.actionService!!.setViewType(1)
                            if (helper.sharePanel != null) {
                                // Uses the position name of the panel currently stored on the
                                // helper.
                                params.putString("dislike_position", helper.sharePanel!!.actionListener.paraName, true)
                            }
                            // Submissions come back to feedActionListener, which needs
                            // subscribeResult. That field is set at the end of this method.
                            helper.actionService!!.onArticleAction(helper.activity!!, helper.article!!, helper.feedActionListener!!,
                                    source, helper.buildStatisticEvent(), params)
                        } catch (e: Exception) {
                            ExceptionReporter.reportException(e)
                        }
                    }
                }
                11, 17 -> {
                    updateSubscribeState = true
                    try {
                        // Starts from the activity's statistics, or from an empty event.
                        val event = helper.buildStatisticEvent() ?: ChainedEventParams()
                        var detailPage: StatisticsSource? = if (helper.detailPageRef != null) helper.detailPageRef!!.get() else null
                        val activity = helper.activity
                        // The activity fills in as the source only when no detail page is bound,
                        // and its default and current statistics are then merged again in that
                        // order.
                        if (detailPage == null && activity is StatisticsSource) {
                            detailPage = activity
                            event.combineEvent(detailPage.getDefaultStatistics(), detailPage.getStatistics(true))
                        }
                        // ReportObserver receives the values on the main thread, where it opens
                        // pages.
                        event.observable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(ReportObserver(helper, detailPage))
                        helper.heloCardService!!.onItemClick(29, helper.pageType, helper.article)
                        // Page type 5 skips this report event; ReportObserver also handles that
                        // type separately.
                        if (helper.pageType != 5) {
                            val reportEvent = AppEvents.ArticleReportEvent()
                            reportEvent.mGroupId = helper.article!!.mGroupId.toString()
                            reportEvent.mItemId = helper.article!!.mItemId.toString()
                            reportEvent.mAggreType = helper.article!!.mAggrType
                            reportEvent.mViewSection = "Floating Window"
                            helper.logEvent(reportEvent, null)
                        }
                    } catch (e: Exception) {
                        ExceptionReporter.reportException(e)
                    }
                }
                12, 13 -> {
                    val activity = helper.activity
                    val article = helper.article
                    // Unlike the favourite branch, this branch requires a non-null article.
                    if (article != null && (article.mHasRepost != 1 || article.mRepostDeleted != 1)) {
                        if (!TextUtils.isEmpty(article.mShareUrl)) {
                            try {
                                // Only a non-empty share URL goes to the link generator.
                                // ShareLinkCallback copies the result, or the raw URL on failure,
                                // on the main thread. The copy event below is logged whether or
                                // not a link was requested.
                                ServiceRegistry.getFirst(ILinkGeneratorForThirdPartyShare::class.java)
                                        .generateLink(helper.activity, article.mShareUrl,
                                                ShareLinkCallback(helper, activity),
                                                ServiceRegistry.getFirst(ShareOptionsProvider::class.java).getOptions())
                            } catch (e: Exception) {
                                ExceptionReporter.reportException(e)
                            }
                        }
                        val copyEvent = AppEvents.ArticleCopyLinkEvent()
                        copyEvent.mGroupId = article.mGroupId.toString()
                        copyEvent.mItemId = article.mItemId.toString()
                        copyEvent.mAggreType = article.mAggrType
                        copyEvent.mViewSection = "Floating Window"
                        helper.logEvent(copyEvent, null)
                    }
                }
                14 -> {
                    // sourceType holds the constructor's third argument.
                    if (helper.sourceType == 201) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(ArticleStateEvent(helper.article, true))
                    }
                }
                36, 37 -> {
                    // A logged-in user gets an early return, so the panel is not dismissed and
                    // subscribeResult is not touched. Otherwise login starts with isRepin false,
                    // so the panel reopens after login.
                    if (!UserSessionManager.getInstance().isLoggedIn) {
                        ArticleActionsHelper.showRepostDialog(helper, false, "")
                    } else {
                        return
                    }
                }
                38 -> {
                    if (!UserSessionManager.getInstance().isLoggedIn) {
                        // The item description is the JSON content that LoginStatusCallback parses
                        // into an opinion body after login.
                        ArticleActionsHelper.showRepostDialog(helper, true, item.description)
                    } else {
                        return
                    }
                }
                40 -> {
                    try {
                        // Any exception from the account check is swallowed, and the toast below
                        // runs either way.
                        ServiceRegistry.getFirst(IUgcAccountStatusService::class.java)
                                .canUseAccount(view.context, IUgcAccountStatusService.Stage.STAGE_EDIT)
                    } catch (e: Exception) {
                    }
                    if (helper.article!!.initialStatus == 2) {
                        ToastUtils.showTextRes(R.string.b4i, Toast.LENGTH_SHORT)
                    }
                }
                41 -> {
                    try {
                        SmartRouter.buildRoute(view.context, "//buzz/edit_history")
                                .withParam("group_id", helper.article!!.mGroupId)
                                .withParam("media_id", java.lang.Long.parseLong(helper.article!!.mAuthorId))
                                .open()
                        EventReporter.report(BuzzStatEvents.ViewEditHistoryClickEvent())
                    } catch (exception: NumberFormatException) {
                    }
                }
                42 -> ArticleActionsHelper.postTopicEvent(helper, 42)
                43 -> ArticleActionsHelper.postTopicEvent(helper, 43)
                44 -> ArticleActionsHelper.postTopicEvent(helper, 44)
                45 -> {
                    val context = view.context
                    // The same elapsed-time value starts both the publish-page timer and the trace
                    // timer.
                    val buzzEnterStartTime = SystemClock.elapsedRealtime()
                    val eventParams = EventParams("app_brand")
                    eventParams.putString("ugc_publish_page_enter_from", "app_brand", false)
                    eventParams.putLong("ugc_publish_page_enter_start_time", buzzEnterStartTime)
                    eventParams.putString("ugc_publish_type", UgcType.ARTICLE_EDIT.publishType, false)
                    eventParams.putString("ugc_click_by", "homepage_tool_bar", false)
                    eventParams.putLong("ugc_trace_start_time", buzzEnterStartTime)

                    // A single fixed image; its width and height also size the MediaItem.
                    val image = BzImage(
                            Collections.singletonList(UrlListItem("http://p0.cdn.example/origin/f05d5120d3d040141f08")),
                            null,
                            720,
                            494)
                    val timeStamp = SystemClock.elapsedRealtime()
                    val extra = JSONObject().apply {
                        put("i18n_is_shot", false)
                    }.toString()
                    val editModel = Collections.singletonList(
                            MediaItem(timeStamp, null, image,
                                    "", "image/*", "", extra,
                                    image.width, image.height)
                    )

                    try {
                        val extraParams: JSONObject = JSONObject().apply {
                            put("click_by", "miniapp")
                        }
                        // Parameters for a new article edit with fixed prefilled text and zero
                        // ids.
                        val params = UgcEditArticleParams(
                                TraceIdManager.generateTraceId(),
                                0L,
                                0L,
                                "",
                                "",
                                "Come and play fun games in Sample Game Center https://m.app.example/app/game-center?append_common=1",
                                Collections.emptyList(),
                                UgcEventExtras(extraParams),
                                editModel,
                                null,
                                null,
                                UgcType.ARTICLE_EDIT,
                                null,
                                -1L,
                                0,
                                null)
                        // The gate decides whether the editor opens; JSON and other exceptions
                        // only print a stack trace.
                        ServiceRegistry.getFirst(UgcEditGate::class.java).canEditArticle(context, params, eventParams)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                46 -> ArticleActionsHelper.togglePin(helper)
                else -> {
                }
            }
        }

        // Channel 9 waits 300 ms. All others post with no delay, so the dismissal runs after this
        // callback returns.
        view.postDelayed(DismissDialogRunnable(this, shareDialog), if (delayDismiss) 300L else 0L)
        if (updateSubscribeState) {
            // Read after the branch has run, so it reflects the dialog's enabled state at the end
            // of the click.
            helper.subscribeResult = shareDialog.actionListener.enabled
        }
    }
}
