/*
 * Resume helpers that catch the IllegalStateException a continuation throws when resumed again,
 * reporting it through the build context's onException instead of crashing the caller.
 */
package com.ss.android.commons.dynamic.installer.ops.install

import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun <T> Continuation<T>.safeResume(retValue: T) {
    try {
        resume(retValue)
    } catch (e: IllegalStateException) {
        DynamicFeatureManager.buildContext
            .onException("safeRunCatchResumeException", e)
    }
}

fun <T> Continuation<T>.safeResumeWithException(e: Exception) {
    try {
        resumeWithException(e)
    } catch (ex: java.lang.IllegalStateException) {
        DynamicFeatureManager.buildContext
            .onException("safeRunCatchResumeException", ex)
    }
}
