/*
 * Snap helper for a vertical RecyclerView that lines each item's top up with a snap line offset
 * from the top padding, and tracks one focused adapter position. Focus changes come from flings
 * (findTargetSnapPosition), drags (scrollListener comparing visible ratios), programmatic snaps
 * and item removals. All of them go through setFocusedPosition, which updates focusedPosition at
 * once and posts the change to the adapter when it implements ImmersivePositionListener. Scrollers
 * from createScroller use calculateDistanceToFinalSnap and a custom interpolator. findSnapView and
 * findTargetSnapPosition share computeSnapOffset, so they measure against the same line.
 * attachToRecyclerView must run first, with the adapter already set.
 */
package com.ss.android.buzz.immersive.focus2

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class FocusSnapHelper : SnapHelper() {
    /**
     * Members that read this throw if called before attachToRecyclerView has received a non-null
     * view.
     */
    lateinit var mRecyclerView: RecyclerView

    /**
     * Added to the top padding to form the snap line; the sum is truncated to whole pixels in
     * computeSnapOffset.
     */
    var offset = 0F

    /**
     * When set, each return to idle smooth-scrolls back to focusedPosition, but only for positions
     * strictly between the first and last item.
     */
    var autoSnap = false

    private var orientationHelper: OrientationHelper? = null

    private var helperLayoutManager: RecyclerView.LayoutManager? = null

    var focusAdapter: ImmersivePositionListener? = null

    /**
     * Cubic Bézier easing whose control points both sit at y=1, so snapping motion slows as it
     * nears the target.
     */
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.22f, 1f, 0.36f, 1f)

    /**
     * Starts as NO_POSITION and is written only by setFocusedPosition.
     */
    var focusedPosition = RecyclerView.NO_POSITION
        private set

    val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // The count is ignored. If the removal starts at the adapter's current last index, focus
        // moves to the index before it. If it starts at the focused index, the same index is
        // reported again, now with smooth true, because it holds a different item.
        override fun onItemRangeRemoved(position: Int, count: Int) {
            val adapter = mRecyclerView.adapter
            if (adapter != null) {
                if (position == adapter.itemCount - 1) {
                    setFocusedPosition(position - 1, true)
                } else if (position == focusedPosition) {
                    setFocusedPosition(position, true)
                }
            }
        }
    }

    val scrollListener = object : RecyclerView.OnScrollListener() {
        var dragging = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Reset on every state change, so onScrolled only tracks focus while the user's finger
            // drives the scroll.
            dragging = newState == RecyclerView.SCROLL_STATE_DRAGGING
            if (autoSnap && newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = mRecyclerView.layoutManager
                if (layoutManager != null) {
                    if (focusedPosition > 0 && focusedPosition < layoutManager.itemCount - 1) {
                        val smoothScroller = createScroller(layoutManager)
                        if (smoothScroller != null) {
                            smoothScroller.targetPosition = focusedPosition
                            layoutManager.startSmoothScroll(smoothScroller)
                        }
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dragging) {
                val layoutManager = mRecyclerView.layoutManager
                // Programmatic smooth scrolls have already set focus in snapToPosition, so they
                // are not re-evaluated here.
                if (layoutManager != null && layoutManager.isSmoothScrolling) return

                val forward = dy > 0
                val currentPosition = focusedPosition
                // A positive dy means content moves up, so the candidate is the next item; zero
                // counts as backward.
                val targetPosition = if (forward) currentPosition + 1 else currentPosition - 1
                val currentHolder =
                    mRecyclerView.findViewHolderForAdapterPosition(currentPosition)
                val currentView = currentHolder?.itemView

                val holder = mRecyclerView.findViewHolderForAdapterPosition(targetPosition)
                // If the neighbour has no laid-out holder there is nothing to compare, so focus
                // stays put.
                val targetView = holder?.itemView ?: return

                if (currentView != null) {
                    val progress = targetView.getVisibleRatio()
                    val currentProgress = currentView.getVisibleRatio()
                    // Example: current 0.45 visible, next 0.55, so focus moves. The second branch
                    // handles items shorter than the viewport: the current item stays fully
                    // visible while the next passes 80%.
                    if (progress > currentProgress) {
                        setFocusedPosition(targetPosition, false)
                    } else if (currentProgress == 1f && progress > 0.8f) {
                        setFocusedPosition(targetPosition, false)
                    }
                }
            }
        }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        if (recyclerView == null) {
            return
        }
        mRecyclerView = recyclerView
        // Removes every scroll listener, including the one super registers to snap when scrolling
        // settles. Settling is then handled only by scrollListener (when autoSnap is set) and by
        // flings.
        mRecyclerView.clearOnScrollListeners()
        mRecyclerView.addOnScrollListener(scrollListener)

        val adapter =
            mRecyclerView.adapter ?: error("RecyclerView must set adapter which impl IFocus")
        adapter.registerAdapterDataObserver(this.dataObserver)
        if (adapter is ImmersivePositionListener) {
            focusAdapter = adapter
            // Focus is only reported, and only starts at 0, when the adapter can receive it.
            setFocusedPosition(0, false)
        }
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // Horizontal distance is always 0. Example: padding 20 plus offset 10 gives a line at 30,
        // so a child top at 130 yields dy 100.
        val out = IntArray(2)
        if (layoutManager.canScrollVertically()) {
            val orientationHelper = getOrientationHelper(layoutManager)
            out[1] = orientationHelper.getDecoratedStart(targetView) - this.computeSnapOffset(orientationHelper)
        } else {
            out[1] = 0
        }
        return out
    }

    fun snapToNext() {
        snapToPosition(focusedPosition + 1)
    }

    private fun computeSnapOffset(orientationHelper: OrientationHelper): Int {
        // Example: padding 20 plus offset 10.7 gives 30, because toInt truncates.
        return (orientationHelper.startAfterPadding + offset).toInt()
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // Null unless the layout manager supplies scroll vectors; callers then skip scrolling.
        return if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            null
        } else {
            object : LinearSmoothScroller(mRecyclerView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Milliseconds per pixel: at 420 dpi this is about 0.083 ms, so 1000 px takes
                    // about 84 ms before the clamp.
                    return 35.0f / displayMetrics.densityDpi
                }

                override fun calculateTimeForScrolling(dx: Int): Int {
                    // Any larger result from super.calculateTimeForScrolling(dx) is clamped to 600.
                    return Math.min(600, super.calculateTimeForScrolling(dx))
                }

                /**
                 * Replaces the default target handling so the final leg uses this helper's snap
                 * line and interpolator.
                 */
                override fun onTargetFound(
                    targetView: View,
                    state: RecyclerView.State,
                    action: RecyclerView.SmoothScroller.Action
                ) {
                    val recyclerView = this@FocusSnapHelper.mRecyclerView
                    val manager = recyclerView.layoutManager!!
                    val outs = this@FocusSnapHelper.calculateDistanceToFinalSnap(manager, targetView)
                    val dx = outs[0]
                    val dy = outs[1]

                    // In LinearSmoothScroller this time is derived from calculateTimeForScrolling,
                    // so the 600 ms clamp also bounds it. A non-positive result leaves the action
                    // unchanged.
                    val time = calculateTimeForDeceleration(Math.abs(dy))
                    if (time > 0) {
                        action.update(dx, dy, time, interpolator)
                    }
                }
            }
        }
    }

    /**
     * Caches one vertical helper and rebuilds it whenever a different layout manager is passed. It
     * is vertical even for horizontal managers.
     */
    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        var orientationHelper = this.orientationHelper
        if (orientationHelper != null) {
            if (helperLayoutManager != layoutManager) {
                val rebuilt = OrientationHelper.createVerticalHelper(layoutManager)
                this.orientationHelper = rebuilt
                helperLayoutManager = layoutManager
                return rebuilt
            }
            return orientationHelper
        } else {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager)
            this.orientationHelper = orientationHelper
            helperLayoutManager = layoutManager
            return orientationHelper
        }
    }

    override fun findSnapView(
        layoutManager: RecyclerView.LayoutManager
    ): View? {
        return if (!layoutManager.canScrollVertically()) {
            null
        } else {
            val helper = getOrientationHelper(layoutManager)
            val childCount = layoutManager.childCount
            if (childCount == 0) {
                null
            } else {
                var closestChild: View? = null
                // Despite the names, distances are measured from each child's top edge to the snap
                // line, not between centres.
                val center = computeSnapOffset(helper)
                var absClosest = Int.MAX_VALUE
                for (i in 0 until childCount) {
                    val child = layoutManager.getChildAt(i) ?: continue
                    val childCenter = helper.getDecoratedStart(child) - center
                    val absDistance = Math.abs(childCenter)

                    if (absDistance < absClosest) {
                        absClosest = absDistance
                        closestChild = child
                    }
                }
                closestChild
            }
        }
    }

    fun snapToPosition(position: Int) {
        if (position == focusedPosition) return
        val layoutManager = mRecyclerView.layoutManager
        if (layoutManager != null) {
            if (position < 0) return
            // With 10 items only 0 to 8 are accepted, so the last item is never a target here.
            if (position >= layoutManager.itemCount - 1) return
            val smoothScroller = createScroller(layoutManager)
            if (smoothScroller != null) {
                smoothScroller.targetPosition = position
                // Focus is committed before the scroll starts, so onScrolled and later calls
                // already see the new position.
                setFocusedPosition(position, false)
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * A hash set, so repeated ids are stored once.
     */
    val seenIds = hashSetOf<Long>()

    fun addSeenId(id: Long) {
        seenIds.add(id)
    }

    fun setFocusedPosition(position: Int, smooth: Boolean) {
        // Without a focusAdapter this returns before updating focusedPosition, so the field stays
        // unchanged.
        val adapter = focusAdapter ?: return

        // The runnable captures the old focusedPosition before it is overwritten. The listener
        // runs on a later main-thread pass and receives both new and previous values.
        mRecyclerView.post(
            FocusChangeRunnable(
                adapter,
                focusedPosition,
                this,
                position,
                smooth
            )
        )

        focusedPosition = position
    }

    /**
     * Called when a fast scroll occurs. This will try to snap to the next view in the scroll
     * direction.
     */
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val itemCount = layoutManager.itemCount
        var targetPos = RecyclerView.NO_POSITION
        // Each failure path reports focus -1 and returns NO_POSITION, so no fling snap happens.
        if (itemCount == 0) {
            setFocusedPosition(-1, false)
            return targetPos
        } else {
            val currentView =
                if (layoutManager.canScrollVertically()) findSnapView(layoutManager) else null
            return if (currentView == null) {
                setFocusedPosition(-1, false)
                targetPos
            } else {
                val currentPosition =
                    layoutManager.getPosition(currentView)
                if (currentPosition == RecyclerView.NO_POSITION) {
                    setFocusedPosition(-1, false)
                    targetPos
                } else {
                    // A zero velocity counts as backward.
                    val forward = velocityY > 0
                    val helper = getOrientationHelper(layoutManager)
                    val center = computeSnapOffset(helper)
                    val over: Boolean =
                        forward && helper.getDecoratedStart(currentView) > center || !forward && helper.getDecoratedStart(
                            currentView
                        ) < center
                    // Otherwise step one item, clamped to the list bounds. Unlike snapToPosition,
                    // this can target the last item.
                    targetPos = if (over) {
                        currentPosition
                    } else if (forward) {
                        minOf(currentPosition + 1, itemCount - 1)
                    } else {
                        maxOf(currentPosition - 1, 0)
                    }
                    setFocusedPosition(targetPos, false)
                    targetPos
                }
            }
        }
    }

    /**
     * Snapshot of the arguments so the posted callback reports the values from when focus changed,
     * not later ones.
     */
    class FocusChangeRunnable(
        val listener: ImmersivePositionListener,
        val previousPosition: Int,
        val helper: FocusSnapHelper,
        val position: Int,
        val smooth: Boolean
    ) : Runnable {
        override fun run() {
            listener.onImmersivePositionChanged(position, previousPosition, smooth)
        }
    }

    private fun View.getVisibleRatio(): Float {
        val r: Rect = Rect()
        getGlobalVisibleRect(r)
        // Visible height over full height. Example: 300 of 1200 pixels on screen gives 0.25.
        return r.height().toFloat().div(height)
    }

    companion object
}
