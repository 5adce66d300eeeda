/*
 * Builds follow presenters, either for a card or for a topic card, from a view, event parameters
 * and a position, and binds a presenter to a boolean callback.
 */
package com.ss.android.buzz.follow;

import com.ss.android.buzz.BuzzTopic;
import com.ss.android.buzz.feed.component.follow.FollowContract;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.callback.BooleanCallback;

public interface FollowActionHandler {
    FollowContract.FollowPresenter buildCard(FollowContract.FollowView2 followView2, EventParams eventParams, int position, boolean enabled, FollowRequestFlags followRequestFlags);

    FollowContract.FollowPresenter buildTopicCard(FollowContract.FollowView2 followView2, BuzzTopic buzzTopic, EventParams eventParams, int position);

    void bindCard(FollowContract.FollowPresenter followPresenter, BooleanCallback booleanCallback);

    public final class DefaultImpls {
        /**
         * Forwards the view, event parameters, position and enabled flag to buildCard but always
         * passes null for the flags, whatever flags, defaultsMask or marker are given.
         */
        public static FollowContract.FollowPresenter buildCard$default(FollowActionHandler followActionHandler, FollowContract.FollowView2 followView2, EventParams eventParams, int position, boolean enabled, FollowRequestFlags followRequestFlags, int defaultsMask, Object marker) {
            return followActionHandler.buildCard(followView2, eventParams, position, enabled, null);
        }
    }
}
