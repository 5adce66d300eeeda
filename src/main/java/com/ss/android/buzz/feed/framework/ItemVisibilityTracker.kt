/*
 * Decides, for each visible row of a RecyclerView laid out by a LinearLayoutManager, whether that
 * row's cover view should play or pause. play() walks the visible adapter positions, keeps only
 * rows whose item view is a BuzzCoverEnv, and measures how much of the row lies inside the list's
 * vertical bounds using screen coordinates. It then reports PLAY or PAUSE for that view to the
 * ItemStateCallback given to the constructor. Nothing is kept between calls.
 */
package com.ss.android.buzz.feed.framework

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.BuzzCoverEnv
import com.ss.android.buzz.feed.lifecycle.IRecycleViewItemStateObserver
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback

class ItemVisibilityTracker(
  val recyclerView: RecyclerView,
  visibilityThreshold: Int,
  val recycleViewItemStateOwner: ItemStateCallback
) : AutoPlayStrategy {

  // 可见百分比; always 50, the constructor argument is not used
  val visibilityThresholdPercent: Int = 50

  override fun play() {
    val layoutManager =
      recyclerView.layoutManager as? LinearLayoutManager ?: return

    val firstPosition = layoutManager.findFirstVisibleItemPosition()
    val lastPosition = layoutManager.findLastVisibleItemPosition()
    for (i in firstPosition..lastPosition) {
      val holder = recyclerView.findViewHolderForAdapterPosition(i)
      val itemView = holder?.itemView
      // A position with no bound holder gives a null itemView, which fails this check, so the row
      // is skipped.
      if (itemView is BuzzCoverEnv) {
        val targetLocation = intArrayOf(0, 0)
        val parentLocation = intArrayOf(0, 0)
        itemView.getLocationOnScreen(targetLocation)
        recyclerView.getLocationOnScreen(parentLocation)
        // Both locations are on-screen, so relativeY is the row's top measured from the list's top
        // edge.
        val relativeY = targetLocation[1] - parentLocation[1]

        // Rows clipped at the top use the first branch, e.g. height 400 with relativeY -100 gives
        // 300*100/400 = 75. Rows clipped at the bottom use the second, e.g. list height 1000,
        // relativeY 800 and height 400 give 200*100/400 = 50. Integer division truncates.
        val visibilityPercent = when {
          relativeY < 0 -> {
            // 距离RV顶端的px值
            val top = relativeY + itemView.height
            top * 100 / itemView.height
          }
          relativeY + itemView.height > recyclerView.height -> {
            // 距离RV底端的px值
            val bottom = recyclerView.height - relativeY
            bottom * 100 / itemView.height
          }
          else -> 100
        }
        // A row exactly at the threshold, such as 50 percent, is reported as PLAY.
        if (visibilityPercent < visibilityThresholdPercent) {
          recycleViewItemStateOwner.onItemAction(itemView, IRecycleViewItemStateObserver.Action.PAUSE)
        } else {
          recycleViewItemStateOwner.onItemAction(itemView, IRecycleViewItemStateObserver.Action.PLAY)
        }
      }
    }
  }

  companion object
}
