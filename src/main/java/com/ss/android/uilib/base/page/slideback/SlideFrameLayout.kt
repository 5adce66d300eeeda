package com.ss.android.uilib.base.page.slideback

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Holds a page (its first child) that the user drags from the left edge to the right to close it.
 * Behind the page it draws the previous page's background, shifted by the offset the slide
 * listener sets. Listeners hear the slide's progress (0: in place, 1: slid out), the drag state
 * and the release direction.
 */
class SlideFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface SlideListener {
        /** The page's slide progress, from 0 (in place) to 1 (slid out). */
        fun onPanelSlide(target: View, slideOffset: Float)

        /** ViewDragHelper's state: 0 idle, 1 dragging, 2 settling. */
        fun onSlideStateChanged(state: Int)

        /** The page was released; leftToRight is false when it settles back out of the way. */
        fun onDragStateChanged(view: View, leftToRight: Boolean)
    }

    private val listeners = ArrayList<SlideListener>()
    private var slideable = true
    private var previousOffset = 0f
    private var previousBackground: Drawable? = null
    private var previousContent: View? = null
    private var transitionEnabled = false
    private var scaleProportion = 1f

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, DragCallback()).apply {
        setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = slideable && child === getChildAt(0) &&
            dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)

        override fun getViewHorizontalDragRange(child: View) = width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left.coerceIn(0, width)

        override fun onViewDragStateChanged(state: Int) {
            listeners.toList().forEach { it.onSlideStateChanged(state) }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            val offset = if (width > 0) left.toFloat() / width else 0f
            listeners.toList().forEach { it.onPanelSlide(changedView, offset) }
            invalidate()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Past half the width, or flung to the right, the page slides out; else it comes back.
            val out = xvel > 0 || (xvel == 0f && releasedChild.left > width / 2)
            dragHelper.settleCapturedViewAt(if (out) width else 0, releasedChild.top)
            listeners.toList().forEach { it.onDragStateChanged(releasedChild, out) }
            invalidate()
        }
    }

    fun setSlideable(slideable: Boolean) {
        this.slideable = slideable
    }

    fun addSlideListener(listener: SlideListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /** The previous page to show behind, shifted by offset px: its window background, then its content view. */
    fun setPreviousContent(content: View?, offset: Float, background: Drawable?, statusBarColor: Int) {
        previousOffset = offset
        previousBackground = background
        previousContent = content
        invalidate()
    }

    /** Whether the previous page shows behind this activity's page while it slides. */
    fun setActivityTransition(activity: Activity, enabled: Boolean) {
        transitionEnabled = enabled
    }

    /** The scale the previous page is drawn at behind the sliding page. */
    fun setActivityTransitionScaleProportion(proportion: Float) {
        scaleProportion = proportion
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        slideable && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!slideable) {
            return super.onTouchEvent(event)
        }
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val page = getChildAt(0)
        val background = previousBackground
        if (transitionEnabled && page != null && page.left > 0 && (background != null || previousContent != null)) {
            canvas.save()
            canvas.clipRect(0, 0, page.left, height)
            canvas.translate(previousOffset, 0f)
            canvas.scale(scaleProportion, scaleProportion, width / 2f, height / 2f)
            background?.setBounds(0, 0, width, height)
            background?.draw(canvas)
            previousContent?.draw(canvas)
            canvas.restore()
        }
        super.dispatchDraw(canvas)
    }
}
