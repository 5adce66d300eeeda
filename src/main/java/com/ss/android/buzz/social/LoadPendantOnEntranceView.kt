package com.ss.android.buzz.social

import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.ug.feed.repo.FeedItemsSource
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.avatar.AvatarView
import kotlinx.coroutines.launch

/**
 * Runs in the activity's own scope (AbsActivity cancels it in onDestroy), so the fetch is cancelled when the activity is destroyed.
 */
fun loadPendantOnEntranceView(activity: BuzzAccountModifyActivity) {
    activity.launch {
        // Load the pendants and show the first one on the small avatar
        val feedService =
            ServiceRegistry.getFirst<FeedItemsSource>(FeedItemsSource::class.java)
        val feedItems = feedService.fetchItems().await()
        // A null or empty list shows no pendant. Only the first item's url is used.
        if (feedItems?.isNotEmpty() == true) {
            // The avatar view is changed on fastMainDispatcher, not on the fetch's context.
            launch(ThreadPools.fastMainDispatcher) {
                val head =
                    activity.findViewById<AvatarView>(R.id.account_head_image_avatar_small)!!
                head.setAvatarPendant(feedItems[0].url)
            }
        }
    }
}
