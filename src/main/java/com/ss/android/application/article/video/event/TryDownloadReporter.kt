/*
 * Reports a single video try-download outcome. The outcome's fields are written into the shared
 * EventParams under the keys that TryDownloadEvent reads, and then the event is built and
 * reported.
 */
package com.ss.android.application.article.video.event

import com.ss.android.bean.flag.ErrorInfo
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus

object TryDownloadReporter {

    fun report(
        helper:EventParams,
        isSuccess: Boolean,
        reason: String,
        key: String,
        position: String
    ) {
        // A failure also posts an ErrorInfo on the default EventBus, wrapping an
        // IllegalArgumentException together with the video key.
        if(!isSuccess){
            EventBus.getDefault().post(
                ErrorInfo(
                IllegalArgumentException("TryDownloadBadCase"),
                key,
                null,
                false)
            )
        }
        // These puts must run before TryDownloadEvent is constructed, because its init block reads
        // the values at that point.
        helper.putString("videoload_trydownload_result", if (isSuccess) "trydownload_success" else "trydownload_fail", false)
        helper.putString("videoload_trydownload_reason", reason, false)
        helper.putString("videoload_trydownload_key", key, false)
        helper.putString("videoload_trydownload_position", position, false)
        EventReporter.report(TryDownloadEvent(helper))
    }

}
