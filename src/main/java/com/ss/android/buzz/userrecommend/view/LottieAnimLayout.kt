/*
 * Lets the user drag a horizontally scrollable child to the left once it cannot scroll further
 * forward, with resistance that grows with distance, and springs it back on release.
 * dispatchTouchEvent records the x delta for each move and whether the child can still scroll
 * forward. When onInterceptTouchEvent agrees, it cancels the child's gesture and sends the event
 * to onTouchEvent, which moves the child through dragTo or animates it back to 0. setTranslateView
 * must be called first; until then every event goes to FrameLayout unchanged.
 */
package com.ss.android.buzz.userrecommend.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.min

class LottieAnimLayout @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var translateView: View? = null
    private var dragListener: DragListener? = null

    // Change in x since the previous event, set only on ACTION_MOVE and reset to 0 for every other
    // action; a negative value means the finger moved left.
    private var dragDelta = 0f
    private val animator = ValueAnimator()
    private val touchPoint = PointF(0f, 0f)
    private var canScrollForward = true

    private var enable: Boolean = true
    // Translation in pixels at which progress reaches 1. dragThreshold is a fraction of this
    // distance, so with the defaults a release calls onDragRelease once the view has moved 170 px.
    private var maxDragDistance = 200f
    private var dragThreshold = 0.85f

    private val tranX
        get() = translateView?.translationX ?: 0f

    private val progress
        get() = if (maxDragDistance == 0f) 1f else abs(tranX / maxDragDistance)

    fun setDragThreshold(threshold: Float) {
        dragThreshold = threshold
    }

    fun setEnable(value: Boolean) {
        enable = value
    }

    fun setMaxDragDistance(distance: Float) {
        maxDragDistance = distance
    }

    fun setOndragListener(listener: DragListener) {
        dragListener = listener
    }

    fun setTranslateView(translateView: View) {
        this.translateView = translateView
    }

    // Positive offsets are clamped to 0, and each step toward the target is scaled by 1 -
    // progress. With maxDragDistance 200 and translationX -100, dragTo(-120) lands at -110, and at
    // -200 further moves add nothing. The listener gets the new offset and a progress capped at 1.
    fun dragTo(offset: Float) {
        var targetX = offset
        if (offset > 0) targetX = 0f

        targetX = tranX + (targetX - tranX) * (1 - progress)

        translateView?.translationX = targetX
        dragListener?.onDragChanged(targetX, min(abs(tranX / maxDragDistance), 1f))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enable) return super.onInterceptTouchEvent(ev)
        if (tranX != 0f) return true
        // A leftward move while the child is already at its right end starts the drag. Parents are
        // told not to intercept until the release animation ends.
        if (ev.action == MotionEvent.ACTION_MOVE && !canScrollForward && dragDelta < 0f) {
            requestDisallowInterceptTouchEvent(true)
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val child = translateView ?: return super.dispatchTouchEvent(ev)
        canScrollForward = child.canScrollHorizontally(1)

        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> dragDelta = ev.x - touchPoint.x
            else -> dragDelta = 0f
        }
        // Stored after the delta is computed, so the next event measures from this one.
        touchPoint.set(ev.x, ev.y)

        // Once the child can no longer scroll forward, cancel its gesture and handle the drag here
        if (!child.canScrollHorizontally(1) && onInterceptTouchEvent(ev)) {
            val time = SystemClock.uptimeMillis()
            // The child gets a synthetic cancel so it ends its own gesture before this layout
            // handles the events.
            val cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
            cancelEvent.source = InputDevice.SOURCE_TOUCHSCREEN
            child.dispatchTouchEvent(cancelEvent)
            cancelEvent.recycle()
            return onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The threshold is checked against the position at release, before the spring-back
                // animation starts.
                if (progress >= dragThreshold) {
                    dragListener?.onDragRelease()
                }

                animator.setFloatValues(tranX, 0f)
                animator.duration = 200
                animator.interpolator = LinearInterpolator()
                // The animator is shared, so its listeners are cleared to keep repeated releases
                // from stacking callbacks.
                animator.removeAllUpdateListeners()
                animator.removeAllListeners()
                animator.addUpdateListener {
                    dragTo((it.animatedValue as? Float) ?: 0f)
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    // dragTo still damps each animated value, so this handler sets translationX to
                    // 0 itself. It also clears the disallow-intercept request made when the drag
                    // began.
                    override fun onAnimationEnd(animation: Animator) {
                        dragListener?.onDragChanged(0f, 0f)
                        translateView?.translationX = 0f
                        requestDisallowInterceptTouchEvent(false)
                    }
                })
                animator.start()
            }
            MotionEvent.ACTION_MOVE -> {
                dragTo(tranX + dragDelta)
            }
        }
        // Returning true keeps this layout as the receiver for the rest of the gesture.
        return true
    }

    interface DragListener {
        fun onDragChanged(offset: Float, progress: Float)
        fun onDragRelease()
    }
}
