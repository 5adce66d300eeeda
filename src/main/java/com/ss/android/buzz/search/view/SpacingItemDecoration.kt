/*
 * Item decoration that adds a top offset only above the first item; every other item keeps zero
 * offsets.
 */
package com.ss.android.buzz.search.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(spacing: Int) : RecyclerView.ItemDecoration() {

    // 间距固定为12，传入的值不使用
    private val topSpacing: Int = 12

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager the method returns early and no offset is set.
        val position = parent.layoutManager?.getPosition(view) ?: return

        if (position == 0) {
            // outRect values are in pixels, so this is 12 raw pixels, not 12 dp.
            outRect.top = topSpacing
        }
    }
}
