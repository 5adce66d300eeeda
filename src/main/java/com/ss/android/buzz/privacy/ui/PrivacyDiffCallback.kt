/*
 * Tells a list differ which privacy rows match between an old and a new list. areItemsTheSame
 * treats any two items of the same one of the four row types as the same row. areContentsTheSame
 * then decides whether that row needs rebinding: PrivacyItem defers to GenericDiffCallback's own
 * check, title rows compare titles, and divider and header rows always count as unchanged.
 */
package com.ss.android.buzz.privacy.ui

import com.ss.android.buzz.privacy.model.PrivacyDividerItem
import com.ss.android.buzz.privacy.model.PrivacyItem
import com.ss.android.buzz.privacy.model.PrivacyTextHeaderItem
import com.ss.android.buzz.privacy.model.PrivacyTitleItem
import com.ss.android.utils.ui.GenericDiffCallback

class PrivacyDiffCallback : GenericDiffCallback<Any>() {
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldItems[oldItemPosition]
    val newItem = newItems[newItemPosition]

    return (oldItem is PrivacyItem && newItem is PrivacyItem)
      || (oldItem is PrivacyTitleItem && newItem is PrivacyTitleItem)
      || (oldItem is PrivacyTextHeaderItem && newItem is PrivacyTextHeaderItem)
      || (oldItem is PrivacyDividerItem && newItem is PrivacyDividerItem)
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldItems[oldItemPosition]
    val newItem = newItems[newItemPosition]
    return if (oldItem is PrivacyItem && newItem is PrivacyItem) {
      super.areContentsTheSame(oldItemPosition, newItemPosition)
    } else if (oldItem is PrivacyTitleItem && newItem is PrivacyTitleItem) {
      oldItem.title == newItem.title
    } else if (oldItem is PrivacyDividerItem && newItem is PrivacyDividerItem) {
      // Dividers carry nothing to compare here, so a matched divider is never reported as changed.
      true
    } else if (oldItem is PrivacyTextHeaderItem && newItem is PrivacyTextHeaderItem) {
      // This returns true regardless of the header's title, so a header whose text changes is not
      // reported as changed.
      true
    } else {
      // Reached only for mixed types, which areItemsTheSame already rejects.
      false
    }
  }
}
