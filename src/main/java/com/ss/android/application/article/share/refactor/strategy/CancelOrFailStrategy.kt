/*
 * Reports a share that was cancelled or failed. The constructor copies the source event params and
 * listeners into its own mutable collections and wraps them, with the share context, in a manager
 * object. execute then notifies preparation, appends a "cancel_or_fail" trace, reports a
 * cause-tagged event carrying the exception text, and signals cancel or fail according to type.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.content.Context
import com.ss.android.application.article.share.refactor.trace.EventReporter
import com.ss.android.application.article.share.refactor.trace.ShareTrace
import com.ss.android.application.article.share.refactor.trace.ShareTraceAppender
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.i18n.share.manager.PollenManager
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener

class CancelOrFailStrategy(
    sourceEventMap: Map<String, Any>,
    private val reason: Exception,
    private val type: IShareStrategy.Type,
    private val shareContext: ShareContext,
    private val context: Context,
    shareTargets: List<ShareEventListener>? = null) : IShareStrategy {

    private val eventParams: MutableMap<String, Any> = mutableMapOf()
    private val shareTargets: MutableList<ShareEventListener> = mutableListOf()
    private val shareManager =
        com.ss.i18n.share.manager.ShareContext(eventParams, this.shareTargets, shareContext)

    /**
     * Property initializers run before init, so shareManager is built with these collections while
     * they are still empty and only filled here.
     */
    init {
        eventParams.putAll(sourceEventMap)
        if (shareTargets != null) {
            // A null listener list leaves shareTargets empty rather than failing.
            this.shareTargets.addAll(shareTargets)
        }
    }

    override fun execute() {
        PollenManager.notifyPrepareShare(shareManager)

        // The trace is appended before the report, which is passed the same eventParams map.
        ShareTraceAppender.appendTrace(eventParams, ShareTrace("cancel_or_fail", "default"))
        EventReporter.reportEvent(BuzzStatEvents.CauseTaggedEventCopy("cancel_or_fail", reason.toString(), eventParams))
        // Any Type other than CANCEL or FAIL gets only preparation, trace and report, with no
        // final notification.
        when (type) {
            IShareStrategy.Type.CANCEL -> PollenManager.notifyShareCancel(reason, shareManager)
            IShareStrategy.Type.FAIL -> PollenManager.notifyShareFail(reason, shareManager)
            else -> {}
        }
    }

}
