package com.ss.android.utils.ui.coordinatescroll.scroller

import android.view.ViewGroup
import kotlin.math.max

class ViewGroupScroller<T : ViewGroup>(private val view: T) : ScrollController {
    init {
        view.isVerticalScrollBarEnabled = false
    }

    override fun scrollToTop() {
        // Scrolls back by the current scrollY, which brings it to 0.
        view.scrollBy(0, -view.scrollY)
    }

    override fun scrollToBottom() {
        var bottom: Int = 0
        val childCount = view.childCount
        for (i in 0 until childCount) {
            view.getChildAt(i)?.let { v ->
                val mlp = v.layoutParams as? ViewGroup.MarginLayoutParams
                bottom = max(bottom, v.bottom + (mlp?.bottomMargin ?: 0))
            }
        }
        // Moves scrollY so the view's bottom edge meets bottom, the lowest child bottom plus its
        // margin. For example, height 500, scrollY 100 and bottom 900 scroll by 300.
        view.scrollBy(0, max(0, bottom - view.height) - view.scrollY)
    }

    override fun scrollBy(distance: Int): Int {
        val oldScrollY = view.scrollY
        view.scrollBy(0, distance)
        // Returns the change actually applied, which is smaller than distance if the view clamps
        // its scroll.
        return view.scrollY - oldScrollY
    }
}
