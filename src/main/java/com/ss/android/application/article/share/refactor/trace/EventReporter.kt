/*
 * Sends a V3 event with the application instance as context, so share code can report without
 * holding a Context.
 */
package com.ss.android.application.article.share.refactor.trace

import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.statistic.event.V3Event

/**
 *
 * 统一事件埋点
 */
object EventReporter {

    fun reportEvent(event: V3Event) {
        event.sendEvent(BaseApplication.getInstance())
    }


}
