/*
 * Once attached to a RecyclerView with a GridLayoutManager, this adapter installs a span lookup
 * that gives locale items one column each and every other item a full row. The lookup reads the
 * adapter's items by position on each layout pass.
 */
package com.ss.android.buzz.selectlanguage

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.selectlanguage.data.LocaleItem
import com.ss.android.framework.locale.SettingLocaleEntity

class LanguageSpanDecorator : SafeMultiTypeAdapter() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.layoutManager as? GridLayoutManager)?.apply {
            spanSizeLookup = LanguageSpanSizeLookup(this, this@LanguageSpanDecorator)
        }
    }

    /**
     * Reads spanCount on every call, so with spanCount 3, three locale items share a row and a
     * header takes all 3 columns.
     */
    internal class LanguageSpanSizeLookup(val manager: GridLayoutManager, val adapter: LanguageSpanDecorator) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * Locale rows take one column each. Any other item type takes manager.spanCount.
         */
        override fun getSpanSize(position: Int): Int {
            return if (adapter.items[position] is SettingLocaleEntity
                || adapter.items[position] is LocaleItem
            ) {
                1
            } else {
                manager.spanCount
            }
        }
    }
}
