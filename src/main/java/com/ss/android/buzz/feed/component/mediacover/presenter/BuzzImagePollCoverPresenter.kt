/*
 * Drives an image poll cover: it records votes and opens a tapped option's image full screen.
 * setPollIndex logs a group click, checks the network and, through the account login call, posts
 * the vote on the API dispatcher. The reply is parsed as BaseResp<Poll> and handed to a private
 * PollCallback, which moves to the main dispatcher to update the view, notify observers, copy
 * counts into the model and broadcast a BuzzActionEvent. bindItemView routes to the photo viewer
 * and installs a rect provider. The hasReported flag, set by setInteractive, stops bindItemView
 * from logging the click again.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.alvabex.touchtileimageview.ImageRectProvider
import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.Poll
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.BuzzActionEvent
import com.ss.android.buzz.feed.component.action.FavAction
import com.ss.android.buzz.feed.component.action.ProgressAction
import com.ss.android.buzz.feed.component.mediacover.ImagePollContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel
import com.ss.android.buzz.feed.component.mediacover.variants.ExtraCoverConfig
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.photoviewer.PhotoViewerFragment2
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
import java.io.Serializable

class BuzzImagePollCoverPresenter(view: ImagePollContract.ImagePollView, private val helper: EventParams, private val config: ExtraCoverConfig, private val networkClient: NetworkClient, private val requestContext: RequestContext) : MediaCoverPresenter<PollCoverModel, ImagePollContract.ImagePollPresenter, ImagePollContract.ImagePollView, ExtraCoverConfig>(view, config, helper), ImagePollContract.ImagePollPresenter {
    /**
     * Becomes true on any setInteractive call and never goes back to false; setPollIndex logs
     * whatever its value.
     */
    public var hasReported: Boolean = false

    init {
        // Registers this presenter with the view during construction, so the view can call back
        // into it as soon as the object exists.
        view.setPresenter(this)
    }

    /**
     * Bridges the request coroutine and the UI handling; both methods are called on the API
     * dispatcher thread and each switches to the main dispatcher itself.
     */
    private interface PollCallback {
        fun onPollSuccess(pollResponse: Poll)
        fun onPollError(e: Exception)
    }

    /**
     * The argument is ignored; any call, true or false, marks the click as reported.
     */
    public open override fun setInteractive(interactive: Boolean): Unit {
        hasReported = true
    }

    /**
     * Writes the article's log_pb into the shared eventParamHelper, or null when the model or
     * article is missing, then sends GroupClickEvent. The value stays in the helper, so later vote
     * result events carry it too.
     */
    private fun reportLogPb(): Unit {
        val model = model
        val article = model?.article
        val logPb = article?.logPb
        eventParamHelper.putString("log_pb", logPb, false)
        val logEvent = BuzzStatEvents.GroupClickEvent(eventParamHelper)
        EventReporter.report(view.ctx, logEvent)
    }

    public open override fun setProgress(progress: Int): Unit {
        view.setCoverWidth(progress)
    }

    /**
     * Reports first, then stops with a toast when offline or with no current activity; the vote
     * itself runs only inside the callback given to startLogin with the "vote" source.
     */
    public open override fun setPollIndex(position: Int): Unit {
        reportLogPb()
        val ctx = view.ctx
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            ToastUtils.showText(view.ctx.getString(R.string.kj), Toast.LENGTH_SHORT)
            return
        }
        val currentActivity = AppController.getInstance().getCurrentActivity()
        if (currentActivity == null) return
        val activity = currentActivity.getActivity()
        if (activity == null) return
        AccountServiceHolder.accountService.startLogin(activity, "vote", object : Function0<Unit> {
            public override fun invoke() {
                // The option count is captured before the request: with 3 options, position 3
                // returns silently, and a reply listing a different number of options is dropped
                // later.
                val startPollCount = model?.poll?.options?.size ?: 0
                if (position >= startPollCount) return
                val pollId = model?.poll?.pollId
                // A one-element array holds the chosen option id, so the request body and both
                // result events use the same value.
                val optionIds = arrayOfNulls<Long>(1)
                optionIds[0] = model?.poll?.options?.get(position)?.optionId
                val pollCallback = object : PollCallback {
                    public open override fun onPollSuccess(pollResponse: Poll) {
                        val options = pollResponse.options
                        if (options != null) {
                            // A reply with null options or a changed option count is ignored
                            // entirely: no toast, no view update, no event.
                            if (options.size != startPollCount) return
                            CoroutineScope(view.ctx.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
                                // Status 0 takes the success branch, 1 and 2 each show their own
                                // toast, and any other status shows nothing.
                                if (pollResponse.status != 0) {
                                    if (pollResponse.status != 1) {
                                        if (pollResponse.status == 2) {
                                            ToastUtils.showText(view.ctx.getString(R.string.ke), Toast.LENGTH_SHORT)
                                        }
                                    } else {
                                        ToastUtils.showText(view.ctx.getString(R.string.w5), Toast.LENGTH_SHORT)
                                    }
                                } else {
                                    val model = model
                                    val article = model?.article
                                    // FavAction is sent unless the article already has userRepin
                                    // equal to 1; it is also sent when the model or article is
                                    // null.
                                    if (model == null || article == null || article.userRepin != 1) {
                                        notifyObservers(FavAction())
                                    }
                                }
                                // Progress and the poll item are refreshed for every status, not
                                // only for status 0.
                                notifyObservers(ProgressAction(pollResponse.totalCount))
                                view.setPollItem(pollResponse)
                                if (pollResponse.status == 0) {
                                    BuzzStatEvents.VoteResultEvent.sendVoteResult(pollId, optionIds[0], "success", eventParamHelper)
                                }
                                val coverModel = model
                                if (coverModel != null) {
                                    val options = pollResponse.options
                                    if (options != null) {
                                        val pollInfo = coverModel.poll
                                        if (pollInfo != null) {
                                            // Copies the reply into the local model so later
                                            // bindings show the vote; the size check above keeps
                                            // the loop's indices within the reply's options.
                                            pollInfo.polled = pollResponse.voted
                                            pollInfo.totalCount = pollResponse.totalCount
                                            val info = pollInfo.options
                                            if (info != null) {
                                                for (count in info.indices) {
                                                    // An option missing from the reply falls back to a
                                                    // count of 0 and not selected.
                                                    val pollOption = pollResponse.options?.get(count)
                                                    info[count].count = pollOption?.count ?: 0
                                                    info[count].selected = pollOption?.selected ?: false
                                                }
                                            }
                                        }
                                    }
                                    // For a repost the event is keyed by the root post's group id,
                                    // as the text poll cover keys it.
                                    val groupId = coverModel.article?.repostArticle?.groupId ?: coverModel.groupId
                                    (view as View).postDelayed({
                                        // Runs 600 ms later on the view's message queue and reads
                                        // model?.poll at that moment, so it sends the poll as just
                                        // updated.
                                        EventBus.getDefault().post(BuzzActionEvent(groupId, model?.poll))
                                    }, 600L)
                                }
                            }
                        }
                    }

                    // Covers every failure thrown in the request block, including
                    // ForbiddenException, ServerRespException and the exception thrown when data
                    // is null; the view is reloaded and a "fail" vote result is sent.
                    public open override fun onPollError(e: Exception) {
                        CoroutineScope(view.ctx.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
                            view.reload()
                            BuzzStatEvents.VoteResultEvent.sendVoteResult(pollId, optionIds[0], "fail", eventParamHelper)
                        }
                    }
                }
                // Runs on the API dispatcher, posting to {baseUrl}/api/{apiVersion}/vote/do with a
                // body such as {"vote_id": pollId, "option_ids": [optionId], "vote_type": 1}.
                CoroutineScope(ThreadPools.apiDispatcher).launch {
                    val uriBuilder = Uri.parse("${requestContext.baseUrl}/api/${requestContext.apiVersion}/vote/do").buildUpon()
                    val args = JSONObject()
                    val optionIdsArray = JSONArray()
                    optionIds.forEach {
                        optionIdsArray.put(it)
                    }
                    args.put("vote_id", pollId)
                    args.put("option_ids", optionIdsArray)
                    args.put("vote_type", 1)
                    try {
                        val message = networkClient.postMap(uriBuilder.toString(), args.toString(), null)
                        val baseResp: BaseResp<Poll> = GsonProvider.getGson().fromJson(message, object : TypeToken<BaseResp<Poll>>() {}.getType())
                        // permissionStatus is checked before isSuccess, so a 403 always surfaces
                        // as ForbiddenException even if the reply also reports an error.
                        if (baseResp.permissionStatus == 403) {
                            throw ForbiddenException(baseResp.permissionStatus)
                        }
                        if (!baseResp.isSuccess()) {
                            // Keeps the error code and the raw reply parsed as JSON for whoever
                            // handles the exception.
                            throw ServerRespException(baseResp.errorCode, null, JsonParser.parseString(message))
                        }
                        pollCallback.onPollSuccess(baseResp.data!!)
                    } catch (e: Exception) {
                        pollCallback.onPollError(e)
                    }
                }
            }
        })
    }

    /**
     * Logs the click only when hasReported is false, then builds the photo route with the current
     * activity, falling back to the view's context.
     */
    public open override fun bindItemView(view: View, position: Int): Unit {
        if (!hasReported) {
            reportLogPb()
        }
        val currentActivity = AppController.getInstance().getCurrentActivity()
        val context = (currentActivity ?: this.view.ctx)
        val routBuilder = SmartRouter.buildRoute(context as Context, "//buzz/profile/photo")
        val mData = model
        if (mData != null) {
            val pollInfo = mData.poll
            if (pollInfo != null) {
                val options = pollInfo.options
                if (options != null) {
                    val imageUrl = options[position]
                    if (imageUrl != null) {
                        val originalImage = imageUrl.originalImage
                        if (originalImage != null) {
                            val url = originalImage.getFirstUrl()
                            if (url != null) {
                                // Only the first URL of the option's original image is passed, as
                                // a one-item list.
                                routBuilder.withParam("ImageList", listOf(url) as Serializable)
                                // FLAG_ACTIVITY_NEW_TASK, needed when not started from an activity
                                if (!(context is Activity)) {
                                    routBuilder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                routBuilder.open()
                            }
                        }
                    }
                }
            }
        }
        // Set on a static field and replaced on every call, even when no route was opened; the
        // index argument is ignored and the image view at the bound position is always returned.
        PhotoViewerFragment2.rectProvider = (object : ImageRectProvider {
            public open override fun getTargetView(index: Any?): View? {
                return this@BuzzImagePollCoverPresenter.view.getPollItemView(position)?.imageView
            }
        })
    }

    companion object Companion {

    }
}
