/*
 * Tells a list diff which media records are the same item, whether their shown state changed, and
 * which partial-update markers to send. Media entries match by media id and view-finder entries by
 * type, with plain equality for anything else. The content check and the payload builder compare
 * the same five fields, so a media pair that fails the content check always yields at least one
 * marker.
 */
package com.bytedance.testchooser.utils

import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.model.MediaRecord
import com.bytedance.testchooser.model.ViewFinderParams
import com.ss.android.utils.ui.GenericDiffCallback

class MediaDiffCallback : GenericDiffCallback<MediaRecord>() {

    /**
     * Marker objects compared by identity; an adapter can test which of them a payload list holds
     * and redraw only that part of a cell.
     */
    companion object {
        @JvmField
        val PAYLOAD_FLAGS = Object()
        @JvmField
        val PAYLOAD_PATH = Object()
        @JvmField
        val PAYLOAD_ENABLED = Object()
        @JvmField
        val PAYLOAD_SELECTED = Object()
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // Two media entries with the same id are one row even when their selection changed, so the
        // diff updates them in place instead of removing and inserting.
        return if (oldItem is MediaInfoViewEntity && newItem is MediaInfoViewEntity) {
            oldItem.mediaInfo.id == newItem.mediaInfo.id
        } else if (oldItem is ViewFinderParams && newItem is ViewFinderParams) {
            oldItem.viewFinderType == newItem.viewFinderType
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        if (oldItem is MediaInfoViewEntity && newItem is MediaInfoViewEntity) {
            return oldItem.selectStatus.isSelected == newItem.selectStatus.isSelected &&
                    oldItem.selectStatus.selectedPos == newItem.selectStatus.selectedPos &&
                    oldItem.mediaInfo.mimeType == newItem.mediaInfo.mimeType &&
                    oldItem.selectStatus.numValid == newItem.selectStatus.numValid &&
                    oldItem.mediaInfo.isValid == newItem.mediaInfo.isValid
        }
        // Records of other kinds, or a media entry paired with a non-media one, fall back to
        // equals.
        return oldItem == newItem
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // A list is returned even when nothing is added, so non-media pairs get an empty list
        // rather than null.
        val payloads = ArrayList<Any>()

        if (oldItem is MediaInfoViewEntity && newItem is MediaInfoViewEntity) {
            // Example: an entry that goes from unselected to selected at position 2 while its
            // numValid also changes yields PAYLOAD_FLAGS then PAYLOAD_ENABLED, in that order.
            if (oldItem.selectStatus.isSelected != newItem.selectStatus.isSelected ||
                oldItem.selectStatus.selectedPos != newItem.selectStatus.selectedPos) {
                payloads.add(PAYLOAD_FLAGS)
            }
            if (oldItem.mediaInfo.mimeType != newItem.mediaInfo.mimeType) {
                payloads.add(PAYLOAD_PATH)
            }
            if (oldItem.selectStatus.numValid != newItem.selectStatus.numValid) {
                payloads.add(PAYLOAD_ENABLED)
            }
            if (oldItem.mediaInfo.isValid != newItem.mediaInfo.isValid) {
                payloads.add(PAYLOAD_SELECTED)
            }
        }
        return payloads
    }
}
