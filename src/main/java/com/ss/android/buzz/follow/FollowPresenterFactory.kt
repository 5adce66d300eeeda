/*
 * Supplies follow presenters and a card binder for the follow feature, but every path is inert.
 * Both build methods ignore their arguments and return fresh presenters whose five lifecycle and
 * event callbacks have empty bodies. bindCard does nothing with its presenter or listener.
 */
package com.ss.android.buzz.follow

import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.callback.BooleanCallback

class FollowPresenterFactory : FollowActionHandler {

    override fun buildTopicCard(
        mView: FollowContract.FollowView2,
        topicInfo: BuzzTopic,
        helper: EventParams,
        position: Int
    ): FollowContract.FollowPresenter {
        // A new NoOpPresenterAlt is created on each call, and the view, topic, params and position
        // are not read.
        return NoOpPresenterAlt()
    }

    /**
     * Neither the presenter nor the listener is touched, so the listener is never called back from
     * here.
     */
    override fun bindCard(presenter: FollowContract.FollowPresenter, listener: BooleanCallback) {

    }

    override fun buildCard(
        mView: FollowContract.FollowView2,
        mEventParamHelper: EventParams,
        position: Int,
        enabled: Boolean,
        flags: FollowRequestFlags?
    ): FollowContract.FollowPresenter {
        // Returns a new NoOpPresenter whatever enabled or flags hold, so a null flags value is
        // accepted.
        return NoOpPresenter()
    }

    class NoOpPresenter : FollowContract.FollowPresenter {

        override fun onStart() {

        }

        override fun onStatusChanged(change: Int) {

        }

        override fun onModelChanged(model: FollowModel) {

        }

        override fun onAction() {

        }

        override fun onStop() {
        }
    }

    class NoOpPresenterAlt : FollowContract.FollowPresenter {

        override fun onStart() {

        }

        override fun onStatusChanged(change: Int) {

        }

        override fun onModelChanged(model: FollowModel) {

        }

        override fun onAction() {

        }

        override fun onStop() {
        }

    }
}
