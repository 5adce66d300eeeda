package com.bytedance.i18n.business.service.feed.remote

import android.app.Activity
import com.google.gson.JsonParser
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.biz.PreloadRefreshBlock
import com.ss.android.buzz.parser.BuzzCardParseAction
import com.ss.android.buzz.util.ImagePreloader
import com.ss.android.framework.imageloader.base.request.Call
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.AndroidUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.GsonProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e

class FeedResponseParser : FeedActionHandler {
    override fun refresh() {
        val launchPreload = BuzzFeedConfig.streamLaunchPreloadThreadPool
        // A setting of zero or less uses the common dispatcher. Any positive value uses the
        // immediate one.
        val dispatcher = if (launchPreload.value <= 0) ThreadPools.commonDispatcher else ThreadPools.immediateDispatcher
        e.b(CoroutineScope(dispatcher), null, null, PreloadRefreshBlock(dispatcher, null), 3, null)
    }

    override fun removeItems(urlList: List<String>) {
        // Lookup, cancel and removal all happen under the map's own lock.
        synchronized(ImagePreloader.pendingRequests) {
            if (!ImagePreloader.pendingRequests.isEmpty()) {
                for (url in urlList) {
                    if (url != null) {
                        // A missing entry or a cleared weak reference skips the cancel. The entry
                        // is still removed and a cancel event is reported for every url.
                        AndroidUtils.getMapValueOrNull<String, WeakReference<Call>?>(ImagePreloader.pendingRequests, url)?.get()?.cancel()
                        ImagePreloader.pendingRequests.remove(url)
                        EventReporter.report(BuzzStatEvents.H5ImageLoadCancelEvent())
                    }
                }
            }
        }
    }

    override fun openFeed(activity: Activity?, json: String, isRefresh: Boolean) {
        try {
            val obj = JsonParser().parse(json).asJsonObject
            // Only a "success" message is handled. Malformed JSON or a missing field throws, and
            // the exception is reported, not rethrown.
            if ((obj.get("message").asString) == "success") {
                val data = obj.getAsJsonObject("data")
                // Only the first key present among items, users and forums is used. Entries that
                // parse to null are dropped.
                if (data.has("items")) {
                    // parse feed items
                    val feedItems = data.getAsJsonArray("items")?.mapNotNull {
                        BuzzCardParseAction.instance.parseCard(it.asJsonObject)
                    }
                    ImagePreloader.preloadFeedImages(activity, feedItems, false)
                } else if (data.has("users")) {
                    // parse user items
                    val users = data.getAsJsonArray("users")?.mapNotNull {
                        GsonProvider.getGson().a(it, BuzzUser::class.java)
                    }
                    ImagePreloader.preloadUserAvatars(activity, users, false)
                } else if (data.has("forums")) {
                    val topics = data.getAsJsonArray("forums")?.mapNotNull {
                        GsonProvider.getGson().a(it, BuzzTopic::class.java)
                    }
                    ImagePreloader.preloadTopicImages(activity, topics, false)
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

}
