/*
 * Records the path a share took by adding each ShareTrace, printed as [trace,caseBy], to the
 * share_trace entry of an event map.
 */
package com.ss.android.application.article.share.refactor.trace

object ShareTraceAppender {

    /**
     * Append Trace with separator "->"
     */
    fun appendTrace(eventMap: MutableMap<String, Any>, shareTrace: ShareTrace) {
        // A missing or empty entry starts a new chain. Existing [A,x] plus ShareTrace B,y becomes
        // [A,x]->[B,y].
        val oldTrace = eventMap["share_trace"]?.toString() ?: ""
        val newTrace = if (oldTrace.isNotEmpty()) {
            "$oldTrace->$shareTrace"
        } else {
            shareTrace.toString()
        }
        eventMap["share_trace"] = newTrace
    }
}
