/*
 * Adds top spacing to the first row and bottom spacing to the last row of the two-column language
 * grid. The last row is worked out from how many locale items the adapter holds and whether the
 * list ends with a non-locale card.
 */
package com.ss.android.buzz.selectlanguage.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.selectlanguage.LanguageSpanDecorator
import com.ss.android.framework.locale.SettingLocaleEntity

class SpacingItemDecoration(
    private val bottomSpacing: Int,
    private val topSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Positions 0 and 1 make up the first row of a two-column grid.
        if (position < 2) {
            outRect.top = topSpacing
        }
        val adapter = parent.adapter as? LanguageSpanDecorator
        if (adapter != null) {
            val localeCount = adapter.items.filterIsInstance<SettingLocaleEntity>().size
            // positions of the last row, which gets the bottom spacing
            val layoutTypes = if (localeCount % 2 == 0) {
                if (adapter.items.last() is SettingLocaleEntity) {
                    listOf(adapter.items.size - 2, adapter.items.size - 1)
                } else {
                    listOf(adapter.items.size - 1)
                }
            } else {
                listOf(adapter.items.size - 1)
            }
            if (layoutTypes.contains(position)) {
                outRect.bottom = bottomSpacing
            }
        }
    }
}
