/*
 * Implements FeedFragmentFactory2 without feed behavior: createFragment ignores all of its
 * arguments and returns a new empty Fragment, getFeedInfo always returns null, and the tab index,
 * user visibility and detach callbacks do nothing.
 */
package com.bytedance.i18n.business.service.feed.fragment.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.i18n.business.service.card.ImpressionData
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory2
import com.ss.android.framework.statistic.event2.EventParams

class FeedFragmentFactory : FeedFragmentFactory2 {
    override fun createFragment(eventParams: EventParams?, bundle: Bundle?, fmKey: String, type: FeedType): Fragment {
        return Fragment()
    }

    override fun getFeedInfo(fragment: Fragment?): ImpressionData? {
        return null
    }

    override fun setTabIndex(hostFragment: Fragment?, tabIndex: Int) {}

    override fun setUserVisible(hostFragment: Fragment?, userVisible: Boolean) {}

    override fun detachFragment(fragment: Fragment?) {}
}
