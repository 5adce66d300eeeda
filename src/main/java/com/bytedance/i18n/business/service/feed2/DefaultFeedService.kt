/*
 * FeedFragmentHelper that supplies a FeedCardClearer as the presenter, ties feed enablement to
 * preloading being enabled, wraps FeedHost fragments in a BuzzFeedBridge, and leaves feed-type
 * checks to FeedTypeMatcher.
 */
package com.bytedance.i18n.business.service.feed2

import androidx.fragment.app.Fragment
import com.bytedance.i18n.business.service.feed.FeedType
import com.ss.android.buzz.bridge2.BuzzFeedBridge
import com.ss.android.buzz.bridge2.FeedCardClearer
import com.ss.android.buzz.feed.bridge.FeedBridge
import com.ss.android.buzz.feed.bridge.FeedPresenter
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.framework.extend.FeedHost
import com.ss.android.buzz.feed.streamprovider.engine.PreloadInterceptor

class DefaultFeedService : FeedFragmentHelper {
    override fun getFeedPresenter(): FeedPresenter? {
        // Builds a new instance on every call.
        return FeedCardClearer()
    }

    override fun isFeedEnabled(): Boolean {
        return PreloadInterceptor.isPreloadEnabled()
    }

    override fun getFeedController(fragment: Fragment?): FeedBridge? {
        // A fragment that does not implement FeedHost, or a null one, gets no controller.
        if (fragment is FeedHost) {
            return BuzzFeedBridge(fragment)
        } else {
            return null
        }
    }

    override fun supportsFeedType(fragment: Fragment?, targetType: FeedType): Boolean {
        // Only AbsFeedFragment instances can match; this check also keeps null away from
        // FeedTypeMatcher.
        if (fragment !is AbsFeedFragment) {
            return false
        }
        return FeedTypeMatcher.isFragmentOfFeedType(fragment, targetType)
    }
}
