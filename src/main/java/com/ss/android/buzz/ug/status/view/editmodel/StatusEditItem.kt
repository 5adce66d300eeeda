/*
 * Model for a media row, holding its download state, source StatusDataInfo and index. Diff
 * identity is the file name. Download and selection changes turn into partial-update payloads.
 */
package com.ss.android.buzz.ug.status.view.editmodel

import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.utils.ui.diff.DiffItem

class StatusEditItem(
        selected: Boolean? = false,
        var downloaded: Boolean,
        val data: StatusDataInfo,
        val index: Int,
        dataStr: String
) : StatusEditItemBase(selected, dataStr) {

    override fun toCopy(): StatusEditItemBase {
        return duplicate()
    }

    fun duplicate(): StatusEditItem {
        return StatusEditItem(selected, downloaded, data, index, dateStr)
    }

    override fun areItemSame(newItem: DiffItem): Boolean {
        return newItem is StatusEditItem && (newItem.data.fileName == data.fileName)
    }

    override fun equals(other: Any?): Boolean {
        return (other as? StatusEditItem)?.let {
            return it.data.fileName == data.fileName && it.downloaded == downloaded && it.selected == selected
        } ?: false
    }

    override fun getPayLoad(newItem: DiffItem): Any? {
        val list = arrayListOf<Any>()
        // Payloads are produced only when absolutePath matches as well, while areItemSame compares
        // only fileName.
        if (newItem is StatusEditItem && this.data.absolutePath == newItem.data.absolutePath) {
            if (this.downloaded != newItem.downloaded) {
                list.add(PAYLOAD_REFRESH)
            } else if (this.selected != newItem.selected) {
                list.add(PAYLOAD_CHECKED)
            }
        }
        return list
    }
}
