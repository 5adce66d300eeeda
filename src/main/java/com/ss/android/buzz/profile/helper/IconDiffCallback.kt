/*
 * Compares old and new profile icon lists by position for list diffing. Items match on iconId.
 * Contents match only when the id, the show flag, the tip type and text, and the tip strategy's
 * repeat interval and count all agree.
 */
package com.ss.android.buzz.profile.helper

import com.ss.android.buzz.profile.BuzzProfileIconModel
import com.ss.android.utils.ui.GenericDiffCallback

class IconDiffCallback : GenericDiffCallback<BuzzProfileIconModel>() {
    override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
        val oldItemPosition = oldItems[oldItem]
        val newItemPosition = newItems[newItem]
        return oldItemPosition.iconId == newItemPosition.iconId
    }

    override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
        val oldItemPosition = oldItems[oldItem]
        val newItemPosition = newItems[newItem]
        // Safe calls make a missing tipInfo or strategy compare as null, so two icons that both
        // lack tips count as equal on those fields.
        return (oldItemPosition.iconId == newItemPosition.iconId) &&
            (oldItemPosition.tipInfo?.tipType == newItemPosition.tipInfo?.tipType) &&
            (oldItemPosition.tipInfo?.tipText == newItemPosition.tipInfo?.tipText) &&
            oldItemPosition.isShow == newItemPosition.isShow &&
            (oldItemPosition.tipInfo?.strategy?.repeatInterval == newItemPosition.tipInfo?.strategy?.repeatInterval) &&
            (oldItemPosition.tipInfo?.strategy?.repeatTimes == newItemPosition.tipInfo?.strategy?.repeatTimes)
    }
}
