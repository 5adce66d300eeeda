/*
 * Drives a user follow button. The constructor claims, disables and styles the view, and
 * onModelChanged reconciles the model with FollowCache and binds it. onAction enables the button
 * and registers for subscription changes, which onStop removes. A click (onStart) reports the
 * intended action and passes through the follow guide or login to performFollow, whose callback
 * rebinds status, notifies stateListener and reports results. While the model is null, clicks
 * report nothing and send nothing.
 */
package com.ss.android.buzz.feed.component.follow.presenter

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.init.service.ActivityContainer
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.application.subscribe.SubscribeListener.SubscribeResultCallback
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.FollowGuideModel
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.feed.component.follow.FollowContract.FollowPresenter
import com.ss.android.buzz.feed.component.follow.FollowContract.FollowView2
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.follow.FollowRequestFlags
import com.ss.android.buzz.follow.model.FollowRequest
import com.ss.android.buzz.login.userguide.UserAction
import com.ss.android.buzz.login.userguide.UserGuideDelegate
import com.ss.android.buzz.util.convert2SubscribeItem
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.callback.BooleanCallback
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FollowUserPresenter(
    mView: FollowView2,
    mEventParamHelper: EventParams,
    viewStyle: Int,
    private val fromRecommend: Boolean,
    val followConfig: FollowRequestFlags?
) : AppSubscribeListener, FollowPresenter {

    private val view = mView
    /**
     * The same object receives media, login, ban and result keys from onStart and performFollow on
     * every click.
     */
    val eventHelper = mEventParamHelper
    var model: FollowModel? = null
    /**
     * Set by FollowPresenterFactory.bindCard and called with the subscribed value after each
     * successful change.
     */
    var stateListener: BooleanCallback? = null

    init {
        view.presenter = this
        view.setFVEnabled(false)
        view.setMViewStyle(viewStyle)
        view.setLeftIconStyleCode(BuzzModelConfig.followButtonLeftIconStyle.value)
    }

    override fun onStop() {
        SubscribeServiceHolder.INSTANCE.account.removeListener(this)
    }

    override fun onAction() {
        view.setFVEnabled(true)
        SubscribeServiceHolder.INSTANCE.account.addListener(this)
    }

    override fun onStart() {
        model?.let {
            eventHelper.putLong("media_id", it.sourceId)
            eventHelper.putString("media_name", it.sourceName, false)
            eventHelper.putInt("login_status", if (AccountServiceHolder.accountService.isLoggedIn) 1 else 0)

            // The intended action is the opposite of the current state, so following true reports
            // RtUnfollow. A missing recommend_log_extra falls back to an empty string before
            // merging.
            val follow = !it.following
            val extra = eventHelper.getString("recommend_log_extra") ?: ""

            if (follow) {
                EventReporter.report(
                    view.ctx,
                    BuzzStatEvents.RtFollow(eventHelper, fromRecommend).apply {
                        combineJsonObjectV3(extra)
                    })
            } else {
                EventReporter.report(
                    view.ctx,
                    BuzzStatEvents.RtUnfollow(eventHelper, fromRecommend).apply {
                        combineJsonObjectV3(extra)
                    })
            }
        }

        // The intent event above is already reported even when there is no AppCompatActivity and
        // the click stops here.
        val activity = ServiceRegistry.getFirst(ActivityContainer::class.java)
            .currentActivity as? AppCompatActivity
            ?: return

        val userSession = UserSessionManager.getInstance()
        // A logged-out user for whom the guide should show gets the follow guide, and everyone
        // else goes through startLogin. Both paths end in performFollow with this presenter.
        if (!userSession.isLoggedIn && ServiceRegistry.getFirst(UserGuideDelegate::class.java)
                .shouldShow(UserAction.FOLLOW)
        ) {
            ServiceRegistry.getFirst(UserGuideDelegate::class.java)
                .showGuide(activity, UserAction.FOLLOW) {
                    performFollow(this)
                }
        } else {
            val loginSource = "follow"
            AccountServiceHolder.accountService.startLogin(activity, loginSource) {
                performFollow(this)
            }
        }
    }

    override fun onStatusChanged(visibility: Int) {
        view.setFvVisibility(visibility)
    }

    override fun onModelChanged(model: FollowModel) {
        val followState = FollowCache.getFollowState(model.sourceId)
        // A cached state overrides the model. For example, a model with false and a cache with
        // true for the same id binds as followed. With no entry, the model seeds the cache.
        if (followState != null) {
            model.following = followState
        } else {
            FollowCache.setFollowState(model.sourceId, model.following)
        }
        view.bindModel(model)
        this.model = model
    }

    /**
     * Called for changes to any source while registered, so the id filter limits rebinding to this
     * card. FollowCache is not updated here.
     */
    override fun onSubscribeStateChanged(changedSourceId: Long, subscribed: Boolean) {
        GlobalScope.launch(view.ctx.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            model?.let {
                if (changedSourceId == it.sourceId) {
                    // 4: followed, 5: not followed
                    view.bindStatus(if (subscribed) 4 else 5)
                    it.following = subscribed
                }
            }
        }
    }

    companion object
    {
        // Lives in the companion and reads everything from the passed presenter, so the guide and
        // login callbacks can share it.
        fun performFollow(presenter: FollowUserPresenter) {
            // Records the ban flag and result text for every outcome, but reports RtFollowResult
            // only for follow attempts.
            val resultCallback: (Boolean, Int, String) -> Unit = { follow: Boolean, isBanned: Int, result: String ->
                presenter.eventHelper.putInt("is_banned", isBanned)
                presenter.eventHelper.putString("follow_result", result, false)

                val extra = presenter.eventHelper.getString("recommend_log_extra") ?: ""
                if (follow) {
                    EventReporter.report(
                        presenter.view.ctx,
                        BuzzStatEvents.RtFollowResult(
                            presenter.eventHelper,
                            presenter.fromRecommend
                        ).apply {
                            combineJsonObjectV3(extra)
                        })
                }
            }

            presenter.model?.let {
                // Following oneself is not offered: the button is hidden, the model rebound and no
                // request sent.
                if (AccountServiceHolder.accountService.isCurrentUser(it.sourceId)) {
                    presenter.view.setFvVisibility(View.GONE)
                    presenter.view.bindModel(it)
                    return
                }

                val label = presenter.eventHelper.getString("follow_source")
                // The follow_source label is copied onto the model before it is converted to the
                // subscribe item.
                if (label != null) {
                    it.label = label
                }

                presenter.view.setFVEnabled(false)
                // The requested state is the opposite of the current one. The button stays
                // disabled until onResult or onAction enables it.
                val subscribe = !it.following
                // 3: loading
                presenter.view.bindStatus(3)

                SubscribeServiceHolder.INSTANCE.account.changeSubscription(subscribe, it.convert2SubscribeItem(), object : SubscribeResultCallback {
                    override fun onStart() {
                        ToastUtils.showTextRes(R.string.le, Toast.LENGTH_SHORT)
                        presenter.view.bindStatus(if (it.following) 4 else 5)
                        resultCallback.invoke(subscribe, 1, "fail")
                        EventBus.getDefault().post(FollowRequest(it.sourceId.toString(), it.following))
                    }

                    override fun onResult(success: Boolean, sourceId: Long, subscribed: Boolean) {
                        presenter.view.setFVEnabled(true)
                        if (success) {
                            // The model takes the subscribed value reported by the service, not
                            // the requested one.
                            it.following = subscribed
                            presenter.stateListener?.onChanged(subscribed)
                            if (subscribed) {
                                FollowGuideModel.isUserDoFollowAction.value = true
                            }
                            // On success the status is rebound only when the config flag for that
                            // direction is set, using resolveStatusCode with the pending flag.
                            // Otherwise this branch binds no status.
                            if (subscribed && presenter.followConfig?.enabled == true) {
                                presenter.view.bindStatus(FollowCache.resolveStatusCode(it.following, it.pending))
                            } else if (subscribed.not() && presenter.followConfig?.showNotice == true) {
                                presenter.view.bindStatus(FollowCache.resolveStatusCode(it.following, it.pending))
                            }
                            resultCallback.invoke(subscribe, 0, "success")
                            // Posted only on success, with the id as a string and the confirmed
                            // state.
                            EventBus.getDefault().post(FollowRequest(it.sourceId.toString(), it.following))
                        } else {
                            // On failure following is unchanged, so the status returns to what was
                            // shown before loading.
                            presenter.view.bindStatus(if (it.following) 4 else 5)
                            ToastUtils.showTextRes(R.string.a45, Toast.LENGTH_SHORT)
                            resultCallback.invoke(subscribe, 0, "fail")
                        }
                    }
                })
            }
        }
    }
}
