/*
 * Builds follow-button presenters for a card: topic cards get a FollowTopicPresenter and user
 * cards a FollowUserPresenter, each built straight from the arguments. bindCard then attaches a
 * follow-state callback.
 */
package com.ss.android.buzz.feed.component.follow.presenter

import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.follow.FollowRequestFlags
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.callback.BooleanCallback

class FollowPresenterFactory : FollowActionHandler {
    override fun bindCard(
        presenter: FollowContract.FollowPresenter,
        listener: BooleanCallback
    ) {
        // Only a FollowUserPresenter takes the listener. Its result handler calls it with the new
        // state. For any other presenter the callback is dropped.
        if (presenter is FollowUserPresenter)
            presenter.stateListener = listener
    }

    override fun buildTopicCard(
        mView: FollowContract.FollowView2,
        topicInfo: BuzzTopic,
        helper: EventParams,
        viewStyle: Int
    ): FollowContract.FollowPresenter {
        return FollowTopicPresenter(mView, topicInfo, helper, viewStyle)
    }

    override fun buildCard(
        mView: FollowContract.FollowView2,
        mEventParamHelper: EventParams,
        viewStyle: Int,
        fromRecommend: Boolean,
        followConfig: FollowRequestFlags?
    ): FollowContract.FollowPresenter {
        return FollowUserPresenter(mView, mEventParamHelper, viewStyle, fromRecommend, followConfig)
    }

}
