/*
 * Defines the common base for share transformers, which turn a ShareInfo into a ShareSpec using a
 * shared mutable event map and a cause tag passed up by each subclass. Each shown subclass calls
 * the base transform first, which records a trace and reports two events, and then builds its own
 * result. The base transform itself always returns null.
 */
package com.ss.android.application.article.share.refactor.transformer

import android.content.Context
import com.ss.android.application.article.share.data.ShareEvents
import com.ss.android.application.article.share.refactor.content.ShareInfo
import com.ss.android.application.article.share.refactor.content.ShareSpec
import com.ss.android.application.article.share.refactor.trace.EventReporter
import com.ss.android.application.article.share.refactor.trace.ShareTrace
import com.ss.android.application.article.share.refactor.trace.ShareTraceAppender
import com.ss.android.buzz.event.BuzzStatEvents

/**
 * The contravariant In lets a transformer declared for a broader info type be used where a
 * narrower one is expected.
 */
abstract class BaseShareTransformer<in In : ShareInfo, Out : ShareSpec>(
    @JvmField val eventMap: MutableMap<String, Any>,
    @JvmField val causeBy: String
) {

    companion object {
        @JvmField
        var shareUrlKey = "share_url"
        @JvmField
        var titleKey = "title"
    }

    abstract fun getTransformerName(): String

    // Records the trace for this transformer and reports its events; subclasses build the result.
    open suspend fun transform(context: Context, info: In): Out? {
        // This runs before both reports, so anything appendTrace puts into eventMap is in the map
        // that both events receive.
        ShareTraceAppender.appendTrace(eventMap, ShareTrace(getTransformerName(), causeBy))
        EventReporter.reportEvent(BuzzStatEvents.CauseTaggedEvent(getTransformerName(), causeBy, eventMap))
        EventReporter.reportEvent(ShareEvents.ShareTransformerEvent(getTransformerName(), causeBy, eventMap))
        // The shown subclasses ignore this null and build their own result.
        return null
    }
}
