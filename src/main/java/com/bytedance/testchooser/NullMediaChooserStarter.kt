/*
 * Chooser that launches nothing and returns null instead of a deferred, so callers get no result
 * to await.
 */
package com.bytedance.testchooser

import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserResult
import com.ss.android.uilib.base.page.PageLauncher
import kotlinx.coroutines.Deferred

class NullMediaChooserStarter : MediaChooser {
    override fun chooseMedia(
        launcher: PageLauncher,
        option: MediaChooserParams
    ): Deferred<MediaChooserResult>? {
        return null
    }
}
