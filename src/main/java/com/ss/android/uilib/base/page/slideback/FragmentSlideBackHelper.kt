/*
 * Lets the user drag dragTarget to the right to dismiss it, using ViewDragHelper. Intercept and
 * touch events feed the helper, and computeScroll advances each frame of a settle. DragCallback
 * keeps capturedLeft as the rest position, fades backgroundView with the offset and calls
 * onSlideExit on dragListener once a settle ends one width to the right. The caller sets
 * dragTarget, backgroundView and dragListener.
 */
package com.ss.android.uilib.base.page.slideback

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

class FragmentSlideBackHelper : FrameLayout {

    private var activePointerId: Int = MotionEvent.INVALID_POINTER_ID
    private var downX: Int = 0
    private var downY: Int = 0
    private var touchSlop = 0
    var dragListener: SlideDragListener? = null
    var dragTarget: View? = null
    var backgroundView: View? = null
    var dragHelper: ViewDragHelper? = null
    var dragCallback: DragCallback

    inner class DragCallback : ViewDragHelper.Callback() {

        /**
         * Left edge of the target at capture time; clamping, release and fading all measure from
         * it.
         */
        var capturedLeft = 0

        override fun getViewHorizontalDragRange(child: View) = child.width

        /**
         * Captures only when no drag or settle is running, the child is dragTarget and the
         * listener allows it; a null listener refuses.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return if (dragHelper?.viewDragState == ViewDragHelper.STATE_IDLE &&
                child == dragTarget &&
                dragListener?.canSlide(child) == true
            ) {
                capturedLeft = child.left
                parent.requestDisallowInterceptTouchEvent(true)
                true
            } else {
                false
            }
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Keeps the target from moving left of where it was captured, while moves to the right
            // pass through unchanged.
            return if (left > capturedLeft) left else capturedLeft
        }

        override fun onViewReleased(releasedChild: View, xVelocity: Float, yVelocity: Float) {
            // A rightward fling exits and a leftward fling returns. With zero velocity the
            // distance decides: at width 1000, an offset of 400 is at most 500, so the target
            // returns to capturedLeft.
            val settleLeft = !(xVelocity > 0) &&
                (xVelocity < 0 || releasedChild.left - capturedLeft <= releasedChild.width / 2)
            val finalLeft = if (settleLeft) {
                capturedLeft
            } else {
                capturedLeft + releasedChild.width
            }
            dragHelper?.smoothSlideViewTo(releasedChild, finalLeft, releasedChild.top)
            postInvalidateOnAnimation()
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            backgroundView ?: return
            // Alpha falls linearly with the offset: 250 px into a 1000 px wide target gives 0.75,
            // and a full width gives 0.
            val fraction = 1f - (left - capturedLeft).toFloat() / changedView.width
            backgroundView?.alpha = fraction
            // Exit fires only during a settle that lands exactly one width right of capturedLeft,
            // so a finger dragging to that spot does not trigger it.
            if (dragListener != null &&
                dragHelper?.viewDragState == ViewDragHelper.STATE_SETTLING &&
                left == capturedLeft + changedView.width
            ) {
                dragListener?.onSlideExit(changedView)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val mViewConfig = ViewConfiguration.get(context)
        touchSlop = mViewConfig.scaledTouchSlop
        dragCallback = DragCallback()
        dragHelper = ViewDragHelper.create(this, dragCallback)
    }

    override fun computeScroll() {
        // Re-invalidating makes computeScroll run again on the next frame until the settle
        // finishes.
        if (dragHelper?.continueSettling(true) == true) {
            postInvalidateOnAnimation()
        }
    }

    fun setOnDragListener(listener: SlideDragListener) {
        dragListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper?.processTouchEvent(event)
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                downX = (ev.x + 0.5f).toInt()
                downY = (ev.y + 0.5f).toInt()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = ev.actionIndex
                activePointerId = ev.getPointerId(actionIndex)
                downX = (ev.getX(actionIndex) + 0.5f).toInt()
                downY = (ev.getY(actionIndex) + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = ev.findPointerIndex(activePointerId)
                if (activePointerIndex < 0) {
                    return false
                }
                val x = (ev.getX(activePointerIndex) + 0.5f).toInt()
                val y = (ev.getY(activePointerIndex) + 0.5f).toInt()
                val dx = x - downX
                val dy = y - downY
                // Mainly vertical moves past the slop are left to FrameLayout: with dx 80, dy 12
                // and slop 8, 12 exceeds both 8 and 80/8 = 10.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx) / 8) {
                    return super.onInterceptTouchEvent(ev)
                }
            }
        }
        return dragHelper?.shouldInterceptTouchEvent(ev) == true || super.onInterceptTouchEvent(ev)
    }
}
