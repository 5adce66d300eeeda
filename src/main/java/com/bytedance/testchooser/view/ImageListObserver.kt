/*
 * Refreshes the preview badge and done-button label each time the sorted selection list changes.
 * The emitted list serves only as a trigger, since it is checked just for null. The values shown
 * come from the view model's currentPreview and selected count. A missing model, list, item,
 * status or activity ends the update early and leaves the views as they were.
 */
package com.bytedance.testchooser.view

import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.utils.setBadgeState

class ImageListObserver(private val fragment: PreviewFragment2) : Observer<List<MediaInfoViewEntity>?> {
  
  override fun onChanged(mediaInfos: List<MediaInfoViewEntity>?) {

    val model = fragment.viewModel ?: return

    if (mediaInfos == null) {
      return
    }
    val currentItem = model.currentPreview.value ?: return
    val selectStatus = currentItem.selectStatus ?: return

    val isCheck = selectStatus.isSelected
    val index = selectStatus.selectedPos

    // The badge shows only for a selected item with a real position, because -1 marks an item that
    // has no position.
    setBadgeState(fragment.checkBoxNumView, isCheck && index != -1, index)
    val currentCount = model.getSelectedCount()
    val context = fragment.activity ?: return
    // With zero selected, the label falls back to the string that takes no count argument.
    if (currentCount > 0) {
      fragment.mTvDone.text = context.getString(R.string.aju, currentCount)
    } else {
      fragment.mTvDone.text = context.getString(R.string.ajt)
    }
  }
}
