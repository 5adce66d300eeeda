/*
 * Card for the leading "more" entry, built by default from an empty StatusDataInfo and drawn with
 * view type 1001.
 */
package com.ss.android.buzz.status.statusviewer.card

import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.utils.ui.diff.DiffItem

class MoreCard(
    statusDataInfo: StatusDataInfo = StatusDataInfo("", false, "", 0, null, "", "", null)
):BaseCard(statusDataInfo) {

    /**
     * Two MoreCards built with the default data have equal fileName, so the entry at position 0
     * counts as the same item across updates.
     */
    override fun areItemSame(newItem: DiffItem): Boolean {
        return (newItem is MoreCard) && (this.statusInfo.fileName == newItem.statusInfo.fileName)
    }

    /**
     * Returns an empty list unless both cards share absolutePath and hasDownloaded differs. With
     * default data that flag is false on both sides, so the list stays empty.
     */
    override fun getPayLoad(newItem: DiffItem): Any {
        val payLoad = ArrayList<Any>()
        if (newItem is MoreCard) {
            if (statusInfo.absolutePath == newItem.statusInfo.absolutePath) {
                if (statusInfo.hasDownloaded != newItem.statusInfo.hasDownloaded) {
                    payLoad.add(BaseCard.PAYLOAD)
                }
            }
        }

        return payLoad
    }

    /**
     * Contents match when fileName and hasDownloaded are equal; absolutePath is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MoreCard) {
            if (this.statusInfo.fileName == other.statusInfo.fileName) {
                if (this.statusInfo.hasDownloaded == other.statusInfo.hasDownloaded) {
                    return true
                }
            }
        }
        return false
    }

    override fun getViewType(): Int {
        return 1001
    }
}
