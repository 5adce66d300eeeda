/*
 * Handles feed actions by warming caches: refresh starts a feed preload coroutine, removeItems
 * cancels pending loads by url, and openFeed parses a raw response and preloads the images it
 * references. openFeed picks one payload kind per response, and any parsing or preload exception
 * is passed to ExceptionReporter instead of propagating.
 */
package com.bytedance.i18n.business.service.feed.remote

import android.app.Activity
import com.google.gson.JsonParser
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.biz.FeedPreloadHelper
import com.ss.android.buzz.parser.BuzzCardParseAction
import com.ss.android.buzz.util.cancelRequest
import com.ss.android.buzz.util.preloadFeedImages
import com.ss.android.buzz.util.preloadTopicImages
import com.ss.android.buzz.util.preloadUserAvatars
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FeedResponseParser : FeedActionHandler {
    override fun refresh() {
        val launchPreload = BuzzFeedConfig.streamLaunchPreloadThreadPool
        // A configured value of 0 or less selects the common dispatcher; 1 or more selects the
        // immediate one, and preloadFeed receives that same dispatcher.
        val dispatcher = if (launchPreload.typedValue <= 0) ThreadPools.commonDispatcher else ThreadPools.immediateDispatcher
        CoroutineScope(dispatcher).launch { FeedPreloadHelper.preloadFeed(dispatcher) }
    }

    override fun removeItems(urlList: List<String>) {
        // Each pending load is cancelled and removed under the preloader's lock; a cancel event is
        // reported for every url.
        for (url in urlList) {
            if (url != null) {
                cancelRequest(url)
                EventReporter.report(BuzzStatEvents.H5ImageLoadCancelEvent())
            }
        }
    }

    override fun openFeed(activity: Activity?, json: String, isRefresh: Boolean) {
        try {
            val obj = JsonParser().parse(json).asJsonObject
            // Only responses whose message is exactly "success" are used; a missing message throws
            // and lands in the catch.
            if ((obj.get("message").asString) == "success") {
                val data = obj.getAsJsonObject("data")
                // Keys are checked in the order items, users, forums, so only the first present
                // list is preloaded; mapNotNull drops entries that parse to null.
                if (data.has("items")) {
                    // parse feed items
                    val feedItems = data.getAsJsonArray("items")?.mapNotNull {
                        BuzzCardParseAction.parseCard(it.asJsonObject)
                    }
                    preloadFeedImages(activity, feedItems, false)
                } else if (data.has("users")) {
                    // parse user items
                    val users = data.getAsJsonArray("users")?.mapNotNull {
                        GsonProvider.getGson().fromJson(it, BuzzUser::class.java)
                    }
                    preloadUserAvatars(activity, users, false)
                } else if (data.has("forums")) {
                    val topics = data.getAsJsonArray("forums")?.mapNotNull {
                        GsonProvider.getGson().fromJson(it, BuzzTopic::class.java)
                    }
                    preloadTopicImages(activity, topics, false)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON or a missing data object ends the call here, and nothing is preloaded
            // for that response.
            ExceptionReporter.report(e)
        }
    }

}
