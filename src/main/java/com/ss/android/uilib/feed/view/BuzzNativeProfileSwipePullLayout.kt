package com.ss.android.uilib.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The pull-to-refresh of the profile and hot words pages: while a pull goes down, the scale view
 * (the page's background picture) grows with it, and it is back at its size when the pull ends.
 */
class BuzzNativeProfileSwipePullLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {
    private var scaleView: ImageView? = null
    private var downY = 0f

    fun setScaleView(view: ImageView) {
        scaleView = view
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.y
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val view = scaleView
        if (view != null && isEnabled && view.height > 0) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> downY = ev.y
                MotionEvent.ACTION_MOVE -> {
                    val scale = 1f + (ev.y - downY).coerceIn(0f, view.height.toFloat()) / view.height / 2
                    view.scaleX = scale
                    view.scaleY = scale
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.scaleX = 1f
                    view.scaleY = 1f
                }
            }
        }
        return super.onTouchEvent(ev)
    }
}
