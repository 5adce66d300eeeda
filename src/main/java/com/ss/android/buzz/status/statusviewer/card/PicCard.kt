/*
 * Card for one status picture with view type 1002; its identity, equality and payload methods
 * drive the diff between card lists.
 */
package com.ss.android.buzz.status.statusviewer.card

import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.utils.ui.diff.DiffItem

class PicCard(statusDataInfo: StatusDataInfo): BaseCard(
    statusDataInfo
) {
    /**
     * Same item whenever fileName matches, even if absolutePath differs.
     */
    override fun areItemSame(newItem: DiffItem): Boolean {
        return (newItem is PicCard) && (this.statusInfo.fileName == newItem.statusInfo.fileName)
    }

    /**
     * Example: same path with hasDownloaded going false to true gives [PAYLOAD], which the adapter
     * turns into a bind refresh. A different path gives an empty list.
     */
    override fun getPayLoad(newItem: DiffItem): Any {
        val payLoad = ArrayList<Any>()
        if (newItem is PicCard) {
            if (statusInfo.absolutePath == newItem.statusInfo.absolutePath) {
                if (statusInfo.hasDownloaded != newItem.statusInfo.hasDownloaded) {
                    payLoad.add(BaseCard.PAYLOAD)
                }
            }
        }

        return payLoad
    }

    /**
     * Contents match when fileName and hasDownloaded are equal, so a download flip marks the item
     * changed.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PicCard) {
            if (this.statusInfo.fileName == other.statusInfo.fileName) {
                if (this.statusInfo.hasDownloaded == other.statusInfo.hasDownloaded) {
                    return true
                }
            }
        }
        return false
    }

    override fun getViewType(): Int {
        return 1002
    }
}
