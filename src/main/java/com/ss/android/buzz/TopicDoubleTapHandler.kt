/*
 * Feed extension that reloads the host feed and logs a refresh event when a TopicDetailEmptyState
 * event arrives through EventBus on the main thread.
 */
package com.ss.android.buzz

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.feed.framework.extend.FeedHost
import com.ss.android.buzz.topicdetail.state.TopicDetailEmptyState
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicDoubleTapHandler(
    var bridgeFunction: FeedHost,
    var statisticHelper: EventParams
) : FeedExtension {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollTopEvent(event: TopicDetailEmptyState) {
        // All three host checks must hold: no more pages to load, isVisible2 false and the host
        // active; otherwise the event is ignored.
        if (!bridgeFunction.canLoadMore() && !bridgeFunction.isVisible2() && bridgeFunction.isActive()) {
            BuzzStatEvents.RefreshEvent.sendRefreshEvent(bridgeFunction.getHostContext(), "double_tap_topic", statisticHelper)
            bridgeFunction.loadFeed(100L, true)
        }
    }
}
