/*
 * A FeedActionHandler that does nothing. Opening a feed, removing items by URL and refreshing all
 * return at once without using their arguments.
 */
package com.bytedance.i18n.business.service.feed.remote.empty

import android.app.Activity
import com.bytedance.i18n.business.service.feed.remote.FeedActionHandler

class EmptyFeedCallback : FeedActionHandler {
    override fun openFeed(activity: Activity?, json: String, isStick: Boolean) {
    }

    override fun removeItems(urlList: List<String>) {
    }

    override fun refresh() {
    }
}
