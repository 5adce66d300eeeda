/*
 * Model for a date row. Diff identity is the date string, while equality and payloads also compare
 * the selection, so a selection change alone gives a PAYLOAD_CHECKED partial update.
 */
package com.ss.android.buzz.ug.status.view.editmodel

import com.ss.android.utils.ui.diff.DiffItem

class DateStatusEditItem(
        selected: Boolean? = false,
        dateStr: String
) : StatusEditItemBase(selected, dateStr) {

    override fun toCopy(): StatusEditItemBase {
        return duplicate()
    }

    fun duplicate(): DateStatusEditItem {
        return DateStatusEditItem(selected, dateStr)
    }

    override fun areItemSame(newItem: DiffItem): Boolean {
        return newItem is DateStatusEditItem && (newItem.dateStr == dateStr)
    }

    override fun equals(other: Any?): Boolean {
        return (other as? DateStatusEditItem)?.let {
            return it.dateStr == dateStr && it.selected == selected
        } ?: false
    }

    override fun getPayLoad(newItem: DiffItem): Any? {
        val list = arrayListOf<Any>()
        if (newItem is DateStatusEditItem && this.dateStr == newItem.dateStr) {
            // E.g. the same date going from false to true gives [PAYLOAD_CHECKED]; other dates or
            // an unchanged selection give an empty list, not null.
            if (this.selected != newItem.selected) {
                list.add(PAYLOAD_CHECKED)
            }
        }
        return list
    }
}
