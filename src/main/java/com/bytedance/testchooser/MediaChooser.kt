package com.bytedance.testchooser

import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserResult
import com.ss.android.uilib.base.page.PageLauncher
import kotlinx.coroutines.Deferred

/**
 * Opens the media chooser for a page; the deferred completes with what was picked (null when no
 * chooser is shown).
 */
interface MediaChooser {
    fun chooseMedia(launcher: PageLauncher, option: MediaChooserParams): Deferred<MediaChooserResult>?
}
