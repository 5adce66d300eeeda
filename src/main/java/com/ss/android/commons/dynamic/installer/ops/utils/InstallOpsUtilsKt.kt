package com.ss.android.commons.dynamic.installer.ops.utils

import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.ops.install.TaskRunner
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig
import com.ss.android.topbuzz.tools.dynamic.base.log.DynamicLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal fun logMessage(tag: String, msg: String) {
    DynamicFeatureManager.buildContext.onLog(tag, msg)
}

/**
 * Console output only when DebugConfig.enabled. The build context log always receives the message.
 */
internal fun logDebug(tag: String, message: String) {
    if (DebugConfig.enabled) {
        DynamicLog.log(tag, message)
    }
    logMessage(tag, message)
}

internal fun logTrace(tag: String, message: String) {
    if (DebugConfig.enabled) {
        DynamicLog.trace(tag, message)
    }
    logMessage(tag, message)
}

/**
 * Adapts the callback-based TaskRunner to a Deferred, which completes only once run resumes the
 * continuation. An exception thrown by run is logged and, if the continuation is still active,
 * resumes it with a failed FeatureResult.
 */
internal fun CoroutineScope.runAsync(dfContext: OpContext, handler: TaskRunner): Deferred<FeatureResult> = async {
    suspendCancellableCoroutine<FeatureResult> { continuation ->
        try {
            handler.run(dfContext, continuation)
        } catch (e: Exception) {
            DynamicFeatureManager.buildContext.onException("asyncOp", e)
            if (continuation.isActive) {
                continuation.resume(FeatureResult.createError(dfContext.featureName, null).apply { exception = e })
            }
        }
    }
}
