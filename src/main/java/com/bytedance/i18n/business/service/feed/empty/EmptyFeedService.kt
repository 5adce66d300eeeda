/*
 * FeedFragmentHelper that switches the feed features off: it returns no presenter and no
 * controller, reports the feed as disabled, and says no fragment supports any feed type.
 */
package com.bytedance.i18n.business.service.feed.empty

import androidx.fragment.app.Fragment
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.service.feed2.FeedFragmentHelper
import com.ss.android.buzz.feed.bridge.FeedBridge
import com.ss.android.buzz.feed.bridge.FeedPresenter

class EmptyFeedService : FeedFragmentHelper {
    override fun getFeedPresenter(): FeedPresenter? {
        return null
    }

    override fun isFeedEnabled(): Boolean {
        return false
    }

    override fun getFeedController(fragment: Fragment?): FeedBridge? {
        return null
    }

    override fun supportsFeedType(fragment: Fragment?, targetType: FeedType): Boolean {
        return false
    }
}
