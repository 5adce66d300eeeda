/*
 * Handles a tap on one option of a text poll cover: it logs the click, checks the network, asks
 * for login, then posts a single-option vote on the API dispatcher. The parsed Poll goes to a
 * PollCallback whose handlers switch to the main dispatcher. There they update the view, notify
 * observers, copy counts into the shared model's poll and later broadcast it on the event bus.
 * Request failures, a 403 permission status and unsuccessful responses all end in onPollError,
 * which reloads the view and logs a failed vote.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import android.net.Uri
import android.view.View
import android.widget.Toast
import app.buzz.share.lite.R
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.Poll
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.BuzzActionEvent
import com.ss.android.buzz.feed.component.action.FavAction
import com.ss.android.buzz.feed.component.action.ProgressAction
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.TextPollContract
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel
import com.ss.android.buzz.feed.component.mediacover.variants.HeaderCoverConfig
import com.ss.android.buzz.getActivity
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class BuzzTextPollCoverPresenter(
    view: TextPollContract.TextPollView,
    private val helper: EventParams,
    private val config: HeaderCoverConfig,
    private val networkClient: NetworkClient,
    private val requestCtx: RequestContext
) : MediaCoverPresenter<PollCoverModel, TextPollContract.TextPollPresenter, TextPollContract.TextPollView, HeaderCoverConfig>(view, config, helper),
    TextPollContract.TextPollPresenter {

    init {
        // Registers this presenter with the view so the view's clicks and width changes reach it.
        view.setPresenter(this)
    }

    /**
     * Forwards the measured width to the view unchanged.
     */
    override fun setProgress(width: Int) {
        view.setCoverWidth(width)
    }

    override fun bindItemView(view: View, position: Int) {
        // log_pb is put into the shared params first so the group click event below carries it.
        eventParamHelper.putString("log_pb", model?.article?.logPb, false)
        EventReporter.report(this.view.getCtx(), BuzzStatEvents.GroupClickEvent(eventParamHelper))
        // When offline, the click is still reported but only a toast is shown, with no login
        // prompt and no request.
        if (!NetworkUtils.isNetworkAvailable(this.view.getCtx())) {
            ToastUtils.showText(this.view.getCtx().getString(R.string.kj), Toast.LENGTH_SHORT)
            return
        }
        // Login needs a current activity; without one the tap ends silently after the click event.
        val activity = AppController.getInstance().currentActivity?.getActivity()

        activity ?: return

        activity.let { ac ->
            AccountServiceHolder.accountService.startLogin(ac, "vote") {
                // Size is 0 when the model, poll or options are missing, so every position is then
                // ignored.
                val size = model?.poll?.options?.size ?: 0
                // Ignore positions outside the current options.
                if (position >= size) return@startLogin

                val pollId = model?.poll?.pollId
                // A one-element array holding the tapped option's id, which may be null; it feeds
                // both the request body and the result events.
                val optionIds = arrayOf(model?.poll?.options?.get(position)?.optionId)

                // Both handlers are called from the API coroutine, so each one relaunches on the
                // main dispatcher before touching the view.
                val callback = object : PollCallback {
                    override fun onPollResult(pollResponse: Poll) {
                        // Drop responses whose options don't match the poll that was clicked.
                        if (pollResponse.options == null || pollResponse.options?.size != size) {
                            return
                        }
                        CoroutineScope(this@BuzzTextPollCoverPresenter.view.getCtx().coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
                            // Status 0 adds a favourite action unless userRepin is already 1.
                            // Statuses 1 and 2 show different toasts, and any other status shows
                            // nothing. The progress and item updates below run for every status.
                            when (pollResponse.status) {
                                0 -> {
                                    if (model?.article?.userRepin != 1) {
                                        notifyObservers(FavAction())
                                    }
                                }
                                1 -> {
                                    ToastUtils.showText(this@BuzzTextPollCoverPresenter.view.getCtx().getString(R.string.w5), Toast.LENGTH_SHORT)
                                }

                                2 -> {
                                    ToastUtils.showText(this@BuzzTextPollCoverPresenter.view.getCtx().getString(R.string.ke), Toast.LENGTH_SHORT)
                                }
                                else -> {
                                }
                            }

                            notifyObservers(ProgressAction(pollResponse.totalCount))
                            this@BuzzTextPollCoverPresenter.view.setTextPollItem(pollResponse)
                            if (pollResponse.status == 0) {
                                // A "success" vote result is sent only for status 0.
                                BuzzStatEvents.VoteResultEvent.sendVoteResult(pollId, optionIds[0], "success", eventParamHelper)
                            }
                            if (model != null) {
                                if (pollResponse.options != null) {
                                    model?.poll?.let { poll ->
                                        poll.polled = pollResponse.voted
                                        poll.totalCount = pollResponse.totalCount
                                        poll.options?.let { options ->
                                            for (i in options.indices) {
                                                options[i].count = pollResponse.options?.get(i)?.count ?: 0
                                                options[i].selected = pollResponse.options?.get(i)?.selected ?: false
                                            }
                                        }
                                    }
                                }
                                // Prefers the group id of the reposted article and falls back to
                                // the model's own group id.
                                val groupId = model!!.article?.repostArticle?.groupId ?: model!!.groupId
                                // Broadcast the updated poll after a short delay.
                                (this@BuzzTextPollCoverPresenter.view as View).postDelayed({ EventBus.getDefault().post(BuzzActionEvent(groupId, model?.poll)) }, 600)
                            }
                        }
                    }

                    // Runs for network, parse, permission and server errors; the view is reloaded
                    // rather than patched.
                    override fun onPollError(e: Exception) {
                        CoroutineScope(this@BuzzTextPollCoverPresenter.view.getCtx().coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
                            this@BuzzTextPollCoverPresenter.view.reload()
                            BuzzStatEvents.VoteResultEvent.sendVoteResult(pollId, optionIds[0], "fail", eventParamHelper)
                        }
                    }
                }
                // The request runs on the API dispatcher, off the main thread.
                CoroutineScope(ThreadPools.apiDispatcher).launch {
                    val uriBuilder = Uri.parse("${requestCtx.baseUrl}/api/${requestCtx.apiVersion}/vote/do").buildUpon()
                    val json = JSONObject()
                    val array = JSONArray()
                    optionIds.forEach { array.put(it) }
                    // The body has the form {"vote_id": pollId, "option_ids": [optionId],
                    // "vote_type": 1}.
                    json.put("vote_id", pollId)
                    json.put("option_ids", array)
                    json.put("vote_type", 1)
                    try {
                        val resp: String = networkClient.postMap(uriBuilder.toString(), json.toString(), null)
                        val baseResp: BaseResp<Poll> = GsonProvider.getGson().fromJson<BaseResp<Poll>>(
                            resp,
                            object : TypeToken<BaseResp<Poll>>() {}.type
                        )
                        when {
                            // The 403 check comes before isSuccess, so a permission failure raises
                            // ForbiddenException rather than ServerRespException.
                            baseResp.permissionStatus == 403 -> throw ForbiddenException(baseResp.permissionStatus)
                            !baseResp.isSuccess() -> throw ServerRespException(baseResp.errorCode, null, JsonParser.parseString(resp))
                            else -> {
                                // A successful response with null data throws here and is routed
                                // to onPollError by the catch below.
                                val pollResponse = baseResp.data!!
                                callback.onPollResult(pollResponse)
                            }
                        }
                    } catch (e: Exception) {
                        // Catches every exception from the post, the Gson parse and the status
                        // checks, and turns each one into an error callback.
                        callback.onPollError(e)
                    }
                }
            }
        }
    }

    /**
     * Splits a vote outcome into a parsed Poll result or an exception, keeping network code apart
     * from view updates.
     */
    interface PollCallback {
        fun onPollResult(pollResponse: Poll)

        fun onPollError(e: Exception)
    }

    companion object
}
