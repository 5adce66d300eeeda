package com.bytedance.testchooser

import com.bytedance.testchooser.model.MediaInfoViewEntity

/**
 * Taps on a media cell of the chooser's grid: its check box, or the cell itself.
 */
interface GridListener {
    fun onCheckClick(viewEntity: MediaInfoViewEntity)

    fun onItemClick(viewEntity: MediaInfoViewEntity)
}
