/*
 * Handles the media pager's scroll and selection callbacks for the viewer activity. It shows the
 * controls when a swipe starts toward an item of a different group. It hides them when a drag
 * starts and again one second after scrolling settles, puts back the mute state saved at drag
 * start, and loads more media when the pager settles on the second-to-last item.
 */
package com.ss.android.buzz.photoviewer

import app.buzz.share.lite.R
import com.ss.android.buzz.audio.AudioVolumeToggleView

class PageChangeListener(
    private val activity: BuzzMediaViewerActivity,
    private val pagerAdapter: PhotoPagerAdapter,
    adapter: FragmentPagerAdapterBase
) : BasePageChangeListener(adapter) {
    internal val hideControlsTask = Runnable { activity.onHideControls() }
    private var lastPosition = -1
    private var scrollDirection: Int = 0
    private var isAtEnd: Boolean = false
    private var isMuted = false

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        activity.selectPage(position)
    }

    internal fun trackScrollPosition(position: Int) {
        // Takes pixel offsets from onPageScrolled: a falling offset gives direction 1 and a rising
        // one gives -1. lastPosition must be above 0, so after a reset to -1, or after a zero
        // offset, the sample only records a baseline; for example, 120 then 80 gives direction 1.
        if (lastPosition > 0 && position >= 0) {
            if (lastPosition > position) {
                onScrollDirection(1)
            }
            if (lastPosition < position) {
                onScrollDirection(-1)
            }
        }
        lastPosition = position
    }

    internal fun onScrollDirection(direction: Int) {
        if (direction == 0) {
            scrollDirection = direction
            return
        }
        // Only the first nonzero direction after a reset is acted on; later calls do nothing until
        // direction 0 clears it.
        if (scrollDirection == 0) {
            scrollDirection = direction
            // Negative looks at the next item and positive at the previous one; for example, with
            // currentIndex 3 and direction -1, items 4 and 3 are compared.
            val slideIndex = when {
                scrollDirection < 0 -> BuzzMediaViewerActivity.currentIndex + 1
                scrollDirection > 0 -> BuzzMediaViewerActivity.currentIndex - 1
                else -> -1
            }
            val allMediaItems = activity.mediaItemList.allMediaItem
            // The bounds checks keep both indexes inside the list, so swiping past either end
            // changes nothing.
            if (slideIndex in 0 until allMediaItems.size && BuzzMediaViewerActivity.currentIndex < allMediaItems.size) {
                val slideArticle = allMediaItems[slideIndex]
                val currentArticle = allMediaItems[BuzzMediaViewerActivity.currentIndex]
                if (slideArticle.group_ID != currentArticle.group_ID) {
                    activity.onShowControls()
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // State 1 is dragging and 0 is idle. The mute state read from the icon at drag start is
        // applied to the icon and to the audio once the pager is idle.
        if (1 == state) {
            activity.postTask(hideControlsTask)
            val volumn = activity.findCachedView(R.id.volumn_icon) as AudioVolumeToggleView?
            isMuted = volumn?.getMute() ?: false
        } else if (state == 0) {
            // Loads from the last item's behotTime when the settled index is second-to-last, is
            // not 0, and the activity has more; for example, 10 items with currentIndex 8.
            if (BuzzMediaViewerActivity.currentIndex != 0 && activity.mediaItemList.allMediaItem.size == BuzzMediaViewerActivity.currentIndex + 2 && activity.hasMore) {
                activity.loadMedia(activity.mediaItemList.allMediaItem[activity.mediaItemList.allMediaItem.size - 1].behotTime.toString())
            }
            // Resets both trackers so the next drag starts from a baseline with no direction.
            trackScrollPosition(-1)
            onScrollDirection(0)
            val volumnIcon = activity.findCachedView(R.id.volumn_icon) as AudioVolumeToggleView?
            volumnIcon?.setMute(isMuted)
            if (isMuted) {
                activity.muteAudio()
            } else {
                activity.unmuteAudio()
            }
            activity.postDelayedTask(hideControlsTask, 1000L)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (isAtEnd && (position == 0 || activity.mediaItemList.allMediaItem.size != position + 1)) {
            isAtEnd = false
        }

        // The pixel offset, not the page index, is fed into the direction tracker.
        trackScrollPosition(positionOffsetPixels)
    }
}
