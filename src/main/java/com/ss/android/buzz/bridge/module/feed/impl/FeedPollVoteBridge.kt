/*
 * Casts a vote in an article's poll for a web bridge call. The option index is parsed first, then
 * network and login are checked, and the chosen option id is posted to the vote endpoint on the
 * API dispatcher. The server reply goes to a PollVoteCallback built inside the login coroutine.
 * onSuccess moves to a main-dispatcher scope tied to the activity, reacts to the returned poll
 * status, copies counts and selections into the article's pollInfo and returns it as "vote_info".
 * onError returns the exception message with the current poll info. Most paths answer the bridge
 * context with one result, but a few return without any callback.
 */
package com.ss.android.buzz.bridge.module.feed.impl

import android.net.Uri
import android.widget.Toast
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.AppData
import com.ss.android.application.services.ItemFactory
import com.ss.android.buzz.Poll
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.bridge.module.feed.FeedVoteModule
import com.ss.android.buzz.bridge.utils.ArticleBridgeHandler
import com.ss.android.buzz.bridge.utils.buildFavoriteActionModel
import com.ss.android.buzz.bridge.utils.buildSpipeItem
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.getActivity
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.toJsonObj
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import app.buzz.share.lite.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FeedPollVoteBridge : FeedVoteModule() {
    /**
     * Read once when the bridge is constructed; its baseUrl and apiVersion form the vote URL, so
     * later config changes are not seen by this instance.
     */
    val apiConfig: RequestContext =
        ServiceRegistry.getFirst(ConfigHolder::class.java).config

    companion object {}

    override fun voteActionBridge(context: BridgeContext, articleId: String?, optionIndex: String?) {

        // All work runs in the block given to ArticleBridgeHandler.handleArticle, which supplies
        // the activity and the article resolved from articleId.
        ArticleBridgeHandler.handleArticle(context, articleId) { activity, article ->
            val index = try {
                if (optionIndex.isNullOrEmpty()) 0 else optionIndex.toInt()
            } catch (ex: Exception) {
                0
            }

            val pollInfo = article.pollInfo

            // Checked before any login UI, so an offline user gets a toast and an error result
            // carrying the whole article as JSON.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showText(
                    activity.getString(R.string.kj),
                    Toast.LENGTH_SHORT
                )
                context.callback(
                    BridgeResult.createErrorResult("No network connection. Try again later.",
                        article.toJsonObj()
                    )
                )
                return@handleArticle
            }
            // The login prompt needs a live foreground activity; if there is none, the call
            // returns without ever invoking context.callback.
            val firstActivity = AppData.inst().currentActivity ?: return@handleArticle
            val safeValidActivity = firstActivity.getActivity() ?: return@handleArticle
            // Runs on the main dispatcher because showLogin presents UI, and await suspends until
            // the user finishes or cancels.
            CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                val isLogin = ServiceRegistry.getFirst(AccountService::class.java)
                    .showLogin(safeValidActivity, "vote").await()
                if (!isLogin) {
                    context.callback(BridgeResult.createErrorResult("login is cancel", null))
                } else {
                    // optionSize is 0 when pollInfo or its options are null, so every index fails.
                    // With 3 options, index 3 or -1 yields the "position > size" error with the
                    // poll JSON.
                    val optionSize = pollInfo?.options?.size ?: 0
                    if (index < 0 || index >= optionSize) {
                        context.callback(
                            BridgeResult.createErrorResult("position > size",
                                article.pollInfo?.let { it.toJsonObj() }
                            )
                        )
                        return@launch
                    }
                    val pollId = pollInfo?.pollId
                    val optionId = pollInfo?.options?.get(index)?.optionId
                    // A single-element array, so one vote carries exactly one option id, which may
                    // itself be null.
                    val options = arrayOf(optionId)

                    val callback = object : PollVoteCallback {
                        override fun onSuccess(poll: Poll) {
                            // The copy loop below indexes the local and server option lists by the
                            // same position, so a reply with a different option count is dropped
                            // without a bridge callback.
                            if (poll.options == null || poll.options?.size != optionSize) {
                                return
                            }
                            // onSuccess is called from the API dispatcher coroutine, so UI work
                            // and article updates hop back to the main dispatcher combined with
                            // the activity's coroutine context.
                            CoroutineScope(
                                activity.coroutineContextOf() +
                                    ThreadPools.fastMainDispatcher
                            ).launch {

                                // Status 0 may add the article to favorites, while 1 and 2 show
                                // toasts. Any other status shows nothing, and the poll data is
                                // synced in every case.
                                when (poll.status) {
                                    0 -> {
                                        // add the voted article to favorites unless it is already there
                                        if (article.userRepin != 1) {
                                            // The model built from the article has its userRepin
                                            // toggled. When the result is true, actionType stays 4
                                            // and reserved and repinNum each rise by one;
                                            // otherwise actionType becomes 5 and both fall by one.
                                            var actionType = 4
                                            val model = article.buildFavoriteActionModel().apply {
                                                userRepin = !userRepin
                                                if (userRepin) {
                                                    actionType = 4
                                                    reserved++
                                                    this.article?.let { it.repinNum++ }
                                                } else {
                                                    actionType = 5
                                                    reserved--
                                                    this.article?.let { it.repinNum-- }
                                                }
                                            }
                                            (EventBus.getDefault())
                                                .post(
                                                    TimedEvent.FlagTimedEvent(
                                                        model.groupId, model.itemId,
                                                        model.userRepin, true
                                                    )
                                                )
                                            // The timestamp is stored before the item action is
                                            // sent, right after the FlagTimedEvent with the new
                                            // repin state is posted.
                                            AppData.inst().bg = System.currentTimeMillis()
                                            // Sends actionType with the item built from the model
                                            // through an ItemFactory created on the application
                                            // context.
                                            ServiceRegistry.getFirst(ItemFactory::class.java)
                                                .create(FrameworkGlobals.application)
                                                .onItemAction(
                                                    actionType,
                                                    model.buildSpipeItem(),
                                                    null
                                                )
                                        }
                                    }
                                    1 -> {
                                        ToastUtils.showText(
                                            activity.getString(R.string.w5),
                                            Toast.LENGTH_SHORT
                                        )
                                    }
                                    2 -> {
                                        ToastUtils.showText(
                                            activity.getString(R.string.ke),
                                            Toast.LENGTH_SHORT
                                        )
                                    }
                                }
                                // If the article has no pollInfo, nothing is synced and the bridge
                                // receives no callback.
                                if (pollInfo != null) {
                                    if (poll.options != null) {
                                        pollInfo.polled = poll.voted
                                        pollInfo.totalCount = poll.totalCount
                                        val pollOptions = pollInfo.options
                                        if (pollOptions != null) {
                                            // Each local option takes the count and selected flag
                                            // at the same index from the reply, defaulting to 0
                                            // and false when that entry is null.
                                            for (i in pollOptions.indices) {
                                                pollOptions[i].count = poll.options?.get(i)?.count ?: 0
                                                pollOptions[i].selected = poll.options?.get(i)?.selected ?: false
                                            }
                                        }
                                    }
                                    // The updated pollInfo is stored back on the article and then
                                    // serialized as "vote_info" for the success result.
                                    article.pollInfo = pollInfo
                                    val data = JSONObject()
                                    data.put(
                                        "vote_info",
                                        article.pollInfo?.let { it.toJsonObj() }
                                    )
                                    context.callback(
                                        BridgeResult.createSuccessResult(
                                            data,
                                            "success"
                                        )
                                    )
                                }
                            }
                        }

                        @Throws(JSONException::class)
                        override fun onError(ex: Exception) {
                            // The message may be null. The attached poll info is the article's
                            // current, unupdated state, since only onSuccess changes it.
                            var message = ex.message
                            val data = JSONObject()
                            data.put(
                                "vote_info",
                                article.pollInfo?.let { it.toJsonObj() }
                            )

                            context.callback(BridgeResult.createErrorResult(message, data))
                        }

                    }
                    // Builds and sends the request off the main thread. The URL is baseUrl +
                    // "/api/" + apiVersion + "/vote/do", and the body is {"vote_id": pollId,
                    // "option_ids": [optionId], "vote_type": 1}.
                    CoroutineScope(ThreadPools.apiDispatcher).launch {
                        val url = Uri.parse(
                            apiConfig.baseUrl + "/api/" + apiConfig.apiVersion + "/vote/do"
                        ).buildUpon()
                        val jsonBody = JSONObject()
                        val array = JSONArray()
                        for (value in options) {
                            array.put(value)
                        }
                        // org.json removes a key whose value is null, so a null pollId leaves
                        // vote_id out of the body.
                        jsonBody.put("vote_id", pollId)
                        jsonBody.put("option_ids", array)
                        jsonBody.put("vote_type", 1)

                        try {
                            val json = NetworkClient.getInstance().postMap(
                                url.toString(),
                                jsonBody.toString(),
                                null
                            )
                            val resp: BaseResp<Poll> = GsonProvider.getGson().fromJson(
                                json, object : TypeToken<BaseResp<Poll>>() {}.type
                            )
                            // Status 403 is tested before isSuccess, so a forbidden reply always
                            // becomes ForbiddenException. Other failures become
                            // ServerRespException with the error code and parsed JSON.
                            if (resp.permissionStatus == 403) {
                                throw ForbiddenException(resp.permissionStatus)
                            } else if (!resp.isSuccess()) {
                                throw ServerRespException(
                                    resp.errorCode,
                                    null,
                                    JsonParser().parse(json)
                                )
                            } else {
                                // A success reply with null data throws here and is routed to
                                // onError by the catch below.
                                callback.onSuccess(resp.data!!)
                            }
                        } catch (e: Exception) {
                            // Network, parsing and the two server exceptions all end here, as does
                            // anything thrown synchronously inside onSuccess.
                            callback.onError(e)
                        }

                    }
                }
            }
        }

    }

    /**
     * Carries the vote outcome from the background request back into the bridge: the parsed server
     * Poll on success, or the failure as an exception.
     */
    interface PollVoteCallback {
        fun onSuccess(t: Poll)

        @Throws(JSONException::class)
        fun onError(ex: Exception)
    }
}
