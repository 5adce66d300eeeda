/*
 * Implements ShutdownTask so that stopping assigns VideoCache as the service held in
 * DaggerServiceHolder.
 */
package com.ss.android.buzz.video

import com.bytedance.i18n.business.framework.init.service.ShutdownTask
import com.ss.android.application.buzz.dagger.holder.DaggerServiceHolder
import com.ss.android.buzz.videodowload.VideoCache

class DownloadInitTask : ShutdownTask {
    override fun stop() {
        DaggerServiceHolder.service = VideoCache
    }
}
