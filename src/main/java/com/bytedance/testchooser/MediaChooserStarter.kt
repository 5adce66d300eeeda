/*
 * Opens BuzzMediaChooserActivity and returns a deferred that MediaChooserResultDispatcher
 * completes when the screen delivers a result. The deferred and options are stored in the
 * dispatcher singleton, so a new call replaces any request still pending.
 */
package com.bytedance.testchooser

import android.app.Activity
import android.content.Intent
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserResult
import com.bytedance.testchooser.view.BuzzMediaChooserActivity
import com.ss.android.uilib.base.page.PageLauncher
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class MediaChooserStarter : MediaChooser {
    override fun chooseMedia(
        launcher: PageLauncher,
        option: MediaChooserParams
    ): Deferred<MediaChooserResult> {
        // Passing null as parent means the deferred is not tied to any job.
        val callback = CompletableDeferred<MediaChooserResult>(null)
        MediaChooserResultDispatcher.callback = callback
        MediaChooserResultDispatcher.chooserOption = option
        // With no context nothing is launched, and the deferred is cancelled.
        val context = launcher.context
        if (context == null) {
            callback.cancel()
        }
        context?.let {
            val intent = Intent(it, BuzzMediaChooserActivity::class.java)
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            launcher.startActivity(intent, null)
        }
        return callback
    }
}
