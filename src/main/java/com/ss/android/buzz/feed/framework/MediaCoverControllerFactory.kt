/*
 * Factory that returns a newly constructed media cover controller on every invocation.
 */
package com.ss.android.buzz.feed.framework

import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController

object MediaCoverControllerFactory: () -> MediaCoverController {
    override fun invoke(): MediaCoverController {
        return MediaCoverController()
    }
}
