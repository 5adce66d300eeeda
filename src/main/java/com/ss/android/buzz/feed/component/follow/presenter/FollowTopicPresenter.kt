/*
 * Drives a topic join button. The constructor claims the view and disables it, onModelChanged
 * reconciles the model with the shared follow cache and binds it, and onAction enables the button
 * and subscribes to follow events. onStart, the click, toggles the join state through the topic
 * data source after login, then posts a FollowEvent and writes the cache. The model stays null
 * until onModelChanged, so an earlier click does nothing.
 */
package com.ss.android.buzz.feed.component.follow.presenter

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.init.service.ActivityContainer
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.FollowEvent
import com.ss.android.buzz.feed.component.follow.FollowContract.FollowPresenter
import com.ss.android.buzz.feed.component.follow.FollowContract.FollowView2
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.home.topic.TopicHolder
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowTopicPresenter(
    mView: FollowView2,
    private val topicInfo: BuzzTopic,
    helper: EventParams,
    viewStyle: Int
) : FollowPresenter {
    private val view = mView
    /**
     * A separate EventParams built from the passed helper and this class name. The topic_id put
     * below is written to this object.
     */
    private val eventHelper = EventParams(helper, FollowTopicPresenter::class.java.name)
    var model: FollowModel? = null

    private val topicRepository = ServiceRegistry.getFirst(TopicDataSource::class.java)

    init {
        view.presenter = this
        view.setFVEnabled(false)
        view.setMViewStyle(viewStyle)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
    }

    override fun onAction() {
        view.setFVEnabled(true)
        // Guards against registering twice, because onAction can run again on the same presenter
        // and greenrobot EventBus rejects a second registration of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        // With no current AppCompatActivity no login can be started, so the click is dropped.
        val activity = ServiceRegistry.getFirst(ActivityContainer::class.java)
            .currentActivity as? AppCompatActivity
            ?: return
        val loginSource = "join_topic"
        AccountServiceHolder.accountService.startLogin(activity, loginSource) {
            model?.let { model ->
                val dispatcher = ThreadPools.fastMainDispatcher
                // Runs on the fast main dispatcher combined with the view's context. The button is
                // disabled around the request, so repeat taps are blocked while it is loading.
                GlobalScope.launch(view.ctx.coroutineContextOf() + dispatcher) {
                    view.setFVEnabled(false)
                    val followState = model.following
                    // 3: loading, 4: followed, 5: not followed
                    view.bindStatus(3)

                    val updateResult = topicRepository
                        .fetchTopicList(model.sourceId, followState)

                    view.setFVEnabled(true)
                    if (updateResult.isSuccess()) {
                        // On success the state flips. For example, false becomes true: status 4, a
                        // FollowEvent(id, true) and a TopicHolder post, then a JoinTopic report.
                        // From true it becomes 5 with UnjoinTopic.
                        model.following = !followState
                        view.bindStatus(if (model.following) 4 else 5)
                        EventBus.getDefault().post(FollowEvent(model.sourceId, model.following))
                        if (model.following) {
                            EventBus.getDefault().post(TopicHolder(topicInfo))
                        }
                        eventHelper.putString("topic_id", model.sourceId.toString(), false)
                        if (model.following) {
                            EventReporter.report(view.ctx, BuzzStatEvents.JoinTopic(eventHelper))
                        } else {
                            EventReporter.report(view.ctx, BuzzStatEvents.UnjoinTopic(eventHelper))
                        }
                    } else {
                        ToastUtils.showTextRes(R.string.a45, Toast.LENGTH_SHORT)
                        // On failure the model is untouched and the status returns to what was
                        // shown before loading, so the cache write below stores the unchanged
                        // state.
                        view.bindStatus(if (!followState) 5 else 4)
                    }
                    FollowStatusCache.INSTANCE.putFollowStatus(model.sourceId, model.following)
                }
            }
        }
    }

    override fun onStatusChanged(visibility: Int) {
        view.setFvVisibility(visibility)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowTopicEvent(event: FollowEvent?) {
        model?.let {
            // The event this presenter posts in onStart arrives with followed equal to the already
            // flipped model. The inequality check skips it, so only changes from other sources
            // rebind the card.
            if (event != null && event.userId == it.sourceId && event.followed != it.following) {
                view.bindStatus(if (event.followed) 4 else 5)
                it.following = event.followed
                FollowStatusCache.INSTANCE.putFollowStatus(it.sourceId, it.following)
            }
        }
    }

    override fun onModelChanged(model: FollowModel) {
        val sourceId = model.sourceId
        // A cached state for this id wins over the model's own value. With no entry, the model's
        // value seeds the cache for later cards of the same topic.
        val followState = FollowStatusCache.followStatusMap[sourceId]
        if (followState != null) {
            model.following = followState
            followState ?: FollowStatusCache.INSTANCE.putFollowStatus(
                model.sourceId, model.following
            )
        } else {
            FollowStatusCache.INSTANCE.putFollowStatus(model.sourceId, model.following)
        }
        view.bindModel(model)
        this.model = model
    }
}
