/*
 * Turns ViewPager's horizontal paging into vertical paging: a page transformer cancels each page's
 * sideways slide and adds a vertical one, and swapXY rescales each touch across axes before the
 * pager reads it.
 */
package com.ss.android.application.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager paged by vertical swipes: each page slides in from below, and the touch events are
 * handed to the pager with their axes swapped.
 */
class VerticalViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    init {
        // For position 0.5 on a 1000-pixel-tall page, translationX cancels the pager's sideways
        // shift and translationY moves the page down 500.
        setPageTransformer(true) { page: View, position: Float ->
            if (position >= -1 && position <= 1) {
                page.translationX = page.width * -position
                page.translationY = page.height * position
            }
        }
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun swapXY(event: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        // A view not yet laid out has zero size, so the event passes through unscaled.
        if (width > 0 && height > 0) {
            // Maps each axis by proportion: on a 1080x1920 view, a touch at y 960 becomes x 540.
            event.setLocation(event.y / height * width, event.x / width * height)
        }
        return event
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(event))
        // Swapping again gives the caller its event back unchanged, because this mapping undoes
        // itself.
        swapXY(event)
        return intercepted
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = super.onTouchEvent(swapXY(event))
}
