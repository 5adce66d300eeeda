/*
 * Handles a web page's follow or unfollow request and logs follow statistics. followBridge builds
 * a FollowModel from the request, logs the click through followAndLog, then on an
 * AppCompatActivity launches a coroutine that asks for login, changes the subscription through the
 * subscribe service and answers the page from its callbacks, logging the outcome through
 * logFollowResult. Both logging methods write into the shared mEventParamHelper, so values put by
 * one call stay visible to later events, and isFollowing carries from followBridge into every
 * event.
 */
package com.ss.android.buzz.bridge.module.feed.impl

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.application.subscribe.SubscribeListener
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.bridge.module.feed.FeedFollowModule
import com.ss.android.buzz.bridge.utils.ArticleBridgeHandler
import com.ss.android.buzz.bridge.utils.ArticleStatsReporter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.util.convert2SubscribeItem
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class FollowBridgeModule(@JvmField val mEventParamHelper: EventParams) : FeedFollowModule() {
    /**
     * Set by followBridge just before followAndLog: true when the request carried an article id,
     * false otherwise; passed into every RtFollow, RtUnfollow and RtFollowResult event.
     */
    @JvmField
    var isFollowing: Boolean = false

    fun followAndLog(
        activity: Activity,
        followModel: FollowModel,
        article: BuzzArticle?
    ) {
        // With an article, its stats fill the parameters; without one, only the media id and name
        // from the model are put.
        article?.let {
            ArticleStatsReporter.reportArticleStats(mEventParamHelper, it, activity)
        } ?: run {
            mEventParamHelper.putLong("media_id", followModel.sourceId)
            mEventParamHelper.putString("media_name", followModel.sourceName, false)
        }
        // A model that is currently following logs RtUnfollow, otherwise RtFollow; both merge
        // recommend_log_extra read back from the same shared parameters.
        val shouldFollow = !followModel.following
        val recommendedExtra = mEventParamHelper.getString("recommend_log_extra") ?: ""
        if (shouldFollow) {
            EventReporter.report(
                activity,
                BuzzStatEvents.RtFollow(mEventParamHelper, isFollowing).apply {
                      combineJsonObjectV3(recommendedExtra)
                }

            )
        } else {
            EventReporter.report(
                activity,
                BuzzStatEvents.RtUnfollow(mEventParamHelper, isFollowing).apply {
                    combineJsonObjectV3(recommendedExtra)
                }
            )
        }
    }

    /**
     * is_banned and follow_result are written into the shared parameters even when following is
     * false, but RtFollowResult is reported only when following is true.
     */
    fun logFollowResult(activity: Activity, following: Boolean, isBanned: Int, result: String) {
        mEventParamHelper.putInt("is_banned", isBanned)
        mEventParamHelper.putString("follow_result", result, false)
        val recommendedExtra =
            mEventParamHelper.getString("recommend_log_extra") ?: ""
        if (following) {
            EventReporter.report(
                activity,
                BuzzStatEvents.RtFollowResult(mEventParamHelper, isFollowing).apply {
                    combineJsonObjectV3(recommendedExtra)
                }
            )
        }
    }

    override fun followBridge(
        bridgeContext: BridgeContext,
        sourceId: String?,
        sourceName: String?,
        fallow: String?,
        followSource: String?,
        articleId: String?
    ) {
        var fallowModel: FollowModel? =
            null
        var isFollow: Boolean = false
        // The string "0" sets isFollow true; null or any other value gives false. A null sourceId
        // leaves the model null, and a non-numeric one makes toLong throw.
        isFollow = fallow.equals("0")
        if (sourceId != null) {
            fallowModel = FollowModel(isFollow, sourceId.toLong(), sourceName ?: "")
        }
        mEventParamHelper.putString("follow_source", followSource, false)

        // With an article id the click is logged inside ArticleBridgeHandler's callback, which
        // supplies the activity and the loaded article; without one it is logged against the
        // bridge context's activity with no article.
        if (!articleId.isNullOrEmpty()) {
            ArticleBridgeHandler.handleArticle(bridgeContext, articleId) { activity: Activity, article: BuzzArticle ->
                fallowModel?.let {
                    isFollowing =true
                    followAndLog(activity, it, article)
                }
            }
        } else {
            bridgeContext.activity?.let { activity ->
                fallowModel?.let {
                    isFollowing = false
                    followAndLog(activity, it, null)
                }
            }

        }

        // Because || short-circuits, a non-AppCompatActivity gets a failed result at once and no
        // coroutine starts; otherwise launch returns a Job, which is never null, so the condition
        // is false and the answer comes from the coroutine.
        bridgeContext.activity?.let { activity ->
            if (activity !is AppCompatActivity || CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                    val accountService =
                        ServiceRegistry.getFirst(AccountService::class.java)
                    // showLogin returns a deferred answer awaited on the main dispatcher; a false
                    // answer sends a failed result.
                    if (accountService.showLogin(activity, "follow").await()) {
                        fallowModel?.let { model ->
                            if (!ServiceRegistry.getFirst(AccountService::class.java)
                                    .isCurrentUser(model.sourceId)
                            ) {
                                // The requested state is the opposite of the model's current one,
                                // and that requested state, not the service's reply, is what
                                // logFollowResult receives.
                                val newFollowState = !model.following
                                SubscribeServiceHolder.INSTANCE.account.changeSubscription(
                                    newFollowState, model.convert2SubscribeItem(),
                                    object : SubscribeListener.SubscribeResultCallback {
                                        override fun onStart() {
                                            ToastUtils.showTextRes(R.string.le, Toast.LENGTH_SHORT)
                                            val json = JSONObject()
                                            json.put("code", "1")
                                            bridgeContext.callback(
                                                BridgeResult.createErrorResult("Follow request sent successfully",
                                                    json
                                                )
                                            )
                                            logFollowResult(activity, newFollowState, 1, "fail")

                                        }

                                        // On failure the page gets code "0" and the result is
                                        // logged as fail; on success the model takes the following
                                        // flag the service returned and the page gets code "1".
                                        override fun onResult(
                                            success: Boolean,
                                            subscribeId: Long,
                                            following: Boolean
                                        ) {
                                            if (!success) {
                                                ToastUtils.showTextRes(
                                                    R.string.a45,
                                                    Toast.LENGTH_SHORT
                                                )
                                                val json = JSONObject()
                                                json.put("code", "0")
                                                bridgeContext.callback(BridgeResult.createErrorResult("failed", json))
                                                logFollowResult(activity, newFollowState, 0, "fail")
                                                return
                                            }
                                            model.following = following
                                            isFollow = model.following
                                            val json = JSONObject()
                                            json.put("code", "1")
                                            bridgeContext.callback(BridgeResult.createSuccessResult(json, "success"))
                                            logFollowResult(
                                                activity,
                                                newFollowState,
                                                0,
                                                "success"
                                            )
                                        }
                                    })
                            } else {
                                bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
                            }
                        }
                    } else {
                        bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
                    }
                } == null
            ) {
                bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
            }
        }
    }
}
