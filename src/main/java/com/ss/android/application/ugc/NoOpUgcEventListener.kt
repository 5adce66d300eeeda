/*
 * Implements UgcEditorOpener with an openEditor that ignores every argument, so calling it opens
 * nothing and has no effect.
 */
package com.ss.android.application.ugc

import android.app.Activity
import com.ss.android.buzz.BuzzTopic
import com.ss.android.framework.statistic.event2.EventParams

class NoOpUgcEventListener : UgcEditorOpener {
    override fun openEditor(
            activity: Activity,
            clickBy: String,
            helper: EventParams,
            topic: BuzzTopic?,
            topicId: Long?,
            source: String?
    ) {
        // Do nothing
    }
}
