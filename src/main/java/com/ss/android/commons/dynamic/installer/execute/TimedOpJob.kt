/*
 * Pairs an OpReducer with its Job; timed out only while the reducer cannot complete and over
 * timeoutMillis, default 40 seconds, have passed.
 */
package com.ss.android.commons.dynamic.installer.execute

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job

class TimedOpJob(
    val op: OpReducer,
    val job: Job,
    val timeoutMillis: Long = TimeUnit.SECONDS.toMillis(40)
) {
    val startTime = System.currentTimeMillis()

    fun isOpComplete(): Boolean {
        return op.canComplete()
    }

    fun isTimedOut(): Boolean {
        if (op.canComplete()) return false
        return System.currentTimeMillis() - startTime > timeoutMillis
    }
}
