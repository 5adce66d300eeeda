/*
 * Bind callback that runs two independent checks each time a feed item is bound. It may schedule
 * the audio comment panel, and it may trigger loading more items.
 */
package com.ss.android.buzz.feed.framework

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.feed.BuzzFeedSPModel
import com.ss.android.uilib.base.coroutineContextOf

class FeedScrollListener(private val fragment: AbsFeedFragment): FeedExtendAdapter.ItemBindListener {
    override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // Only applies when the switch is on, auto refresh is off, and the bound holder is at
        // adapter position 0. The panel attach then runs after idle, using the configured delay.
        if (BuzzFeedSPModel.audioCommentSwitcher.value && !fragment.shouldAutoRefresh && holder.adapterPosition == 0) {
            fragment.taskScheduler?.run {
                runAfterIdle(fragment.coroutineContextOf(),BuzzFeedSPModel.audioPanelDelayShowDuration.value,"audio_comment") {
                    fragment.attachAudioPanelIfFindTarget()
                }
            }
        }
        val networkMonitor = fragment.networkMonitor
        if (networkMonitor != null && networkMonitor.isNetworkAvailable) {
            // Items up to the given position only trigger loading when they are the last item.
            if (holder.layoutPosition <= position) {
                // Example: with 20 items, layout position 19 gives 20 == itemCount, so loading
                // continues, while layout position 10 returns. A null list view makes itemCount
                // null, so this also returns.
                if (holder.layoutPosition + 1
                    != fragment.recView?.layoutManager?.itemCount
                ) {
                    return
                }
            }
            fragment.loadMoreIfNeeded()
        }
    }
}
