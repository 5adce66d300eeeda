/*
 * Moves the visual focus in an immersive feed when the focused position changes. It clears and
 * sets the focus flag on the FeedItems at the old and new positions and notifies the affected rows
 * with an "onFocus" payload. It then reports a next-video event for the item that lost focus. If
 * the position is unchanged, it refocuses only a middle item unless the update is forced.
 */
package com.ss.android.buzz.immersive.focus

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.immersive.focus2.ImmersivePositionListener
import com.ss.android.framework.statistic.event.EventReporter
import kotlin.math.min

class FocusAdapter : FeedExtendAdapter(), ImmersivePositionListener
{
    override fun onImmersivePositionChanged(position: Int, oldPosition: Int, force: Boolean)
    {
        if (oldPosition != position)
        {
            // Range checks cover oldPosition == -1 (nothing focused before) and positions beyond
            // the list.
            if (oldPosition in 0 until itemCount && items[oldPosition] is FeedItem)
            {
                (items[oldPosition] as FeedItem).updateFocusStatue(false)
            }
            if (position in 0 until itemCount && items[position] is FeedItem)
            {
                (items[position] as FeedItem).updateFocusStatue(true)
            }

            // Adjacent moves are notified as one range, so 3 to 4 notifies rows 3 and 4. The case
            // -1 to 0 notifies only row 0, since -1 is not a row.
            if (Math.abs(position - oldPosition) == 1)
            {
                if (position == 0 && oldPosition == -1)
                {
                    notifyItemChanged(0, "onFocus")
                }
                else if (position == 1 && getContentItems().size == 1)
                {
                    // With a single content item, moving to 1 returns before any notify and before
                    // the event report.
                    return
                }
                else
                {
                    notifyItemRangeChanged(min(position, oldPosition), 2, "onFocus")
                }
            }
            else
            {
                // Moves that skip rows, such as 2 to 5, notify each row on its own.
                notifyItemRangeChanged(oldPosition, 1, "onFocus")
                notifyItemRangeChanged(position, 1, "onFocus")
            }

            if (oldPosition in 0 until itemCount && items[oldPosition] is FeedItem)
            {
                val item = items[oldPosition] as FeedItem
                EventReporter.report(BuzzStatEvents.VideoNextEvent(item.id, item.impr_Id))
            }
        }
        else if ((position != 0 && position != getContentItems().size - 1) || force)
        {
            // An unchanged position is refocused only when it is neither the first nor the last
            // content item, or when the update is forced.
            if (position in 0..(itemCount - 1) && items[position] is FeedItem)
            {
                (items[position] as FeedItem).updateFocusStatue(true)
            }

            notifyItemChanged(position, "onFocus")
        }
    }
}
