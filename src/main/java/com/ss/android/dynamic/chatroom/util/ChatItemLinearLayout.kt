/*
 * Gives a RecyclerView a linear layout manager whose smoothScrollToPosition scrolls at a fixed,
 * slower pace: each call builds a new ScrollSpeedSmoother aimed at the target position and hands
 * it to startSmoothScroll.
 */
package com.ss.android.dynamic.chatroom.util

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ChatItemLinearLayout(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val linearSmoothScroller =
            ScrollSpeedSmoother(recyclerView, recyclerView.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    private class ScrollSpeedSmoother(
        private val recyclerView: RecyclerView,
        context: Context
    ) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The result is milliseconds per pixel and shrinks as density grows, so at 420 dpi a
            // pixel takes 280/420 ≈ 0.67 ms; a larger numerator means a slower scroll.
            return 280f / displayMetrics.densityDpi
        }
    }
}
