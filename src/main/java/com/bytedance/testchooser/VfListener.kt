package com.bytedance.testchooser

import com.bytedance.testchooser.model.MediaChooserVfType

/**
 * A tap on the grid's view finder cell (take a photo or a video).
 */
interface VfListener {
    fun onViewFinderClick(vfType: MediaChooserVfType)
}
