/*
 * Refreshes the media viewer's action bar from the server's article stats. load() runs
 * ArticleInfoLoader.fetch on the API dispatcher, tied to the activity's lifecycle, and waits for
 * it. If the stats are accessible, it merges them into the activity's current item, gives the
 * presenter a rebuilt action model and posts an ArticleLoadEvent.
 */
package com.ss.android.buzz.photoviewer

import com.ss.android.buzz.eventbus.ArticleLoadEvent
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.extensions.updateWithActionInfo
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.lifecycleContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.greenrobot.eventbus.EventBus

class ActionBarInfoLoader(private val activity: BuzzMediaViewerActivity) {
    suspend fun load() {
        GlobalScope.async(lifecycleContext(activity) + ThreadPools.apiDispatcher) {
            ArticleInfoLoader(activity).fetch()
        }.await()?.run {
            // A null result (any failure other than 403) and a 403 result, which has accessible
            // set to false, both leave the item and action bar unchanged.
            if (accessible) {
                this@ActionBarInfoLoader.activity.buzzItem?.let { buzzItem ->
                    buzzItem.updateWithActionInfo(this)
                    // The comment count is copied onto the item only when the activity's
                    // fromAction flag is set.
                    if (this@ActionBarInfoLoader.activity.fromAction) {
                        buzzItem.commentNum = commentCount
                    }
                    this@ActionBarInfoLoader.activity.actionBarPresenter.setModel(buzzItem.buildBzFeedActionModel(commentEnable = null))
                    EventBus.getDefault().post(ArticleLoadEvent(buzzItem.groupId, buzzItem))
                }
            }
        }
    }
}
